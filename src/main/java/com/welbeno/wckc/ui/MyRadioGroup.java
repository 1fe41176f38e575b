/*
 * After inflation the group walks its whole view subtree, records any radio button that starts
 * checked, and attaches a listener to each RadioButton. When one becomes checked, check(id) sets
 * every radio's checked state to match that id, stores it and notifies the listener. The updating
 * flag stops the state changes made by check from re-entering it. Radios need distinct ids,
 * because they are matched by id.
 */
package com.welbeno.wckc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose radio buttons may sit anywhere below it (for example each in a row layout of
 * its own): checking one unchecks the others.
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * View.NO_ID while no radio is checked.
     */
    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener listener;
    /**
     * True only while check is setting the radios, so the callbacks it causes are ignored.
     */
    private boolean updating;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the group is inflated from XML; a group built in code
        // gets no listeners.
        watch(this);
    }

    private void watch(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                // If several radios start checked, the last one in tree order is recorded.
                if (((RadioButton) child).isChecked()) checkedId = child.getId();
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // Only a change to checked counts; the unchecks made by setChecked are
                        // skipped.
                        if (isChecked && !updating) check(button.getId());
                    }
                });
            } else if (child instanceof ViewGroup) {
                watch((ViewGroup) child);
            }
        }
    }

    public void check(int id) {
        // Checking the id that is already checked returns with no callback. NO_ID always goes on,
        // so check(View.NO_ID) unchecks every radio that has an id and still notifies.
        if (id != View.NO_ID && id == checkedId) return;
        updating = true;
        setChecked(this, id);
        updating = false;
        // checkedId changes only after the radios are set and updating is cleared; the listener
        // then gets the new id.
        checkedId = id;
        if (listener != null) listener.onCheckedChanged(this, id);
    }

    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                // Recurses through nested layouts in the same order as watch.
                setChecked((ViewGroup) child, id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
