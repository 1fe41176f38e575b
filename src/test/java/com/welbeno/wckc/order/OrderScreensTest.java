package com.welbeno.wckc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.OrderJobsTest;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.po.MonthlyPaymentBean;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.session.UserSession;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.RecordedRequest;

/** The older order screens open from an explicit intent with their layouts and ask the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderScreensTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    private static <T extends Activity> T open(Class<T> screen, String key, String value, int viewId) {
        OldApp.init();
        MonthlyPaymentBean bill = new MonthlyPaymentBean();
        bill.setCarnum("粤a12345");
        bill.setRentalmonth("202611");
        MainApplication.instance.addMap("MonthlyPaymentBean", bill);
        Intent intent = OldApp.intent(screen);
        if (key != null) intent.putExtra(key, value);
        return OldApp.open(intent, viewId);
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        open(Activity_AllOrder_Complete.class, "orderno", "A1", R.id.llayout_gotoback);
        open(Activity_AllOrder_Pay.class, "orderno", "A1", R.id.tv_orderpay_orderno);
        open(Activity_Monthly_Payment.class, null, null, R.id.rv_monthly_pay);
        open(Activity_Monthly_Payment_Detail.class, "type", "1", R.id.linea_container);
        open(Activity_MonthlyList.class, null, null, android.R.id.content);
        open(Activity_OrderRecord_2.class, null, null, R.id.elv_order_list);
        open(Activity_OrderRecord_details_v2.class, "orderno", "A1", R.id.swipe_refresh_layout);
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class) // the app's own: the login and the QR code read its instance
    public void aFinishedChargeShowsInTheOlderDetailAndList() throws Exception {
        StandInLogin.server = app.server;
        StandInLogin.login("13800000001", "pass1234");
        String orderNo = OrderJobsTest.finishedOrder("S001-02", 1500);
        String current = new OkHttpClient().newCall(new Request.Builder().url(app.server.url() + "/api/charge_order/query_conditions")
                .header("Authorization", UserSession.INSTANCE.getToken())
                .post(RequestBody.create("{\"orderNo\":\"" + orderNo + "\"}", MediaType.get("application/json"))).build()).execute().body().string();
        String amount = new JSONObject(current).getJSONObject("data").getString("chargingAmount");
        while (app.server.takeRequest() != null) { } // the requests of the screens opened before
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // as a device has it
        Activity screen = open(Activity_OrderRecord_details.class, "orderno", orderNo, R.id.tv_orderno);

        RecordedRequest request = app.request("/getOrderDetail");
        assertEquals("account=13800000001&orderno=" + orderNo, request.getBody().readUtf8());
        StandInLogin.waitFor("reply", () -> orderNo.equals(text(screen, R.id.tv_orderno)));
        assertEquals("未支付", text(screen, R.id.tv_orderstatus));
        assertEquals("¥" + amount, text(screen, R.id.tv_amountpayable));

        // The older list: this month's group, expanded, holds the order.
        Activity list = OldApp.open(OldApp.intent(Activity_OrderRecord_2.class), R.id.elv_order_list);
        ExpandableListAdapter rows = ((ExpandableListView) list.findViewById(R.id.elv_order_list)).getExpandableListAdapter();
        StandInLogin.waitFor("the month's orders", () -> rows.getGroupCount() > 0 && rows.getChildrenCount(0) > 0);
        assertEquals(orderNo, text(rows.getChildView(0, 0, true, null, new FrameLayout(list)), R.id.tv_orderno));

        // The v2 detail asks the SOAP service (orm_qod) and binds the order's number and amount.
        Activity v2 = OldApp.open(OldApp.intent(Activity_OrderRecord_details_v2.class).putExtra("orderno", orderNo), R.id.swipe_refresh_layout);
        StandInLogin.waitFor("the v2 reply", () -> shows(v2, orderNo));
        assertTrue(shows(v2, v2.getString(R.string.order_should_pay_str) + amount));
        assertFalse("a field the reply lacks", shows(v2, "null"));
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void anUnpaidOrdersOlderDetailShowsTheUsableCoupon() throws Exception {
        StandInLogin.server = app.server;
        StandInLogin.login("13800000002", "pass5678");
        String orderNo = OrderJobsTest.finishedOrder("S002-01", 300);
        new OkHttpClient().newCall(new Request.Builder().url(app.server.url() + "/api/profile/coupon/exchangeCoupon").header("Authorization", UserSession.INSTANCE.getToken())
                .post(RequestBody.create("{\"certificateCode\":\"SAVE5\"}", MediaType.get("application/json"))).build()).execute().close();
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000002");
        Activity v2 = OldApp.open(OldApp.intent(Activity_OrderRecord_details_v2.class).putExtra("orderno", orderNo), R.id.tv_coupon);
        StandInLogin.waitFor("the usable coupon", () -> "代金券-抵扣总费用:5.00元".equals(text(v2, R.id.tv_coupon)));
        // the 5.00 coupon takes off the whole fee of this short charge
        StandInLogin.waitFor("the amount after the coupon", () -> shows(v2, v2.getString(R.string.order_should_pay_str) + "0.00"));
    }

    private static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(android.R.id.content), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void monthlyStatementsAreAskedOfTheStandInServer() throws Exception {
        while (app.server.takeRequest() != null) { }
        open(Activity_MonthOrder.class, "showFlag", "0", R.id.pull_refresh_list);

        RecordedRequest request = app.request("/getMonthlyStatements");
        assertEquals("account=", request.getBody().readUtf8());
    }
}
