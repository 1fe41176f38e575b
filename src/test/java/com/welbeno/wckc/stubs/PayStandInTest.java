package com.welbeno.wckc.stubs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.welbeno.wckc.model.bean.WechatPayInfo;
import com.unionpay.UPPayAssistEx;

import app.wechat.WechatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The payment stand-ins never take a payment: Alipay answers cancelled, WeChat and UnionPay cannot start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayStandInTest {
    @Test
    public void paymentsStayUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertEquals("6001", new PayTask(activity).payV2("app_id=1&total_amount=0.01", true).get("resultStatus"));
        WechatPayInfo info = new WechatPayInfo("app", "partner", "prepay", "A1", "nonce", "1", "Sign=WXPay", "sign");
        // The app's WeChat pay helper gets its "not installed" answer: no payment request leaves.
        assertEquals("手机没有安装微信", new WechatManager(activity).pay(info));
        assertEquals(-1, UPPayAssistEx.startPay(activity, null, null, "tn", "00"));
    }
}
