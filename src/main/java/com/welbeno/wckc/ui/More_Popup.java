/*
 * A PopupWindow whose content is a vertical LinearLayout. addAction appends one TextView row per
 * item and records the item in actions. A click dismisses the popup, then reports the item and its
 * index. Being focusable and outside-touchable, the popup closes on a tap outside it or on back.
 */
package com.welbeno.wckc.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welbeno.wckc.po.ActionItem;

import java.util.ArrayList;
import java.util.List;

/** A pop-up menu: one row per ActionItem; a click reports the item and its index. */
public class More_Popup extends PopupWindow {
    /**
     * Kept so addAction can create rows after construction.
     */
    private final Context context;
    private final LinearLayout list;
    /**
     * Holds the items in row order; row i of list shows actions.get(i).
     */
    private final List<ActionItem> actions = new ArrayList<>();
    private OnItemOnClickListener listener;

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public More_Popup(Context context) {
        super(context);
        this.context = context;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void addAction(ActionItem action) {
        // The size before adding is the new item's index: the third item added gets 2.
        final int index = actions.size();
        actions.add(action);
        TextView row = new TextView(context);
        row.setText(action.mTitle);
        // Padding is in raw pixels.
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the popup before the listener can open another screen or
                // popup.
                dismiss();
                // The listener is read at click time, so it may be set before or after the items
                // are added.
                if (listener != null) listener.onItemClick(actions.get(index), index);
            }
        });
        list.addView(row);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }
}
