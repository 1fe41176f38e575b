package com.welbeno.wckc.ui.wheel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * Date picker placed in the given container: initDateTimePicker puts it there (today selected),
 * getTime reads the chosen day as yyyy-MM-dd.
 */
public class WheelMain {
    private final View view;
    private DatePicker datePicker;

    public WheelMain(View view) {
        this.view = view;
    }

    public void initDateTimePicker() {
        datePicker = new DatePicker(view.getContext());
        ((ViewGroup) view).addView(datePicker);
    }

    public String getTime() {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }
}
