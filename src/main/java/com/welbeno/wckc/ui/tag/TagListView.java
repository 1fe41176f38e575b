/*
 * Shows tags in wrapping rows: setTags discards the existing views and adds one TagView per Tag in
 * list order, copying its title and checked state at that moment, so later changes to a Tag are
 * not drawn until setTags runs again.
 */
package com.welbeno.wckc.ui.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.welbeno.flowlayout.FlowLayout;

import java.util.List;

/**
 * Tags in wrapping rows; tapping one reports its view and tag to the listener.
 */
public class TagListView extends FlowLayout {
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setTags(List<Tag> tags) {
        removeAllViews();
        for (final Tag tag : tags) {
            final TagView tagView = new TagView(getContext());
            tagView.setText(tag.getTitle());
            tagView.setChecked(tag.isChecked());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setTags still gets
                    // clicks; with none set, clicks are dropped.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, tag);
                    }
                }
            });
            addView(tagView);
        }
    }
}
