package com.welbeno.wckc.ui;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welbeno.wckc.order.Activity_Monthly_Payment;

/** The "monthly rent" link in the recharge note: opens the monthly payment screen. */
public class MyClickableSpan extends ClickableSpan {
    private final String text;
    private final Context context;

    public MyClickableSpan(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        context.startActivity(new Intent(context, Activity_Monthly_Payment.class));
    }
}
