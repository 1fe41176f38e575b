/*
 * Drives the charging screens under Robolectric against the test server that StandInLogin starts,
 * which answers as the pile would. Each test logs in, builds an activity with setup(), clicks its
 * views, and calls waitFor to idle the main looper until the server's answers, which arrive on
 * other threads, reach the views. Navigation is checked by reading the next started intent; where
 * a test follows it, the next activity is built from that same intent, so its extras carry over.
 * Toasts drawn through the app's own layout are read with styledToast, plain ones with
 * ShadowToast. The waits of 1100 ms come before a second click, since buttons take one click a
 * second.
 */
package com.welbeno.wckc.activity.charge;

import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.CustomLoadingDialog;
import com.welbeno.wckc.R;
import com.welbeno.wckc.model.bean.GunInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A charge through the app's screens against the stand-in server, which plays the pile. */
@RunWith(RobolectricTestRunner.class)
public class ChargeFlowTest {
    /**
     * Runs before every test, so each one starts with this account's token in UserSession; the
     * first login also starts the shared server and saves its address.
     */
    @Before
    public void login() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so a waitFor condition and the asserts
     * after it can read it again; it is null until the activity has asked to start something.
     */
    private static Intent started(android.app.Activity a) {
        return shadowOf(a).peekNextStartedActivity();
    }

    @Test
    public void typedPileNumberOpensTheStartPageAndBlankIsRefused() throws Exception {
        ChargeScanActivity scan = Robolectric.buildActivity(ChargeScanActivity.class).setup().get();
        // The scanner opens in scan mode; the first tap on 输入编号 shows the number field.
        assertFalse(scan.findViewById(R.id.et_chargernum).isShown());
        // The first tap only switches the page to the number field; nothing is sent yet.
        scan.findViewById(R.id.iv_input).performClick();
        assertTrue(scan.findViewById(R.id.et_chargernum).isShown());
        // With the field empty, confirm is refused by a plain toast, read with ShadowToast, and no
        // page is started.
        scan.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入充电桩编号", ShadowToast.getTextOfLatestToast());

        ((EditText) scan.findViewById(R.id.et_chargernum)).setText("S001-03");
        // Without this wait the click falls within a second of the refused one and is dropped, so
        // no request would go out.
        Thread.sleep(1100); // the confirm button takes one click a second
        scan.findViewById(R.id.btn_confirm).performClick();
        // The pile lookup answers on another thread, so the start page is only launched once
        // waitFor has idled the looper after that answer.
        waitFor("the start page", () -> started(scan) != null);
        Intent next = started(scan);
        assertEquals(ChargeStartActivity.class.getName(), next.getComponent().getClassName());
        // The pile's GunInfoBean rides in the intent as the serializable extra pileInfo; its
        // station name shows that the server's data for S001-03 reached the next page.
        assertEquals("Harbour Road Station", ((GunInfoBean) next.getSerializableExtra("pileInfo")).getStationName());
    }

