/*
 * Drives the older refund and car screens against the server held by the OldApp class rule. One
 * test opens each screen and checks its layout. Another reads the car list. A third takes a
 * recharge through refund submit, history and cancel, then asks the server directly for its final
 * state. rows and text read the laid-out lists, and current() calls the server with a fresh
 * client.
 */
package com.welbeno.wckc.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.AddCarActivity;
import com.welbeno.wckc.activity.CarPlateActivity;
import com.welbeno.wckc.activity.MyCarActivity;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.databinding.RefundDetailBinding;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.MainApplication;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The older refund and car screens open with their layouts; the car list comes through the old client. */
@RunWith(RobolectricTestRunner.class)
public class OldRefundAndCarScreensTest {
    /**
     * One OldApp for the whole class; its server field is also read by current() and assigned to
     * StandInLogin.server.
     */
    @ClassRule
    public static final OldApp app = new OldApp();

    @Before
    public void setUpOldApplication() {
        OldApp.init();
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        // Pairs each screen with a view id that OldApp.open is given for it. Every screen gets the
        // same orderNo extra, "R1".
        Object[][] screens = {{Activity_Refund_Detail.class, R.id.recharge_swipe_container}, {Activity_Refund_History.class, R.id.list},
                {Activity_Refund_History_Detail.class, R.id.sv}, {AddCarActivity.class, R.id.tv_car_plate}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) screen[0];
            OldApp.open(OldApp.intent(type).putExtra("orderNo", "R1"), (Integer) screen[1]);
        }
        // The plate screen's returned activity must have no iv_action_back view.
        assertEquals("only its own back", null, OldApp.open(OldApp.intent(CarPlateActivity.class), R.id.lpv_car).findViewById(R.id.iv_action_back));
    }

    @Test
    public void myCarsComeFromTheServerTheSettingNames() throws Exception {
        // The account is stored before the screen is built, so it is already in place when the
        // screen's creation runs.
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");

        MyCarActivity a = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_car);
        // Polls at most 100 times at 50 ms each, about five seconds, idling the main looper each
        // time, and stops as soon as the adapter has an item.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        // Without a measure and layout pass the RecyclerView creates no child views, so
        // getChildCount would stay 0.
        list.layout(0, 0, 1000, 2000);
        assertTrue(list.getChildCount() > 0);
        assertEquals("A12345", ((TextView) list.getChildAt(0).findViewById(R.id.tv_code)).getText().toString());
        assertEquals("no selection mark on the older list", View.GONE, list.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
    }

    /**
     * 我的钱包 → 退款: each recharge reads its refundable figure and its pay type; its detail shows each figure beside its word; a submit
     * puts the refund under way and a second one is refused by the same rule, while the other recharge keeps its own figure; the refund
     * opens from 退款记录 with each figure beside its word, and its cancel makes the recharge refundable again in the current refund too,
     * where a second cancel is refused.
     */
    @Test
    public void aRechargeIsRefundedFromItsDetail() throws Exception {
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        // 金额说明 tapped before the wallet is asked for shows no tip yet; a pull before the recharges came asks for them again
        Activity_Refund early = Robolectric.buildActivity(Activity_Refund.class, OldApp.intent(Activity_Refund.class)).create().start().get();
        early.findViewById(R.id.tv_un_refund).performClick();
        early.onRefresh();
        Activity refund = OldApp.open(OldApp.intent(Activity_Refund.class), R.id.list);
        RecyclerView list = refund.findViewById(R.id.list);
        // rows counts only laid-out rows that qualify, so this waits until both recharges are
        // shown.
        StandInLogin.waitFor("the recharges", () -> rows(list).size() == 2);
        View row = rows(list).get(0);
        assertEquals("微信 可退：50.00元", text(row, 0) + " " + text(row, 1));
        row.performClick();
        // getNextStartedActivity removes the intent from the shadow. It carries the recharge's
        // orderNo and a nowmoney figure.
        Intent opened = shadowOf(refund).getNextStartedActivity();
        assertEquals("R20261201 200.00", opened.getStringExtra("orderNo") + " " + opened.getStringExtra("nowmoney"));

        Activity detail = OldApp.open(opened, R.id.recharge_swipe_container);
        StandInLogin.waitFor("the detail", () -> OldApp.shows(detail, "R20261201"));
        assertEquals("可退金额：50.00元 订单号：R20261201 支付方式：微信", text(detail, "可退金额") + " " + OldApp.beside(detail, "R20261201") + " " + OldApp.beside(detail, "微信"));
        // The first child of the content frame is the layout's root; findBinding on it gives the
        // data-binding object and so the confirm button.
        RefundDetailBinding binding = DataBindingUtil.findBinding(((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0));
        binding.btnConfirm.performClick();
        StandInLogin.waitFor("the refund under way", () -> OldApp.shows(detail, "退款申请已提交") && OldApp.shows(detail, "备注：退款审核中"));
        // After the submit, the refundable figure reads 0.00 and the confirm button is gone.
        assertEquals("可退金额：0.00元 " + View.GONE, text(detail, "可退金额") + " " + binding.btnConfirm.getVisibility());
        ((Activity_Refund_Detail) detail).refundClick(null, "R20261201");
        // Calling refundClick directly sends a second submit without the hidden button; the server
        // refuses it.
        StandInLogin.waitFor("the second submit's answer", () -> OldApp.shows(detail, "该订单不可退款"));

        Activity again = OldApp.open(OldApp.intent(Activity_Refund.class), R.id.list);
        RecyclerView recharges = again.findViewById(R.id.list);
        StandInLogin.waitFor("the recharges again", () -> rows(recharges).size() == 2);
        // Opened fresh from the server, the second recharge still reads 100.00.
        assertEquals("the other recharge keeps its own figure", "可退：100.00元", text(rows(recharges).get(1), 1));

        Activity history = OldApp.open(OldApp.intent(Activity_Refund_History.class), R.id.list);
        StandInLogin.waitFor("退款记录", () -> OldApp.shows(history, "退款单号：TR20261201"));
        ((View) OldApp.found(history, "TR20261201").getParent()).performClick();
        Activity applied = OldApp.open(shadowOf(history).getNextStartedActivity(), R.id.sv);
        StandInLogin.waitFor("the refund's detail", () -> OldApp.shows(applied, "TR20261201"));
        assertEquals("未审核 退款单号：TR20261201 退款金额：50.00元 支付方式：微信", text(applied, "未审核") + " " + OldApp.beside(applied, "TR20261201") + " "
                + OldApp.beside(applied, "50.00元") + " " + OldApp.beside(applied, "微信"));
        View cancel = OldApp.found(applied, "取消退款");
        cancel.performClick();
        // Waits both for the cancel message and for the cancel view to be hidden.
        StandInLogin.waitFor("the cancel", () -> OldApp.shows(applied, "已取消退款") && cancel.getVisibility() == View.GONE);
        Thread.sleep(700); // past ClickGuard's 600 ms
        ((Activity_Refund_History_Detail) applied).Refund_Cancel_Click("TR20261201");
        StandInLogin.waitFor("the second cancel's answer", () -> OldApp.shows(applied, "该退款不可取消"));

        // Set before current() runs, since current() takes its token from StandInLogin and its URL
        // from app.server.
        StandInLogin.server = app.server;
        JSONObject recharge = new JSONObject(current("/api/refund/refundable-orders")).getJSONArray("orders").getJSONObject(0);
        JSONObject record = new JSONObject(current("/api/refund/orders")).getJSONArray("data").getJSONObject(0);
        // After the cancel, the server lists the recharge as refundable again for 50.0 and the
        // refund record as CANCELED.
        assertEquals("R20261201 true 50.0 CANCELED", recharge.getString("rechargeOrderno") + " " + recharge.getBoolean("isRefundable") + " "
                + recharge.getDouble("refundableAmount") + " " + record.getString("refundStatus"));
    }

    /** The current server's answer to 13800000001 at the path. */
    private static String current(String path) throws Exception {
        // A fresh OkHttpClient is built for each call. The request runs synchronously with the
        // account's token in the Authorization header, and the body comes back as a string.
        return new OkHttpClient().newCall(new Request.Builder().url(app.server.url() + path)
                .header("Authorization", StandInLogin.token("13800000001", "pass1234")).build()).execute().body().string();
    }

    /** The recharge rows that the list shows (the rows with their four lines). */
    private static ArrayList<View> rows(RecyclerView list) {
        list.measure(0, 0);
        // Lays the list out at 1000 by 2000 on every call, so rows appear without a real window.
        list.layout(0, 0, 1000, 2000);
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            // Keeps only ViewGroup children with more than four child views; any other child is
            // skipped.
            if (c instanceof ViewGroup && ((ViewGroup) c).getChildCount() > 4) rows.add(c);
        }
        return rows;
    }

    private static String text(View row, int i) {
        // Casts the row's i-th child to TextView, so i must point at a text child of a row that is
        // a ViewGroup.
        return ((TextView) ((ViewGroup) row).getChildAt(i)).getText().toString();
    }

    /** The text of the view that starts with the given words. */
    private static String text(Activity a, String start) {
        // Returns the text of the view OldApp.found picks for the given words.
        return OldApp.found(a, start).getText().toString();
    }
}
