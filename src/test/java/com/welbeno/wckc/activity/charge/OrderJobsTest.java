/*
 * Tests what follows a finished charge: the order list and detail, paying by wallet, WeChat and
 * Alipay, coupons and charge cards, hung-up orders, ratings, and occupancy orders. finishedOrder
 * makes the order directly over the server's charging WebSocket, outside any screen, with the
 * token that StandInLogin.login put in UserSession, so each test logs in first. The pages are then
 * built from intents carrying order_no; detail, payPage and walletRow open a page and, through
 * waitFor, hold until the server's answers fill its views. Checks read view text and toasts; some
 * tests also post to the server directly or read what it stored.
 */
package com.welbeno.wckc.activity.charge;

import static com.welbeno.wckc.activity.charge.StandInLogin.server;
import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.endpoints.ApiEndpoints;
import app.session.UserSession;
import com.google.android.material.tabs.TabLayout;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.main.MainActivity;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.activity.occupancy.OccupancyOderDetailActivity;
import com.welbeno.wckc.activity.occupancy.OccupancyOderPayActivity;
import com.welbeno.wckc.activity.occupancy.OccupancyOrderActivity;
import com.welbeno.wckc.activity.user.EvaluateActivity;
import com.welbeno.wckc.fragment.user.ChargeOrderFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Orders of finished charges, paid and rated, and occupancy orders, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** Charges on the connector for the given time through the charging WebSocket, as the app does, and returns the closed order's number. */
    public static String finishedOrder(String connector, long millis) throws Exception {
        // The listener adds frames on OkHttp's thread while the test thread reads them; a blocking
        // queue lets poll wait up to a timeout for the next one.
        BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();
        // Turns the server's http address into its ws form and adds /charge; the header carries
        // the session token, so a login must come first.
        Request request = new Request.Builder().url(server.url().replace("http", "ws") + "/charge").header("Authorization", UserSession.INSTANCE.getToken()).build();
        WebSocket ws = new OkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    // Text that is not JSON throws here and is dropped, so only parsed frames are
                    // queued.
                    frames.add(new JSONObject(text));
                } catch (Exception ignored) {
                    // not a frame
                }
            }
        });
        // The message is built by string concatenation, so the connector is placed in the JSON as
        // given, without escaping.
        ws.send("{\"action\":\"StartCharge\",\"data\":{\"no\":\"" + connector + "\",\"type\":\"AUTO\"}}");
        // The first frame is read as the StartCharge answer and its data.ordNo as the order
        // number; poll returns null after 10 s of silence, and the call on it then throws
        // NullPointerException.
        String orderNo = frames.poll(10, TimeUnit.SECONDS).getJSONObject("data").getString("ordNo");
        // The charge runs this long, so longer times give the order more energy and money.
        Thread.sleep(millis);
        ws.send("{\"action\":\"StopCharge\",\"data\":{\"no\":\"" + connector + "\",\"ordNo\":\"" + orderNo + "\"}}");
        // Frames are skipped until one whose action is ChargeOrder, the closed order; as above, 10
        // s without a frame ends in a NullPointerException.
        while (!"ChargeOrder".equals(frames.poll(10, TimeUnit.SECONDS).getString("action"))) {
            // the stop answer comes first
        }
        // 1000 is the normal-closure code.
        ws.close(1000, null);
        return orderNo;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String styledToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    private static Activity detail(String orderNo) throws Exception {
        Activity d = Robolectric.buildActivity(ChargeOrderDetailActivity.class, new Intent().putExtra("order_no", orderNo)).setup().get();
        // The order number must show and the amount must be longer than one character, that is
        // more than its currency sign, before the detail counts as loaded.
        waitFor("order detail", () -> orderNo.equals(text(d, R.id.tv_orderno)) && text(d, R.id.tv_pay_num).length() > 1);
        return d;
    }

    /** The pay page as the order's detail opens it. */
    private static Activity payPage(Activity detail) {
        detail.findViewById(R.id.btn_pay).performClick();
        // getNextStartedActivity removes the intent from the queue, so the pay intent is read once
        // here.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChargeOrderPayActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChargeOrderPayActivity.class, next).setup().get();
    }

    private static String walletRow(Activity pay) throws Exception {
        RecyclerView list = pay.findViewById(R.id.lv_container);
        // Row 0 is the wallet; its text starts with (可用 once the balance has been loaded.
        waitFor("balance", () -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_discount).startsWith("(可用"));
        return text(list.getChildAt(0), R.id.tv_discount);
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The label of a figure's row: the row's first text. */
    private static String label(Activity a, int id) {
        // Takes the first child of the figure's parent, so it depends on the label coming before
        // the figure in the layout.
        return ((TextView) ((ViewGroup) a.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void aFinishedChargeIsListedAndItsDetailAddsUp() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
        String orderNo = finishedOrder("S001-02", 2000);
        Activity list = Robolectric.buildActivity(ChargeOrderActivity.class).setup().get();
        waitFor("order list", () -> {
            RecyclerView rv = list.findViewById(R.id.rv_order);
            return rv != null && rv.getChildCount() > 0;
        });
        ((RecyclerView) list.findViewById(R.id.rv_order)).getChildAt(0).findViewById(R.id.ll_container).performClick();
        // The first row of the list is the order just made; clicking it opens the detail with that
        // number.
        assertEquals(orderNo, shadowOf(list).getNextStartedActivity().getStringExtra("order_no"));

        Activity d = detail(orderNo);
        assertEquals("未支付", text(d, R.id.tv_status));
        assertTrue(d.findViewById(R.id.btn_pay).isShown());
        // Strips everything but digits and dots, for example "12.30元" gives 12.30.
        double charge = Double.parseDouble(text(d, R.id.tv_charge_money).replaceAll("[^0-9.]", ""));
        assertTrue(charge > 0);
        // substring(1) drops the currency sign; with no discount chosen, the amount due equals the
        // charge, within 0.001.
        assertEquals(charge, Double.parseDouble(text(d, R.id.tv_pay_num).substring(1)), 0.001);
        assertEquals("充电金额", label(d, R.id.tv_charge_money)); // the whole charge, not its electricity part
    }

    @Test
    public void walletPayTurnsTheOrderPaidAndLowersTheBalance() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
        String orderNo = finishedOrder("S002-01", 2000);
        Activity pay = payPage(detail(orderNo));
        String before = walletRow(pay);
        pay.findViewById(R.id.btn_pay).performClick();
        // The pay page finishes once the wallet payment has been answered.
        waitFor("payment", pay::isFinishing);

        Activity d = detail(orderNo);
        // A new detail page reloads the order from the server, so the paid state shows the
        // server's record, not the old page.
        waitFor("paid state", () -> "已支付".equals(text(d, R.id.tv_status)));
        assertFalse(d.findViewById(R.id.btn_pay).isShown());
        assertEquals("钱包余额", text(d, R.id.tv_pay_type));
        // The list row reads what the detail says was paid, the safe-charge fee included.
        Activity list = Robolectric.buildActivity(ChargeOrderActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_order);
        waitFor("order list", () -> rows.getChildCount() > 0);
        // The first text of the row's bottom layout is compared with the paid amount read from the
        // detail.
        assertEquals(" 实付金额：" + text(d, R.id.tv_pay_num), ((TextView) ((ViewGroup) rows.getChildAt(0).findViewById(R.id.layout_bottom)).getChildAt(0)).getText().toString());
        // A fresh pay page from the same intent reloads the balance after the payment.
        String after = walletRow(Robolectric.buildActivity(ChargeOrderPayActivity.class, pay.getIntent()).setup().get());
        assertNotEquals(before, after);
        // The regex keeps the number between (可用 and 元, for example "(可用12.50元)" gives 12.50; the
        // balance after must be lower.
        assertTrue(Double.parseDouble(after.replaceAll("\\(可用([0-9.]+)元.*", "$1")) < Double.parseDouble(before.replaceAll("\\(可用([0-9.]+)元.*", "$1")));
    }

    @Test
    public void aWalletTooLowToPayIsRefused() throws Exception {
        StandInLogin.login("13800000003", "pass0003");
        // This account's wallet holds 0.01, so a three-second charge costs more than it can pay.
        String orderNo = finishedOrder("S001-01", 3000);
        Activity pay = payPage(detail(orderNo));
        // The balance must be loaded before the click so the page checks against it.
        walletRow(pay);
        pay.findViewById(R.id.btn_pay).performClick();
        // This refusal is a plain toast, hence getTextOfLatestToast instead of styledToast.
        waitFor("refusal", () -> "钱包余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未支付", text(detail(orderNo), R.id.tv_status));
    }

    @Test
    public void weChatAndAlipayPaymentsEndUnpaid() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
        String orderNo = finishedOrder("S001-02", 2000);
        Activity pay = payPage(detail(orderNo));
        RecyclerView types = pay.findViewById(R.id.lv_container);
        // At least two rows must be bound: row 1 is picked for the WeChat attempt and row 2 for
        // Alipay below.
        waitFor("pay types", () -> types.getChildCount() > 1);
        types.getChildAt(1).findViewById(R.id.rl_pay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        // The null check comes first because styledToast reads the latest toast without one.
        waitFor("WeChat answer", () -> ShadowToast.getLatestToast() != null && "手机没有安装微信".equals(styledToast()));
        assertEquals("未支付", text(detail(orderNo), R.id.tv_status));

        // Picking another row of the same page; the failed WeChat attempt left the order unpaid.
        types.getChildAt(2).findViewById(R.id.rl_pay).performClick();
        Thread.sleep(1100); // the pay button takes one click a second
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor("Alipay answer", () -> "您已取消支付".equals(styledToast()));
        assertEquals("未支付", text(detail(orderNo), R.id.tv_status));
    }

    /** Opens a discount choice of the order detail, ticks the first row of its popup unless tick is 0, and presses the popup's button. */
    private static void choose(Activity detail, int choice, int list, int tick, int button) throws Exception {
        Thread.sleep(1100); // one click a second
        detail.findViewById(choice).performClick();
        // Holds until the latest popup is showing and its list has bound a view holder at position
        // 0, which the tick below clicks.
        waitFor("choices", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && ((RecyclerView) p.getContentView().findViewById(list)).findViewHolderForAdapterPosition(0) != null;
        });
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tick 0 means no row is clicked, so only the button is pressed.
        if (tick != 0) ((RecyclerView) popup.findViewById(list)).findViewHolderForAdapterPosition(0).itemView.findViewById(tick).performClick();
        popup.findViewById(button).performClick();
    }

    @Test
    public void couponAndCardChoicesChangeTheAmountDue() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
        // One map carries both codes and is posted to both exchange URLs before the order is made.
        Map<String, Object> codes = new HashMap<>();
        codes.put("certificateCode", "WELCOME10");
        codes.put("exchangeCode", "CARD50");
        StandInLogin.post(ApiEndpoints.INSTANCE.getExchangeCouponUrl(), codes);
        StandInLogin.post(ApiEndpoints.INSTANCE.getExchangeCardUrl(), codes);
        Activity d = detail(finishedOrder("S001-02", 2000));
        String due = text(d, R.id.tv_pay_num);
        // Ticking the card and confirming: the card covers the whole amount, so ¥0.00 is due.
        choose(d, R.id.ll_chargeCard, R.id.rv_select_charge_card, R.id.cl_item, R.id.btn_contact);
        waitFor("the card's part", () -> "¥0.00".equals(text(d, R.id.tv_pay_num)));
        // With no row ticked, btn_skip drops the card and the amount goes back to what was due
        // before.
        choose(d, R.id.ll_chargeCard, R.id.rv_select_charge_card, 0, R.id.btn_skip);
        waitFor("no card", () -> due.equals(text(d, R.id.tv_pay_num)));
        // The coupon covers the whole amount too, so ¥0.00 is due again.
        choose(d, R.id.ll_coupon, R.id.coupon_list, R.id.cl_item, R.id.btn_confirm);
        waitFor("the coupon's part", () -> "¥0.00".equals(text(d, R.id.tv_pay_num)));
    }

    @Test
    public void hungUpOrdersAreCountedAndListedOnTheirTab() throws Exception {
        StandInLogin.login("13800000002", "pass5678");
        Map<String, Object> hangUp = new HashMap<>();
        hangUp.put("orderNo", finishedOrder("S001-01", 1000));
        hangUp.put("desc", "停止超时");
        // Hangs the finished order up with a reason through the app's own request code.
        StandInLogin.post(ApiEndpoints.INSTANCE.getPendingOrderUrl(), hangUp);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // the orders as Mine opens them
        // dtv4 shows Mine; its tv_order then starts the order list, which is built from that
        // intent.
        MainShellTest.tap(main.findViewById(R.id.dtv4));
        MainShellTest.tap(main.getMyFragment().requireView().findViewById(R.id.tv_order));
        Activity list = Robolectric.buildActivity(ChargeOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = list.findViewById(R.id.tab_order_public);
        // Tab 2 is the hung-up tab; its label carries the count, 1 here.
        waitFor("the count", () -> "挂单(1)".contentEquals(tabs.getTabAt(2).getText()));
        tabs.getTabAt(2).select();
        waitFor("the hung-up order", () -> {
            // Looks only at the order fragment whose PAY_TYPE argument is PENDING and whose view
            // exists; it must list exactly one order.
            for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
                if (!(f instanceof ChargeOrderFragment) || !"PENDING".equals(f.getArguments().getString("PAY_TYPE")) || f.getView() == null) continue;
                RecyclerView rv = f.getView().findViewById(R.id.rv_order);
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1;
            }
            return false;
        });
        assertNotEquals("请求失败，请稍后重试", MainShellTest.toastText()); // no request of Mine or the lists failed
    }

    @Test
    public void aRatingIsSaved() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
        String orderNo = finishedOrder("S002-01", 1500);
        // The order number comes in as order_no, the same extra the detail pages read.
        Activity rate = Robolectric.buildActivity(EvaluateActivity.class, new Intent().putExtra("order_no", orderNo)).setup().get();
        ((MaterialRatingBar) rate.findViewById(R.id.rating_bar_service)).setRating(4);
        ((EditText) rate.findViewById(R.id.et_evaluate_content)).setText("Quick and clean");
        rate.findViewById(R.id.btn_publish).performClick();
        // The server keeps ratings by order number; null until the app's request has arrived.
        waitFor("rating saved", () -> server.evaluation(orderNo) != null);
        assertEquals("Quick and clean", server.evaluation(orderNo).get("evaluation"));
        // The rating bar's 4 reaches the server as the string 4.0.
        assertEquals("4.0", server.evaluation(orderNo).get("sPoint"));
    }

    @Test
    public void anOccupancyOrderPaysFromTheWallet() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
        Activity list = Robolectric.buildActivity(OccupancyOrderActivity.class).setup().get();
        // The list must show the unpaid occupancy order before its detail is opened.
        waitFor("unpaid occupancy order", () -> {
            RecyclerView rv = list.findViewById(R.id.rv_order);
            return rv != null && rv.getChildCount() > 0 && "未支付".equals(text(rv.getChildAt(0), R.id.tv_status));
        });

        // SP0001 is the occupancy order the list shows unpaid.
        Activity d = Robolectric.buildActivity(OccupancyOderDetailActivity.class, new Intent().putExtra("order_no", "SP0001")).setup().get();
        waitFor("occupancy detail", () -> "未支付".equals(text(d, R.id.tv_status)));
        // 900 seconds: the list's 00时15分00秒, and 7.50 at 0.50 a minute
        assertEquals("超时占位(秒) 900", label(d, R.id.tv_time_out_duration1) + " " + text(d, R.id.tv_time_out_duration1));
        // Charge and park times share the start, and the park time runs past the charge end.
        assertEquals("2026-12-10 17:05:00-17:55:00", text(d, R.id.tv_charge_time));
        assertEquals("2026-12-10 17:05:00-18:40:00", text(d, R.id.tv_park_time));
        d.findViewById(R.id.btn_pay).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        Activity pay = Robolectric.buildActivity(OccupancyOderPayActivity.class, next).setup().get();
        // Paying from the wallet, the page's preset; it finishes once answered.
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor("payment", pay::isFinishing);

        // A new detail page reloads the order, so the paid state comes from the server.
        Activity paid = Robolectric.buildActivity(OccupancyOderDetailActivity.class, new Intent().putExtra("order_no", "SP0001")).setup().get();
        waitFor("paid occupancy order", () -> "已支付".equals(text(paid, R.id.tv_status)));
        assertFalse(paid.findViewById(R.id.btn_pay).isShown());
    }
}
