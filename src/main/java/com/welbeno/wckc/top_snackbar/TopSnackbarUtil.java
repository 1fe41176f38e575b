package com.welbeno.wckc.top_snackbar;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * Snackbars in the app's colours.
 */
public class TopSnackbarUtil {

    /**
     * A snackbar that stays until dismissed, unless a positive duration in milliseconds is given.
     */
    public static Snackbar IndefiniteSnackbar(View view, String message, int duration, int messageColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        if (duration > 0) {
            snackbar.setDuration(duration);
        }
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(backgroundColor);
        ((TextView) snackbarView.findViewById(android.support.design.R.id.snackbar_text)).setTextColor(messageColor);
        return snackbar;
    }
}
