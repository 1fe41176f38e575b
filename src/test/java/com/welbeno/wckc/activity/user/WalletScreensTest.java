/*
 * Exercises the wallet, recharge, refund, monthly rent bill and pay-settings screens against the
 * StandInServer, logging in through the password step at the start of every test. Setup only
 * starts the server and accepts the agreement. Lists are read by laying their RecyclerView out at
 * a fixed size with row, dialogs through their content text with dialogText, and server state with
 * queries such as rechargeOrders. Taps the app guards go through click or follow a real one-second
 * sleep. logIn is also used by LoginScreensTest.
 */
package com.welbeno.wckc.activity.user;

import static com.welbeno.wckc.activity.charge.ChargeFlowTest.wheelRow;
import static com.welbeno.wckc.activity.user.BenefitScreensTest.rows;
import static com.welbeno.wckc.activity.user.LoginScreensTest.click;
import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.session.UserSession;
import app.util.KvStore;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.common.PaySetActivity;
import com.welbeno.wckc.widget.StepView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/** Wallet, recharge, refund and pay settings against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    static StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInLogin.start();
        KvStore.INSTANCE.putConfigFlag("key_user_is_agree", true);
    }

    /**
     * Clears the token first, so each login starts from a logged-out session, including a second
     * login after a logout. The login screen finishing, followed by the token check, confirms that
     * the call succeeded.
     */
    static void logIn(String phone, String password) throws Exception {
        UserSession.INSTANCE.setToken("");
        Activity login = AccountScreensTest.toCodeLogin(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(UserSession.INSTANCE.getToken().length() > 0);
    }

    /** The row's view at this position of a list, laid out as on screen. */
    static View row(Activity a, int listId, int position) throws InterruptedException {
        // Measuring and laying out the list at 1080 by 2000 pixels binds the view holders that fit
        // in that area. A position outside them has no holder, and the dereference then throws a
        // NullPointerException.
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        // The real second lets the click guard pass before the caller taps the returned row.
        Thread.sleep(1000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String dialogText() {
        // Returns an empty string rather than null when no dialog has been shown or the dialog has
        // no tv_content, so equals checks inside waitFor just keep waiting.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null ? null : d.findViewById(R.id.tv_content);
        return content == null ? "" : content.getText().toString();
    }

    @Test
    public void walletShowsBalanceAndTheMonthsRecords() throws Exception {
        logIn("13800000001", "pass1234");
        Activity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView total = a.findViewById(R.id.tv_total), in = a.findViewById(R.id.tv_in);
        // The figures agree with each other: 220.00 in, less 20.00 out, leaves the 200 that
        // tv_total must contain.
        waitFor(() -> rows(a, R.id.rv_record) == 2 && total.getText().toString().contains("200") && in.getText().toString().contains("220"));
        assertEquals(2, rows(a, R.id.rv_record));
        assertTrue(((TextView) a.findViewById(R.id.tv_total)).getText().toString().contains("200"));
        assertEquals("收入 ¥220.00", ((TextView) a.findViewById(R.id.tv_in)).getText().toString());
        assertEquals("支出 ¥20.00", ((TextView) a.findViewById(R.id.tv_out)).getText().toString());

        // 充值 shows whole inside the window, above the records, and opens the recharge screen.
        View recharge = a.findViewById(R.id.btn_recharge);
        Rect shown = new Rect();
        // The visible rect's height equals the view's height only when no part of the button is
        // clipped by the window or scrolled off screen.
        assertTrue(recharge.isShown() && recharge.getGlobalVisibleRect(shown) && shown.height() == recharge.getHeight());
        recharge.performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthPickerShowsTheMonthPicked() throws Exception {
        logIn("13800000001", "pass1234");
        Activity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The second pass reopens the picker after 11月 was confirmed, so the label must follow the
        // new pick rather than keep the first one.
        for (String month : new String[]{"11月", "1月"}) {
            click(a, R.id.tv_month);
            View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            wheelRow(picker, R.id.wvYear, "2025年").performClick();
            wheelRow(picker, R.id.wvMonth, month).performClick();
            // Sleeping slightly over a second puts the confirm tap outside the guard window
            // started by the row taps.
            Thread.sleep(1100);
            picker.findViewById(R.id.btn_confirm).performClick();
            assertEquals("2025年" + month, ((TextView) a.findViewById(R.id.tv_month)).getText().toString());
        }
    }

    @Test
    public void rechargeCreatesAnOrderThatThePayChannelLeavesUnpaid() throws Exception {
        logIn("13800000001", "pass1234");
        Activity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        LinearLayout payTypes = a.findViewById(R.id.ll_pay_type);
        // Two rows in the pay-type group show that the pay channels have arrived from the server.
        waitFor(() -> payTypes.getChildCount() == 2);
        assertTrue("the older screen's pay group", a.findViewById(R.id.rg_orderpay_type) == null);
        // With "other amount" chosen and nothing typed, the app refuses the amount in a dialog,
        // and the server holds no order yet.
        a.findViewById(R.id.btn_other).performClick();
        click(a, R.id.btn_next);
        assertEquals("请输入正确的金额", dialogText());
        assertEquals(0, server.rechargeOrders("13800000001").size());

        // The second preset amount is 100, as the stored order's money shows below.
        a.findViewById(R.id.btn_value2).performClick();
        Thread.sleep(1000);
        // The sleep keeps this tap on the second pay channel outside the guard window of the
        // amount tap.
        payTypes.getChildAt(1).performClick();
        click(a, R.id.btn_next);
        waitFor(() -> "您已取消支付".equals(dialogText()));
        assertEquals("您已取消支付", dialogText());
        // Exactly one order exists, and it is left UN_PAY, because the pay channel reports a
        // cancellation instead of a payment.
        assertEquals(1, server.rechargeOrders("13800000001").size());
        assertEquals("UN_PAY", server.rechargeOrders("13800000001").get(0).get("status"));
        assertEquals(100.0, (Double) server.rechargeOrders("13800000001").get(0).get("money"), 0.001);
    }

    @Test
    public void refundAppliedForShowsInTheRecordsWithItsSteps() throws Exception {
        logIn("13800000001", "pass1234");
        Activity refund = Robolectric.buildActivity(RefundActivity.class).setup().get();
        // This account has two refundable rows. Tapping the first opens the apply screen, which is
        // followed through AccountScreensTest.forResult.
        waitFor(() -> rows(refund, R.id.rv_record) == 2);
        row(refund, R.id.rv_record, 0).findViewById(R.id.cl_container).performClick();
        Activity apply = AccountScreensTest.forResult(refund);
        waitFor(() -> "R20261201".contentEquals(((TextView) apply.findViewById(R.id.tv_gunName)).getText()));
        // Submitting finishes the apply screen and starts the record list, which is built from
        // that intent and must hold only the new application.
        click(apply, R.id.btn_submit);
        waitFor(apply::isFinishing);
        Intent records = shadowOf(apply).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(RefundRecordActivity.class, records).setup().get();
        waitFor(() -> rows(list, R.id.rv_record) == 1);
        row(list, R.id.rv_record, 0).findViewById(R.id.cl_container).performClick();
        Activity detail = Robolectric.buildActivity(RefundDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_refund_money)).getText().toString().startsWith("50"));
        // Step 0 of the StepView is its first stage, which an application just made should be at.
        assertEquals("a refund just applied for", 0, ((StepView) detail.findViewById(R.id.sv_step)).getCurrentStep());
        assertEquals("微信", ((TextView) detail.findViewById(R.id.tv_channel)).getText().toString());
    }

    /** Submits the form and confirms in the dialog the screen asks with. */
    private static void submitAndConfirm(Activity form) throws InterruptedException {
        // The real second between the submit tap and the dialog's confirm tap keeps the confirm
        // tap from falling inside the guard window. Idling afterwards runs the screen's local
        // checks, so their toast can be read at once.
        form.findViewById(R.id.btn_submit).performClick();
        Thread.sleep(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineRefundIsOfferedWithoutRefundableRechargesAndAppliedForByBank() throws Exception {
        // Account 13800000004 has no refundable recharges, so the offline bank refund link is
        // shown instead.
        logIn("13800000004", "pass0004");
        Activity refund = Robolectric.buildActivity(RefundActivity.class).setup().get();
        View offline = refund.findViewById(R.id.tv_refund_underline);
        waitFor("offline refund offered", () -> offline.getVisibility() == View.VISIBLE);
        offline.performClick();
        Activity form = Robolectric.buildActivity(RefundUnderlineActivity.class, shadowOf(refund).getNextStartedActivity()).setup().get();
        submitAndConfirm(form);
        // The form is checked on the device, and an empty payee is the first complaint.
        assertEquals("请填写收款人", LoginScreensTest.toastText());
        // fields and values are parallel arrays: the text at index i goes into the field at index
        // i, so both must keep the same length and order.
        int[] fields = {R.id.et_name, R.id.et_account, R.id.et_bank, R.id.et_bank_name, R.id.et_reason};
        String[] values = {"Test Driver", "6222000011112222", "Harbour Branch", "City Bank", "moving away"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        submitAndConfirm(form);
        waitFor(form::isFinishing);
        assertEquals("申请已提交", LoginScreensTest.toastText());

        Activity list = Robolectric.buildActivity(RefundRecordActivity.class).setup().get();
        waitFor(() -> rows(list, R.id.rv_record) > 0);
        // The first row of the new record list must carry an order number containing M.
        assertTrue(((TextView) row(list, R.id.rv_record, 0).findViewById(R.id.tv_order)).getText().toString().contains("M"));
    }

    @Test
    public void monthlyRentBillIsPaidByAChosenChannelAndSettlementsShow() throws Exception {
        logIn("13800000001", "pass1234");
        Activity a = Robolectric.buildActivity(MonthlyPayActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.rv_monthly_pay) == 2);
        assertEquals(2, rows(a, R.id.rv_monthly_pay));
        // The account has two bills, and the first one opens its detail screen from the started
        // intent.
        row(a, R.id.rv_monthly_pay, 0).findViewById(R.id.ll_item).performClick();
        Activity bill = Robolectric.buildActivity(MonthlyPayDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> "MR202612".contentEquals(((TextView) bill.findViewById(R.id.tv_order_num)).getText()));
        assertEquals("2026年12月", ((TextView) bill.findViewById(R.id.tv_pay_time)).getText().toString());
        assertEquals("A12345", ((TextView) bill.findViewById(R.id.tv_car_licence)).getText().toString());
        assertTrue("the older screen's 暂无账单", bill.findViewById(R.id.layout_empty) == null);

        click(bill, R.id.btn_confirm);
        android.widget.ListView channels = ShadowDialog.getLatestDialog().findViewById(R.id.lv_container);
        Thread.sleep(1000);
        // Position 1 picks the sheet's second channel. That payment ends cancelled, and the bill
        // screen stays open.
        channels.performItemClick(null, 1, 1);
        waitFor(() -> "您已取消支付".equals(LoginScreensTest.toastText()));
        assertEquals("您已取消支付", LoginScreensTest.toastText());
        assertTrue(!bill.isFinishing());
        // 银联支付 hands UnionPay's trade number to its plugin, which this device lacks
        click(bill, R.id.btn_confirm);
        channels = ShadowDialog.getLatestDialog().findViewById(R.id.lv_container);
        Thread.sleep(1000);
        // Position 2 is the UnionPay channel. With no plugin installed on the device, the screen
        // says that one is needed.
        channels.performItemClick(null, 2, 2);
        waitFor(() -> "完成支付需要安装银联支付控件".equals(LoginScreensTest.toastText()));
        assertEquals("完成支付需要安装银联支付控件", LoginScreensTest.toastText());

        // The top-right action starts the settlement records, which are built from the bill
        // screen's started intent.
        click(bill, R.id.tv_action_right);
        Activity records = Robolectric.buildActivity(MonthlyRecordActivity.class, shadowOf(bill).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(records, R.id.rv_record) == 2);
        assertEquals(2, rows(records, R.id.rv_record));
        row(records, R.id.rv_record, 0).findViewById(R.id.ll_item).performClick();
        Activity detail = Robolectric.buildActivity(MonthlyDetailActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        assertEquals("100km", ((TextView) detail.findViewById(R.id.tv_relief_mileage)).getText().toString());
        assertEquals("700.00元", ((TextView) detail.findViewById(R.id.tv_service_total)).getText().toString());
        assertEquals("20.00元", ((TextView) detail.findViewById(R.id.tv_stop_car_relif)).getText().toString());
    }

    @Test
    public void aPulledDownSettlementListStopsRefreshingOnceReloaded() throws Exception {
        logIn("13800000001", "pass1234");
        Activity a = Robolectric.buildActivity(MonthlyPayActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.rv_monthly_pay) == 2);
        click(a, R.id.tv_action_right); // 缴费记录
        Activity records = Robolectric.buildActivity(MonthlyRecordActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(records, R.id.rv_record) == 2);
        SmartRefreshLayout layout = records.findViewById(R.id.refresh_layout);
        // autoRefresh returns true only when it has started a refresh. The layout must then leave
        // Refreshing for None with the same two rows, so a reload does not duplicate them.
        assertTrue(layout.autoRefresh()); // as a pull down past the header releases it
        waitFor(() -> layout.getState() != RefreshState.Refreshing);
        assertEquals(RefreshState.None, layout.getState());
        assertEquals(2, rows(records, R.id.rv_record));
    }

    @Test
    public void creditPayOpensWithoutAnErrorAndSigningGoesToAlipay() throws Exception {
        logIn("13800000001", "pass1234");
        Activity a = Robolectric.buildActivity(PaySetActivity.class).setup().get();
        TextView open = a.findViewById(R.id.tv_zhima_open);
        // 立即开通 shows once the server has reported this account as not yet signed.
        waitFor("credit-pay state", () -> "立即开通".contentEquals(open.getText()));
        open.performClick();
        // peek leaves the intent queued, so the next line can still take it.
        waitFor("Alipay", () -> shadowOf(a).peekNextStartedActivity() != null);
        Uri alipay = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("alipays", alipay.getScheme());
        // The Alipay URI nests a url parameter, and that URL's own signStr query must contain
        // CA10001.
        assertTrue(Uri.parse(alipay.getQueryParameter("url")).getQueryParameter("signStr").contains("CA10001"));
        // No request-failure toast may have been shown at any point during the flow.
        assertFalse(ShadowToast.showedToast("请求失败，请稍后重试"));
    }

    @Test
    public void payModeSwitchSurvivesReopening() throws Exception {
        // Account 13800000002 starts out signed for credit pay, with the coupon switch off.
        logIn("13800000002", "pass5678");
        Activity a = Robolectric.buildActivity(PaySetActivity.class).setup().get();
        CompoundButton coupon = a.findViewById(R.id.sw_coupon);
        TextView signed = a.findViewById(R.id.tv_zhima_open);
        waitFor(() -> "解约".contentEquals(signed.getText())); // the credit-pay state has come from the server
        assertTrue(coupon.isEnabled() && !coupon.isChecked());
        coupon.performClick();
        // The saving dialog is captured before the wait, so a later dialog cannot end the wait in
        // its place. It closes once the server has answered.
        Dialog saving = ShadowDialog.getLatestDialog();
        waitFor(() -> !saving.isShowing()); // saved on the server
        assertTrue(coupon.isChecked());

        // A new screen reads the modes from the server again: coupon on, card still off.
        Activity again = Robolectric.buildActivity(PaySetActivity.class).setup().get();
        CompoundButton coupon2 = again.findViewById(R.id.sw_coupon);
        waitFor(() -> coupon2.isEnabled() && coupon2.isChecked());
        assertTrue(coupon2.isChecked());
        assertTrue(!((CompoundButton) again.findViewById(R.id.sw_card)).isChecked());
    }
}
