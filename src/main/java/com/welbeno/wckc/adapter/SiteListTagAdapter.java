/*
 * Builds one tag view per TagBean for a FlowLayout, inflating a fresh view on every call with no
 * reuse. The label is the tag text, coloured with the app's public colour when its highlight flag
 * is "1" and gray otherwise.
 */
package com.welbeno.wckc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.TagBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SiteListTagAdapter extends TagAdapter {
    private List<TagBean> listTag;
    private Context context;
    public SiteListTagAdapter(Context context, List<TagBean> datas) {
        super(datas);
        // The same list goes to the superclass and is kept here, so getView reads items by
        // position instead of using the object argument.
        listTag = datas;
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object o) {
        final View v = LayoutInflater.from(context).inflate(R.layout.tag_flowlayout, null, false);
        TagBean tag = listTag.get(position);
        TextView tv = (TextView) v.findViewById(R.id.tv_tag);
        tv.setText(tag.getTag());

        // Any value other than "1", including null, falls to the gray colour.
        if ("1".equals(tag.getIshightlight())) {
            tv.setTextColor(context.getResources().getColor(R.color.public_color));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.gray99));
        }

        return v;
    }
}
