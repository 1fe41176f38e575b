package com.welbeno.wckc.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.welbeno.wckc.model.bean.PayResult;

/**
 * Starts an Alipay payment with the order info the server signed, off the main thread, and hands
 * the payment's resultStatus to the listener on the main thread.
 */
public class AlipayPayer {
    private final Activity activity;
    private AlipayResultListener listener;

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    public void setResultListener(AlipayResultListener listener) {
        this.listener = listener;
    }

    public void pay(final String orderInfo) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PayResult result = new PayResult(new PayTask(activity).payV2(orderInfo, true));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onPayResult(result.getResultStatus());
                    }
                });
            }
        }).start();
    }

    /** Told the payment's resultStatus: 9000 paid, 8000 in progress, 6001 cancelled, others failed. */
    public static abstract class AlipayResultListener {
        public void onPayResult(String resultStatus) {
        }
    }
}