    /** 设为默认 on the car number page shows its pressed mark once checked. */
    @Test
    public void theDefaultCarMarkShowsOnceChecked() {
        InputCsrNumberActivity input = Robolectric.buildActivity(InputCsrNumberActivity.class).setup().get();
        TextView byDefault = input.findViewById(R.id.rb_set_as_default);
        // A click toggles the mark; index 0 of getCompoundDrawables is the left drawable, and the
        // check is which resource it was made from.
        byDefault.performClick();
        assertEquals(R.mipmap.ic_single_choice_pressed, shadowOf(byDefault.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void busyGunIsRefusedBeforeStartCharge() throws Exception {
        // The gunid extra picks which gun the start page loads; the server reports S002-02 as not
        // idle.
        Intent i = new Intent().putExtra("gunid", "S002-02");
        ChargeStartActivity start = Robolectric.buildActivity(ChargeStartActivity.class, i).setup().get();
        TextView station = start.findViewById(R.id.tv_station_name);
        // The gun info must have arrived before the click, or the page would judge the gun's state
        // without data.
        waitFor("gun info", () -> station.getText().length() > 0);
        ((CheckBox) start.findViewById(R.id.cb_agreement)).setChecked(true);
        start.findViewById(R.id.btn_start_charge).performClick();
        // The refusal comes from the page's own check, as a toast in the app's layout, before any
        // StartCharge is sent.
        assertEquals("充电枪非空闲状态，请更换充电枪", styledToast());
    }

    @Test
    public void startWatchAndStop() throws Exception {
        Intent i = new Intent().putExtra("gunid", "S001-01");
        ChargeStartActivity start = Robolectric.buildActivity(ChargeStartActivity.class, i).setup().get();
        TextView station = start.findViewById(R.id.tv_station_name);
        waitFor("gun info", () -> station.getText().length() > 0);
        assertEquals("Harbour Road Station", station.getText().toString());
        TextView balance = start.findViewById(R.id.tv_balance);
        // The wallet loads in a separate request; waiting for 200 keeps the agreement check below
        // from racing it.
        waitFor("wallet", () -> balance.getText().toString().contains("200"));

        // First click without the agreement ticked: refused before anything is sent.
        start.findViewById(R.id.btn_start_charge).performClick();
        assertEquals("请先阅读并同意《充电服务协议》", styledToast());
        ((CheckBox) start.findViewById(R.id.cb_agreement)).setChecked(true);
        // A second click within a second would be ignored.
        Thread.sleep(1100);
        start.findViewById(R.id.btn_start_charge).performClick();
        waitFor("StartCharge answer", () -> started(start) != null);
        Intent running = started(start);
        assertEquals(ChargeRunningActivity.class.getName(), running.getComponent().getClassName());
        // The running page needs the order number from the StartCharge answer to follow the
        // charge.
        String orderNo = running.getStringExtra("orderNo");
        assertNotNull(orderNo);

        // Running data pushed each second: the charged energy grows.
        ActivityController<ChargeRunningActivity> screen = Robolectric.buildActivity(ChargeRunningActivity.class, running).setup();
        // The controller is kept so the lifecycle can be driven by hand at the end of the test.
        ChargeRunningActivity run = screen.get();
        TextView energy = run.findViewById(R.id.tv_electric);
        // number reads unparsable or empty text as 0, so this also waits through the placeholder
        // text shown before the first push.
        waitFor("running data", () -> number(energy) > 0);
        double first = number(energy);
        TextView fee = run.findViewById(R.id.tv_needPay);
        // Read once the energy is above 0; the next two waits compare against these first values.
        double firstFee = number(fee);
        waitFor("more energy", () -> number(energy) > first);
        // The fee grows with the energy.
        waitFor("higher fee", () -> number(fee) > firstFee);

        // Stop: the confirm dialog's stop button sends StopCharge; the closed order leads to its detail.
        run.findViewById(R.id.tv_stopCharge).performClick();
        // The confirm dialog is shown after the click; waitFor runs the looper until it is
        // showing.
        waitFor("stop dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // In this dialog tv_cancel is the button that sends StopCharge.
        dialog.findViewById(R.id.tv_cancel).performClick();
        // Other intents could be started first, so the wait holds only once the next one is the
        // order detail, which must carry the same order number as order_no.
        waitFor("order detail", () -> started(run) != null
                && ChargeOrderDetailActivity.class.getName().equals(started(run).getComponent().getClassName()));
        assertEquals(orderNo, started(run).getStringExtra("order_no"));

        // Leaving the running screen: the clock's tick already queued finds no view and changes nothing.
        List<Throwable> errors = new ArrayList<>();
        // Exceptions thrown while the looper runs land here instead of ending the test, so the
        // assertion below can list them.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> errors.add(e));
        // Pause and stop, then wait past one tick of the one-second clock so a tick is queued,
        // then destroy and idle so that queued tick runs against the destroyed screen.
        screen.pause().stop();
        Thread.sleep(1100);
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing the handler keeps it from catching errors after this test.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        // Comparing with an empty list prints each caught throwable in the failure message.
        assertEquals(new ArrayList<>(), errors);
    }

    /** The row of a wheel picker (com.welbeno.wckc.widget.WheelView) that shows this item. */
    public static View wheelRow(View picker, int wheel, String item) {
        // The wheel's first child holds one TextView per item, in order; getText gives a
        // CharSequence, hence contentEquals instead of equals.
        ViewGroup rows = (ViewGroup) ((ViewGroup) picker.findViewById(wheel)).getChildAt(0);
        // Returns the first row whose text equals the item; when none does, the AssertionError
        // below names the item.
        for (int i = 0; i < rows.getChildCount(); i++) if (item.contentEquals(((TextView) rows.getChildAt(i)).getText())) return rows.getChildAt(i);
        throw new AssertionError("no row " + item);
    }

    @Test
    public void moneyWheelsGiveTheAmountPicked() throws Exception {
        ChargeModeChooseActivity a = Robolectric.buildActivity(ChargeModeChooseActivity.class).setup().get();
        a.findViewById(R.id.cl_money).performClick();
        // The money picker opens as a popup window, so it is reached as the application's latest
        // popup rather than through the activity.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Digits 0, 1 and 5 on the three wheels make 015, read as 15, which the result below shows
        // as 15元.
        wheelRow(picker, R.id.wv_first_item, "0").performClick();
        wheelRow(picker, R.id.wv_second_item, "1").performClick();
        wheelRow(picker, R.id.wv_third_item, "5").performClick();
        Thread.sleep(1100);
        // btn_contact confirms; the choice comes back to the caller as the result extra result.
        picker.findViewById(R.id.btn_contact).performClick();
        assertEquals("选择充电金额：15元", shadowOf(a).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void walletBelowTheGunsStartMoneyIsSentToTopUp() throws Exception {
        // The account holds 0.01 and gun S001-01 needs 5.00 to start, so the click is refused with
        // the amount and the top-up page opens.
        ChargeStartActivity start = startWithTooLittleMoney();
        assertEquals("账户余额不足5.00元，请先充值", styledToast());
        assertEquals(ChargePrePayActivity.class.getName(), started(start).getComponent().getClassName());
    }

    @Test
    public void aPresetAmountIsPaidWhenTheCustomRowIsHidden() throws Exception {
        ChargeStartActivity start = startWithTooLittleMoney();
        // The pay page is built from the intent the start page sent, so it gets the same extras.
        ChargePrePayActivity pay = Robolectric.buildActivity(ChargePrePayActivity.class, started(start)).setup().get();
        ViewGroup payTypes = pay.findViewById(R.id.ll_pay_type);
        // The pay methods come from the server; until they are listed the page cannot pay.
        waitFor("the pay methods", () -> payTypes.getChildCount() > 0);
        // 5 元 is preselected and the custom amount row hidden: 下一步 pays the 5 (the loading dialog shows again).
        assertEquals(View.GONE, pay.findViewById(R.id.ll_recharge_input).getVisibility());
        pay.findViewById(R.id.btn_next).performClick();
        // This refusal would mean the hidden custom row was read as the amount instead of the
        // preset 5.
        assertNotEquals("请输入正确的金额", styledToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof CustomLoadingDialog && loading.isShowing());
    }

    /** Gun S001-01's start screen, agreed and tapped by the account whose wallet holds 0.01. */
    private static ChargeStartActivity startWithTooLittleMoney() throws Exception {
        // Replaces the token set by the @Before login with the account whose wallet holds 0.01.
        StandInLogin.login("13800000003", "pass0003");
        Intent i = new Intent().putExtra("gunid", "S001-01");
        ChargeStartActivity start = Robolectric.buildActivity(ChargeStartActivity.class, i).setup().get();
        TextView balance = start.findViewById(R.id.tv_balance);
        TextView station = start.findViewById(R.id.tv_station_name);
        // Both answers must be in before the click, or the page would check the start money
        // against an unloaded balance.
        waitFor("gun info and wallet", () -> station.getText().length() > 0 && balance.getText().toString().contains("0.01"));
        ((CheckBox) start.findViewById(R.id.cb_agreement)).setChecked(true);
        start.findViewById(R.id.btn_start_charge).performClick();
        return start;
    }

    /** The text of the latest toast shown through the app's own toast layout (showStyledToast). */
    private static String styledToast() {
        // Reads the text view of the toast's custom view, so it fits only toasts built on the
        // app's tv_toast_text layout.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    /**
     * Parses the view's whole text as a double; for example "1.25" gives 1.25, while "" or text
     * with a unit gives 0.
     */
    private static double number(TextView v) {
        try {
            return Double.parseDouble(v.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
