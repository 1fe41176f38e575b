/*
 * Builds a two-button dialog in code, a phone button above an online button in a vertical column,
 * and forwards each click to the one ClickListenerCallBack given through setListener.
 */
package com.welbeno.wckc.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

/** Asks how to reach customer service: by phone or by the online chat. */
public class Select_Service_Type_Dialog extends Dialog {
    private ClickListenerCallBack listener;

    public interface ClickListenerCallBack {
        void CallPhone();

        void OnlineService();
    }

    public Select_Service_Type_Dialog(Activity activity) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        Button phone = new Button(activity);
        phone.setText("电话客服");
        // The lambdas read the field at click time rather than when built, so setListener may come
        // after construction but must come before any click; with no listener set, a click throws.
        phone.setOnClickListener(v -> listener.CallPhone());
        Button online = new Button(activity);
        online.setText("在线客服");
        online.setOnClickListener(v -> listener.OnlineService());
        content.addView(phone);
        content.addView(online);
        setContentView(content);
    }

    public void setListener(ClickListenerCallBack listener) {
        this.listener = listener;
    }
}
