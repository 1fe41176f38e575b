package com.welbeno.carplate;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The plate input under the name the older screens use.
 */
public class LicensePlateView extends LicenseView {

    public interface InputListener extends LicenseView.InputListener {
    }

    public LicensePlateView(Context context) {
        super(context);
    }

    public LicensePlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
