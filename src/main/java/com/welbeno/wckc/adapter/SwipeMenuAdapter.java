/*
 * Binds user message rows in a recycler list built on ListBaseAdapter, where each row's item view
 * is a SwipeMenuView that can slide open to show a delete button. onBindItemHolder fills the icon,
 * title, date and content from the UserMessageBean at that position and wires three handlers:
 * delete goes to the swipe listener, tap and long press go to the item click listener, each with
 * the bound position. Listeners are read when a click happens, so they can be set after rows are
 * bound. Rows with message type 0 cannot be swiped.
 */
package com.welbeno.wckc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.UserMessageBean;
import com.welbeno.wckc.recycleAdapter.ListBaseAdapter;
import com.welbeno.wckc.recycleAdapter.SuperViewHolder;
import app.util.AppLog;
import com.welbeno.wckc.ui.SwipeMenuView;

public class SwipeMenuAdapter extends ListBaseAdapter<UserMessageBean> {
    private onSwipeListener mOnSwipeListener;
    private onItemClickListener mOnItemClickListener;
    Context c;

    public SwipeMenuAdapter(Context context) {
        super(context);
        c = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Rows stay recyclable, which is why swipe enablement and the icon are set on every bind
        // rather than only when they differ from the previous item.
        holder.setIsRecyclable(true);
        final View contentView = holder.getView(R.id.llayout_message);
        UserMessageBean um=getDataList().get(position);
        // Logs the whole bean under the tag aa on each bind.
        AppLog.logInfoWithTag("aa",um.toString());
        Button btnDelete=holder.getView(R.id.btnDelete);
        LinearLayout view=holder.getView(R.id.llayout_message);
        ImageView iv_message_type=holder.getView(R.id.iv_message_type);
        TextView tv_message_title=holder.getView(R.id.tv_message_title);
        TextView tv_message_date=holder.getView(R.id.tv_message_date);
        TextView tv_message_content=holder.getView(R.id.tv_message_content);
        TextView tv_message_detail=holder.getView(R.id.tv_message_detail);
        // Default icon, so a type outside 0 to 3, which the switch ignores, still replaces a
        // recycled row's old icon.
        iv_message_type.setImageResource(R.drawable.icon_sysmessage);
        // Type 0 disables swiping and every other type enables it; for example a type 2 row can be
        // slid open to reach delete, a type 0 row cannot.
        if(um.getMessagetype()==0){
            ((SwipeMenuView)holder.itemView).setSwipeEnable(false);
        }else{
            ((SwipeMenuView)holder.itemView).setSwipeEnable(true);
        }
        switch(um.getMessagetype()){
            case 0:
                iv_message_type.setImageResource(R.drawable.icon_sysmessage);
                break;
            case 1:
                iv_message_type.setImageResource(R.drawable.icon_premessage);
                break;
            case 2:
                iv_message_type.setImageResource(R.drawable.icon_message_cost);
                break;
            case 3:
                iv_message_type.setImageResource(R.drawable.icon_message_coupon);
                break;
        }
        tv_message_title.setText(um.getMessagetitle());
        tv_message_date.setText(um.getMessagetime());
        tv_message_content.setText(um.getMessagecontent());
        // Each handler captures the position at bind time; the delete handler checks for a
        // listener first, so with none set the tap does nothing.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSwipeListener != null){
                    mOnSwipeListener.onDel(position);
                }
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onClick(position);
            }
        });
        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mOnItemClickListener.onLongClick(position);
                // Returning false leaves the long press unconsumed, so the view's tap handling may
                // still run when the finger lifts.
                return false;
            }
        });
    }
    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    public interface onSwipeListener {

        void onDel(int pos);

        void onTop(int pos);
    }
    /**
     * Set this before rows can be tapped, since the tap and long-press handlers call it directly.
     */
    public void setonItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onClick(int pos);

        void onLongClick(int pos);
    }
}
