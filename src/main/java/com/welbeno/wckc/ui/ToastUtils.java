package com.welbeno.wckc.ui;

import android.widget.Toast;

import com.welbeno.wckc.tools.util.MainApplication;

/**
 * Toasts of the old screens, shown through MainApplication's shared ToastHelper view.
 */
public class ToastUtils {

    public static void toast(String msg) {
        MainApplication.ToastHelper.builder.showToast(msg, Toast.LENGTH_SHORT);
    }

    /** mode: "msg", "err", "info" or "load". */
    public static void toast(String msg, String mode) {
        MainApplication.ToastHelper.builder.showTypedToast(msg, Toast.LENGTH_SHORT, mode);
    }

    public static void toast(String msg, int duration) {
        MainApplication.ToastHelper.builder.showToast(msg, duration);
    }
}
