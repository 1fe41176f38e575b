package com.welbeno.wckc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.OrderJobsTest;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.main.MainShellTest;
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
import org.robolectric.shadows.ShadowDialog;

import app.session.UserSession;
import app.util.ClickGuard;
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

    /**
     * Resets the old app and stores a monthly bill in MainApplication's shared map under
     * MonthlyPaymentBean before every open, so any screen that reads that entry finds one. It then
     * adds at most one string extra; a null key adds none. The returned screen is the one
     * OldApp.open started.
     */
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

    /**
     * Each screen is opened with the id of a view from its own layout. The monthly list passes
     * android.R.id.content instead.
     */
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
        // The amount the current API reports for the new order becomes the payable figure expected
        // on the older detail.
        String amount = current("/api/charge_order/query_conditions", "{\"orderNo\":\"" + orderNo + "\"}").getJSONObject("data").getString("chargingAmount");
        // takeRequest is called until it returns null, so the next app.request lookup finds the
        // detail screen's post and not an earlier one.
        while (app.server.takeRequest() != null) { } // the requests of the screens opened before
        OldApp.init();
        // The older screens post the account saved here. The request body checked below starts
        // with it as account=....
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // as a device has it
        Activity screen = open(Activity_OrderRecord_details.class, "orderno", orderNo, R.id.tv_orderno);

        RecordedRequest request = app.request("/getOrderDetail");
        // The body is form-encoded with the account first and the order number second.
        assertEquals("account=13800000001&orderno=" + orderNo, request.getBody().readUtf8());
        StandInLogin.waitFor("reply", () -> orderNo.equals(text(screen, R.id.tv_orderno)));
        assertEquals("未支付", text(screen, R.id.tv_orderstatus));
        assertEquals("¥" + amount, text(screen, R.id.tv_amountpayable));

        // The older list: this month's group, expanded, holds the order.
        Activity list = OldApp.open(OldApp.intent(Activity_OrderRecord_2.class), R.id.elv_order_list);
        ExpandableListAdapter rows = ((ExpandableListView) list.findViewById(R.id.elv_order_list)).getExpandableListAdapter();
        // The list fills asynchronously. The wait needs both a month group and at least one order
        // in the first group before a row is built.
        StandInLogin.waitFor("the month's orders", () -> rows.getGroupCount() > 0 && rows.getChildrenCount(0) > 0);
        // getChildView builds the first row of the first group with a throwaway FrameLayout as
        // parent, so the row is read without any list layout pass.
        assertEquals(orderNo, text(rows.getChildView(0, 0, true, null, new FrameLayout(list)), R.id.tv_orderno));

        // The v2 detail asks the SOAP service (orm_qod) and binds the order's number and amount.
        Activity v2 = OldApp.open(OldApp.intent(Activity_OrderRecord_details_v2.class).putExtra("orderno", orderNo), R.id.swipe_refresh_layout);
        StandInLogin.waitFor("the v2 reply", () -> OldApp.shows(v2, orderNo));
        assertTrue(OldApp.shows(v2, v2.getString(R.string.order_should_pay_str) + amount));
        // If a reply field were missing and bound as-is, the word null would appear on screen.
        assertFalse("a field the reply lacks", OldApp.shows(v2, "null"));
        ArrayList<View> back = new ArrayList<>();
        v2.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
        // Joining both checks into one string shows the order label and the number of 返回 views
        // together when it fails. Exactly one 返回 view is expected.
        assertEquals("订单号：" + orderNo + " under 1 返回", OldApp.beside(v2, orderNo) + " under " + back.size() + " 返回");

        // 充电订单 (v3) posts its page to the host's bare path: the account's orders, newest first; a row opens its detail
        Activity records = OldApp.open(OldApp.intent(Activity_OrderRecord_v3.class), R.id.rv_list);
        RecyclerView orders = records.findViewById(R.id.rv_list);
        StandInLogin.waitFor("the orders", () -> orders.getAdapter().getItemCount() > 0);
        // Creating and binding the holder for position 0 by hand reads the newest order directly,
        // without waiting for the RecyclerView to lay out rows.
        RecyclerView.ViewHolder row = orders.getAdapter().createViewHolder(orders, 0);
        orders.getAdapter().bindViewHolder(row, 0);
        ArrayList<View> found = new ArrayList<>();
        row.itemView.findViewsWithText(found, orderNo, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The click guard's last time is cleared so a tap made soon after an earlier one is not
        // dropped.
        ClickGuard.lastClickTime = 0;
        row.itemView.performClick();
        // The row's tap must start the detail with the same order number as its orderno extra.
        assertEquals(orderNo, shadowOf(records).getNextStartedActivity().getStringExtra("orderno"));
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void anUnpaidOrdersOlderDetailShowsTheUsableCoupon() throws Exception {
        StandInLogin.server = app.server;
        StandInLogin.login("13800000002", "pass5678");
        String orderNo = OrderJobsTest.finishedOrder("S002-01", 300);
        // The exchange runs through current(), so the coupon goes to the account logged in last,
        // which is the one that owns the order.
        current("/api/profile/coupon/exchangeCoupon", "{\"certificateCode\":\"SAVE5\"}");
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000002");
        // Saving the same account before opening makes the older detail list that account's usable
        // coupons.
        Activity v2 = OldApp.open(OldApp.intent(Activity_OrderRecord_details_v2.class).putExtra("orderno", orderNo), R.id.tv_coupon);
        StandInLogin.waitFor("the usable coupon", () -> "代金券-抵扣总费用:5.00元".equals(text(v2, R.id.tv_coupon)));
        // the 5.00 coupon takes off the whole fee of this short charge
        StandInLogin.waitFor("the amount after the coupon", () -> OldApp.shows(v2, v2.getString(R.string.order_should_pay_str) + "0.00"));
        // nothing left to pay: 去支付 pays from the wallet at once, and the coupon is used up
        ClickGuard.lastClickTime = 0;
        // found returns the view that shows the 去支付 text. Tapping it with nothing due pays without
        // the pay-way sheet.
        OldApp.found(v2, v2.getString(R.string.order_gopay_str)).performClick();
        StandInLogin.waitFor("the paid order", () -> OldApp.shows(v2, "已支付"));
        // The coupon query for unused coupons returns an empty usableCouponVOs array once the
        // payment has consumed the coupon.
        assertEquals(0, current("/api/profile/coupon/getUserCoupon", "{\"couponStatus\":\"UNUSED\"}").getJSONArray("usableCouponVOs").length());
    }

    /** 去支付 on an unpaid order: each pay app ends in its message, a wallet too low is refused, and the wallet pays it for good. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void anUnpaidOrderIsPaidFromTheWalletOnceThePayAppsEndInTheirMessages() throws Exception {
        StandInLogin.server = app.server;
        // The first order is created while the account with the low wallet is logged in, so that
        // account owns it.
        StandInLogin.login("13800000003", "pass0003"); // a wallet of 0.01
        String poor = OrderJobsTest.finishedOrder("S001-01", 3000);
        // Logging in as the second account last means current() and wallet() below speak for the
        // account that finally pays.
        StandInLogin.login("13800000002", "pass5678");
        String orderNo = OrderJobsTest.finishedOrder("S001-02", 3000);
        OldApp.init();
        // The older screens act for the account saved here, whoever logged in last. First that is
        // the account with the low wallet.
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000003");
        Activity refused = OldApp.open(OldApp.intent(Activity_OrderRecord_details_v2.class).putExtra("orderno", poor), R.id.swipe_refresh_layout);
        StandInLogin.waitFor("the order", () -> OldApp.shows(refused, poor));
        choose(refused, "余额支付");
        StandInLogin.waitFor("the refusal", () -> "扣款失败。请重试".equals(MainShellTest.toastText()));
        // After the refusal the order must still be shown as unpaid.
        assertTrue(OldApp.shows(refused, "未支付"));

        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000002");
        Activity v2 = OldApp.open(OldApp.intent(Activity_OrderRecord_details_v2.class).putExtra("orderno", orderNo), R.id.swipe_refresh_layout);
        StandInLogin.waitFor("the order", () -> OldApp.shows(v2, orderNo));
        // Keeping only digits and dots reduces the payable label to its figure; a label ending in
        // 12.34 gives 12.34.
        String due = OldApp.found(v2, v2.getString(R.string.order_should_pay_str)).getText().toString().replaceAll("[^0-9.]", "");
        // WeChat, Alipay and UnionPay are each tried first and must end without paying, so only
        // the wallet payment moves the balance.
        choose(v2, "微信支付");
        StandInLogin.waitFor("WeChat's answer", () -> "手机没有安装微信".equals(MainShellTest.toastText()));
        choose(v2, "支付宝支付");
        StandInLogin.waitFor("Alipay's answer", () -> "您取消了支付！请核对后重新支付!".equals(MainShellTest.toastText()));
        choose(v2, "银联支付");
        StandInLogin.waitFor("UnionPay's answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("完成支付需要安装银联支付控件，是否安装？", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The balance is read just before the wallet payment, so the only expected change is the
        // amount due.
        double balance = wallet();
        choose(v2, "余额支付");
        StandInLogin.waitFor("the paid order", () -> "支付成功".equals(MainShellTest.toastText()) && OldApp.shows(v2, "已支付"));
        // the current screens agree: the wallet less what was due, the order paid and no order left unpaid
        assertEquals(balance - Double.parseDouble(due), wallet(), 0.001);
        assertEquals(0, current("/api/charge_order/abnormal_order", "{}").getInt("unPayNumber"));
    }

    /**
     * Reads availableBalance from the current wallet API for the account logged in last.
     */
    private static double wallet() throws Exception {
        return current("/api/profile/wallet/user_wallet_balance_info", "{}").getJSONObject("data").getDouble("availableBalance");
    }

    /** The current client's answer to a post, for the user logged in last. */
    private static JSONObject current(String path, String body) throws Exception {
        // Each call builds a new OkHttpClient and posts the JSON body with the session token as
        // Authorization. The whole reply body is parsed as one JSONObject, so a reply that is not
        // a JSON object throws.
        return new JSONObject(new OkHttpClient().newCall(new Request.Builder().url(app.server.url() + path).header("Authorization", UserSession.INSTANCE.getToken())
                .post(RequestBody.create(body, MediaType.get("application/json"))).build()).execute().body().string());
    }

    /** Taps 去支付 and, on the sheet that it opens, the pay way. */
    public static void choose(Activity v2, String way) {
        // The click guard is cleared before the tap. The looper is idled after it so the sheet is
        // showing before its buttons are searched.
        ClickGuard.lastClickTime = 0;
        OldApp.found(v2, v2.getString(R.string.order_gopay_str)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> button = new ArrayList<>();
        // The latest dialog is taken as the pay-way sheet. The first view whose text contains the
        // way is tapped, and the looper is idled again so its result lands.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(button, way, View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 充电订单 with two pages of orders: pulled up at its end it loads the second page, again after a pull-down and on a second opening. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void theOrderListLoadsItsNextPageAfterAPullDownAndOnASecondOpening() throws Exception {
        StandInLogin.server = app.server;
        StandInLogin.login("13800000004", "pass0004");
        // Twelve orders fill the first page of ten and leave two for the second page.
        for (int i = 0; i < 12; i++) OrderJobsTest.finishedOrder("S001-02", 0);
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000004");
        // The first opening also checks that a pull-down drops back to ten rows and that the next
        // page still loads afterwards. The second opening only checks that a fresh screen loads
        // its second page.
        for (int opening = 1; opening <= 2; opening++) {
            Activity records = OldApp.open(OldApp.intent(Activity_OrderRecord_v3.class), R.id.rv_list);
            RecyclerView orders = records.findViewById(R.id.rv_list);
            StandInLogin.waitFor("the first page", () -> orders.getAdapter().getItemCount() == 10);
            // Pulling up at the list's end asks for the next page, which raises the count from 10
            // to 12.
            pull(records, -1);
            StandInLogin.waitFor("the second page", () -> orders.getAdapter().getItemCount() == 12);
            if (opening == 2) break;
            // Pulling down at the top reloads only the first page, so the count falls back to 10.
            pull(records, 1);
            StandInLogin.waitFor("the first page again", () -> orders.getAdapter().getItemCount() == 10);
            pull(records, -1);
            StandInLogin.waitFor("the second page again", () -> orders.getAdapter().getItemCount() == 12);
        }
    }

    /** Drags the list's refresh layout down (1) or up (-1) by half its height, as a finger does at that end of the list. */
    private static void pull(Activity records, int direction) {
        RecyclerView list = records.findViewById(R.id.rv_list);
        // The list is first scrolled to the end where the gesture starts: the top for a pull-down,
        // the last row for a pull-up.
        list.scrollToPosition(direction > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = records.findViewById(R.id.refresh_layout);
        // The finger starts in the middle and moves half the height. With a height of 1000, a
        // pull-down goes 500, 750, 1000 and a pull-up goes 500, 250, 0.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, dy = direction * layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 2}}) {
            // The events are DOWN, two MOVEs and UP, timed 0, 10, 20 and 20 ms after the start.
            // The UP is sent at the final point.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step[1] * 10, step[0], x, y + dy * step[1] / 2, 0));
        }
    }

    private static String text(Activity a, int id) {
        // Searching from the content view keeps lookups inside the screen's own layout.
        return text(a.findViewById(android.R.id.content), id);
    }

    /** The figure with the word that its row shows beside it. */
    private static String word(Activity a, int id) {
        // The word is the first child of the figure's parent row. For the payable amount this
        // gives "应付金额 3000.00".
        return ((TextView) ((ViewGroup) a.findViewById(id).getParent()).getChildAt(0)).getText() + " " + text(a, id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The rows of the older monthly list (缴费记录 or 月账单) as "time value". */
    private static String rows(Activity list) throws Exception {
        // Waits until the adapter is set and not empty. Each row is then built with getView and no
        // recycled view, and written as "time value;".
        ListView rows = list.findViewById(R.id.pull_refresh_list);
        StandInLogin.waitFor("the rows", () -> rows.getAdapter() != null && !rows.getAdapter().isEmpty());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown.append(text(row, R.id.time)).append(' ').append(text(row, R.id.value)).append(';');
        }
        return shown.toString();
    }

    @Test
    public void monthlyRentListsTheBillsToPayOneReachesThePayAppAndRecordsAndStatementsShowTheirRows() throws Exception {
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        Activity_Monthly_Payment pay = OldApp.open(OldApp.intent(Activity_Monthly_Payment.class), R.id.rv_monthly_pay);
        RecyclerView bills = pay.findViewById(R.id.rv_monthly_pay);
        // Exactly two bills to pay are expected. The first bill's row is bound by hand and tapped
        // to open its detail.
        StandInLogin.waitFor("the bills to pay", () -> bills.getAdapter() != null && bills.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder bill = bills.getAdapter().createViewHolder(bills, 0);
        bills.getAdapter().bindViewHolder(bill, 0);
        assertEquals("缴纳月份：2026年12月", text(bill.itemView, R.id.tv_month));
        bill.itemView.performClick();

        Activity detail = OldApp.open(shadowOf(pay).getNextStartedActivity(), R.id.tv_order_num);
        StandInLogin.waitFor("the bill", () -> "MR202612".equals(text(detail, R.id.tv_order_num)));
        assertEquals("应付金额 3000.00", word(detail, R.id.tv_should_pay));
        detail.findViewById(R.id.btn_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llayout_alipay).performClick();
        StandInLogin.waitFor("the Alipay stand-in's answer", () -> "您取消了支付！请核对后重新支付!".equals(MainShellTest.toastText()));

        ClickGuard.lastClickTime = 0;
        detail.findViewById(R.id.tv_tiele_right).performClick(); // 缴费记录: the paid bill
        assertEquals("2026年10月 结算总额:3000.00元;", rows(OldApp.open(shadowOf(detail).getNextStartedActivity(), R.id.pull_refresh_list)));
        // 充电订单 → 月账单: the settlements; one opens with its parking relief
        Activity statements = open(Activity_MonthOrder.class, "showFlag", "0", R.id.pull_refresh_list);
        assertEquals("2026-11 服务结算总额:680.00元;2026-10 服务结算总额:500.00元;", rows(statements));
        ListView list = statements.findViewById(R.id.pull_refresh_list);
        ClickGuard.lastClickTime = 0;
        // Tapping the first settlement row opens its detail, which must show a parking relief of
        // 20.00元.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("20.00元", text(OldApp.open(shadowOf(statements).getNextStartedActivity(), R.id.tv_stop_car_relif), R.id.tv_stop_car_relif));
    }
}
