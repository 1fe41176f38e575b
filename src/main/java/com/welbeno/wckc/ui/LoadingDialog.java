/*
 * Shows a loading indicator as a dialog styled with CustomTheme_Dialog, whose content is
 * custom_loading_view, set in onCreate.
 */
package com.welbeno.wckc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.welbeno.wckc.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Activity context) {
        super(context, R.style.CustomTheme_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_loading_view);
    }

}
