/*
 * Drives the older account screens through OldApp: opening each screen, then login, password
 * change, logout, re-login on a connectivity change, registration, wallet, profile, feedback,
 * recharge, update check and the settings' links. One OldApp class rule is shared by every test,
 * and its server keeps state across them: feedback, SMS codes, recharge orders and the offered new
 * version. Tests start with OldApp.init, directly or through loggedIn, and wait on asynchronous
 * results with StandInLogin.waitFor polling a condition. The helpers typeAndTap, login, authFile
 * and text hold the steps the tests repeat.
 */
package com.welbeno.wckc.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welbeno.wckc.Activity_AboutUs;
import com.welbeno.wckc.R;
import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.net.PasswordEncoder;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.MainApplication;

import app.util.ClickGuard;

import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older account screens open from an explicit intent with their layouts; their jobs run against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OldUserScreensTest {
    /**
     * Being a static class rule, one OldApp and its server live for the whole class, so anything a
     * test changes on app.server is seen by the tests that follow.
     */
    @ClassRule
    public static final OldApp app = new OldApp();

    /**
     * Each row pairs a screen class with a view id passed to OldApp.open for that screen; the list
     * includes the screens that open one another.
     */
    @Test
    public void eachScreenOpensWithItsLayout() {
        OldApp.init();
        Object[][] screens = {{Activity_ChooseCar.class, R.id.gv_privice}, {Activity_Feedback.class, R.id.et_feedback},
                {Activity_LedgerRecord.class, R.id.lv_ledgerrecord}, {Activity_MyInvoice.class, R.id.lv_myinvoicerecord},
                {Activity_MyInvoiceDetail.class, R.id.tv_handlestatus}, {Activity_RechageRecord.class, R.id.lv_rechargerecord},
                {Activity_RechargeRecord_Detail.class, R.id.tv_money}, {Activity_SelectPayType.class, R.id.rg_orderpay_type},
                {Activity_ServiceAgreement.class, R.id.wv_content}, {Activity_UserAdd.class, R.id.edt_user_name},
                {Activity_UserFav.class, R.id.rv_site_list}, {Activity_UserInfoEdit.class, R.id.iv_userinfo_pic},
                {UpdatePwdActivity.class, R.id.et_oldpassword}, {Activity_Setting.class, R.id.lina_guide},
                // the cycle of screens that open each other (coupon, scanners, charging, login, main page)
                {com.galravio.GalraVio_Activity.class, R.id.zbarview}, {com.welbeno.wckc.Activity_MyInfo.class, R.id.lina_wollet},
                {com.welbeno.wckc.SplashActivity.class, R.id.tv_vson}, {com.welbeno.wckc.WebviewActivity.class, R.id.web},
                {com.welbeno.wckc.WebviewActivity_LoadHelp.class, R.id.web}, {com.welbeno.wckc.activity.ShortcutScanActivity.class, R.id.tv_vson},
                {com.welbeno.wckc.charger.Activity_ChargerBespeak.class, R.id.et_platenumber},
                {com.welbeno.wckc.charger.Activity_ChargingByInputNum.class, R.id.et_chargernum},
                {com.welbeno.wckc.charger.Activity_ChargingOrder_Coupon_v2.class, R.id.ed_input_exchange_code},
                {com.welbeno.wckc.charger.Activity_ChargingRunning.class, R.id.btn_stopcharging},
                {com.welbeno.wckc.charger.Activity_ChargingRunning_v3.class, R.id.holoCircularProgressBar},
                {com.welbeno.wckc.charger.Activity_ChargingRunning_v4.class, R.id.wbProgress},
                {com.welbeno.wckc.mainpage.FaultReportActivity.class, R.id.et_reason}, {com.welbeno.wckc.mainpage.MainPageActivity.class, android.R.id.content},
                {com.welbeno.wckc.order.Activity_AllOrder_Balance.class, R.id.tv_allorder_orderno},
                {com.welbeno.wckc.order.Activity_AllOrder_Invoice.class, R.id.elv_order_list},
                {com.welbeno.wckc.order.Activity_OrderRecord_v3.class, R.id.rv_list}, {com.welbeno.wckc.refund.Activity_Refund.class, R.id.tv_refund_order},
                {com.welbeno.wckc.search.Activity_ChargerList.class, R.id.llayout_nearbyinfo},
                {com.welbeno.wckc.search.Activity_Search_v2.class, R.id.lv_searchhistory}, {Activity_Message.class, R.id.list},
                {Activity_MyWallet.class, R.id.tv_balance}, {Activity_Recharge.class, R.id.rg_orderpay_type},
                {Activity_Login.class, R.id.bt_login}, {Activity_UserForgetPWD.class, R.id.btn_captcha_send},
                {com.welbeno.wckc.wificharge.ZbarScanActivity_offline.class, R.id.zbarview}, {com.zbar.NormalScanQRActivity.class, R.id.zbarview},
                {com.zbar.ZbarScanActivity.class, R.id.zbarview}, {com.welbeno.wckc.activity.Dialog6029Activity.class, android.R.id.content}};
        // Every screen gets the same empty "orderno" extra, so those that read it find a value.
        for (Object[] screen : screens) {
            // The unchecked cast is needed because the rows are Object arrays; every first entry
            // is an Activity class.
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) screen[0];
            OldApp.open(OldApp.intent(type).putExtra("orderno", ""), (Integer) screen[1]);
        }
    }

    /** 分享 on the personal centre opens the system's share sheet. */
    @Test
    public void theShareRowOpensTheShareSheet() {
        OldApp.init();
        Activity mine = OldApp.open(OldApp.intent(com.welbeno.wckc.Activity_MyInfo.class), R.id.lina_share);
        // Field 0 means nothing is typed, only the share row is tapped.
        typeAndTap(mine, 0, null, R.id.lina_share);
        // The tap starts a chooser intent, which is read as the next activity the screen started.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(mine).getNextStartedActivity().getAction());
    }

    /** 支付 on an order with no charging part pays it by its own number; the stand-in has no such order. */
    @Test
    public void anOrderWithoutAChargingPartIsPaidByItsNumber() throws Exception {
        // B-NONE is an order number the server has no order for, so paying it must fail.
        loggedIn();
        Activity balance = OldApp.open(OldApp.intent(com.welbeno.wckc.order.Activity_AllOrder_Balance.class).putExtra("orderno", "B-NONE"), R.id.btn_order_submit);
        typeAndTap(balance, 0, null, R.id.btn_order_submit);
        // The wait ends only on the pay-failure toast text.
        StandInLogin.waitFor("the pay's answer", () -> "扣款失败。请重试".equals(MainShellTest.toastText()));
        // a coupon picked while the order's coupons could not be had leaves the coupon row as it was
        typeAndTap(balance, 0, null, R.id.tv_coupon);
        // A result carrying coupon_code SAVE5 is delivered as if the coupon screen returned it
        // with RESULT_OK.
        shadowOf(balance).receiveResult(shadowOf(balance).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("coupon_code", "SAVE5"));
        // The row still shows the no-coupon text even after that result.
        assertEquals("暂无可用优惠券", ((TextView) balance.findViewById(R.id.tv_coupon)).getText().toString());
    }

    /** Logged in, the personal centre shows the wallet's balance, and its balance and favourite checks end once answered. */
    @Test
    public void thePersonalCentresChecksEndOnceAnswered() throws Exception {
        loggedIn();
        Activity mine = OldApp.open(OldApp.intent(com.welbeno.wckc.Activity_MyInfo.class), R.id.lina_share);
        TextView money = mine.findViewById(R.id.tv_money_num);
        // Matching on "200" alone makes the wait independent of how the balance is formatted.
        StandInLogin.waitFor("the balance", () -> money.getText().toString().contains("200"));
        assertTrue(OldApp.taskEnds(com.welbeno.wckc.tools.util.CheckChargingInfoRunnable.class));
    }

    /** Types the text into the screen's field (0: none), then taps the button. */
    private static void typeAndTap(Activity screen, int field, String text, int button) {
        // Resource ids are never 0, so 0 marks that no field is typed into and text is ignored.
        if (field != 0) ((TextView) screen.findViewById(field)).setText(text);
        // Resetting lastClickTime to 0 before each click means every tap starts from the same
        // ClickGuard state, whatever tap came before it.
        ClickGuard.lastClickTime = 0;
        screen.findViewById(button).performClick();
    }

    /** Logged in to the older screens as the seed account 13800000001, as Activity_Login leaves it. */
    private static void loggedIn() {
        // Saves only the account and the logged-in flag; no password or session id is stored.
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
    }

    /** The older login as 13800000001 with the password typed: let in, or refused with the server's message. */
    private static void login(String password, boolean letIn) throws Exception {
        // Each call opens a fresh login screen, so a refused attempt leaves nothing behind for the
        // next one.
        Activity_Login login = OldApp.open(OldApp.intent(Activity_Login.class), R.id.bt_login);
        ((TextView) login.findViewById(R.id.et_name)).setText("13800000001");
        // The account is typed first, then the password, and the login button is tapped.
        typeAndTap(login, R.id.et_password, password, R.id.bt_login);
        TextView message = login.findViewById(R.id.login_message);
        // A successful login finishes the screen with RESULT_OK; a refusal keeps it open with the
        // message view visible and holding the refusal text.
        if (letIn) {
            StandInLogin.waitFor("the login and the user's details", login::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        } else StandInLogin.waitFor("the refusal", () -> message.getVisibility() == View.VISIBLE && "手机号或密码错误".contentEquals(message.getText()));
    }

    @Test
    public void olderLoginTakesTheChangedPasswordAndLogoutEndsItsSession() throws Exception {
        OldApp.init();
        // The wrong password goes first so the refusal path runs before any session exists.
        login("wrong-pass", false);
        login("pass1234", true);
        assertTrue(Activity_Control.isLogin());

        // 修改密码: the old password checked; the next login takes the new one and refuses the old
        UpdatePwdActivity change = OldApp.open(OldApp.intent(UpdatePwdActivity.class), R.id.btn_ok);
        ((TextView) change.findViewById(R.id.et_oldpassword)).setText("pass1234");
        ((TextView) change.findViewById(R.id.et_password)).setText("pass4321");
        // The confirmation is typed last, right before the tap; old, new and confirmation are all
        // filled in when OK is pressed.
        typeAndTap(change, R.id.et_confirm_pwd, "pass4321", R.id.btn_ok);
        // The screen finishing is taken as the change being accepted.
        StandInLogin.waitFor("the change", change::isFinishing);
        // After the change the old password must be refused and the new one let in.
        login("pass1234", false);
        login("pass4321", true);

        // 退出登录 ends that login's session: the authorization file, given for it before, is refused
        String session = AppUtils.getString(MainApplication.instance.SP_USERINFO_SESSIONID);
        // Before logout this session's authorization file request succeeds.
        assertTrue(authFile(session).contains("authorizationfile"));
        // Drains the requests recorded so far until takeRequest returns null, so only requests
        // sent after the logout tap remain.
        while (app.server.takeRequest() != null) { }
        typeAndTap(OldApp.open(OldApp.intent(Activity_Setting.class), R.id.llayout_logout), 0, null, R.id.llayout_logout);
        // The /logout request is looked up before the session is checked again, so the check
        // follows the logout call.
        app.request("/logout");
        // The same session id now gets the expired-login reply instead of the file.
        assertTrue(authFile(session).contains("登录已过期"));
    }

    /** After an upgrade the welcome pages log the user out and keep the account and password; when the network comes back the base screens log in again. */
    @Test
    public void theBaseScreensLogInAgainWhenTheNetworkComesBack() throws Exception {
        // Sets up saved credentials: the account, the password through PasswordEncoder, and the
        // logged-in flag.
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_PWD, PasswordEncoder.encode("pass1234"));
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
        // Opening the welcome screen is expected to clear the login while keeping the saved
        // account and password.
        Activity welcome = OldApp.open(OldApp.intent(com.welbeno.wckc.Activity_Welcome.class), R.id.btn_gotomainactivity);
        assertFalse(Activity_Control.isLogin());
        ClickGuard.lastClickTime = 0;
        // The click starts the main screen, which is then opened from the welcome screen's next
        // started intent.
        welcome.findViewById(R.id.btn_gotomainactivity).performClick();
        Activity main = OldApp.open(shadowOf(welcome).getNextStartedActivity(), R.id.fl_container);
        // A connectivity broadcast makes the base screen log in with the saved account and
        // password.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandInLogin.waitFor("the login", Activity_Control::isLogin);
        assertTrue(authFile(AppUtils.getString(MainApplication.instance.SP_USERINFO_SESSIONID)).contains("authorizationfile")); // a session of the server's

        // a password that the server refuses leaves the user logged out, with no session
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_PWD, PasswordEncoder.encode("wrong-pass"));
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, false);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The session id emptied is the sign that the refusal was handled.
        StandInLogin.waitFor("the refusal", () -> AppUtils.getString(MainApplication.instance.SP_USERINFO_SESSIONID).isEmpty());
        assertFalse(Activity_Control.isLogin());
    }

    /**
     * Requests the authorization file for the seed account with the given session and blocks until
     * the callback sets the reply, which is returned as is.
     */
    private static String authFile(String session) throws Exception {
        // A one-element array lets the lambda store the reply.
        String[] reply = {null};
        new ApiClient().getAuthFile("13800000001", session, r -> reply[0] = r);
        StandInLogin.waitFor("the authorization file", () -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void aNewPhoneRegistersWithTheCodeItWaitedFor() throws Exception {
        OldApp.init();
        Activity_UserAdd add = OldApp.open(OldApp.intent(Activity_UserAdd.class), R.id.bt_adduser);
        // Typing the new phone number and tapping send asks the server for a code.
        typeAndTap(add, R.id.username, "13900000009", R.id.btn_captcha_send);
        TextView resend = add.findViewById(R.id.btn_captcha_resend);
        // The resend button's countdown text, ending in the seconds suffix, shows the code request
        // was answered.
        StandInLogin.waitFor("the countdown", () -> resend.getText().toString().endsWith("s 后重发"));

        ((TextView) add.findViewById(R.id.password)).setText("pass9999");
        ((TextView) add.findViewById(R.id.tv_carnum)).setText("A99999");
        ((TextView) add.findViewById(R.id.tv_car_type)).setText("Brand One--Model One");
        ((CheckBox) add.findViewById(R.id.cb_agreement)).setChecked(true);
        // smsCode returns the code the server issued for this phone, so the registration uses the
        // code it waited for.
        typeAndTap(add, R.id.et_captcha, app.server.smsCode("13900000009"), R.id.bt_adduser);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button is pressed, the screen finishing means the
        // registration went through.
        StandInLogin.waitFor("the registration", add::isFinishing);
        // The result intent hands the registered phone back under "username".
        assertEquals("13900000009", shadowOf(add).getResultIntent().getStringExtra("username"));
    }

    @Test
    public void myWalletShowsTheBalanceAndItsRecords() throws Exception {
        loggedIn();
        Activity_MyWallet wallet = OldApp.open(OldApp.intent(Activity_MyWallet.class), R.id.tv_balance);
        TextView balance = wallet.findViewById(R.id.tv_balance);
        // The balance text must be exactly the amount with two decimals and the unit.
        StandInLogin.waitFor("the balance", () -> "200.00 元".contentEquals(balance.getText()));

        typeAndTap(wallet, 0, null, R.id.tv_tiele_right); // 明细
        Activity records = OldApp.open(shadowOf(wallet).getNextStartedActivity(), R.id.lv_ledgerrecord);
        ListView list = records.findViewById(R.id.lv_ledgerrecord);
        // The records list must hold exactly two entries.
        StandInLogin.waitFor("the records", () -> list.getAdapter().getCount() == 2);
        // getView builds the second row from the adapter so its fields can be read.
        View recharge = list.getAdapter().getView(1, null, list);
        assertEquals("充值-微信充值", ((TextView) recharge.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("+220.00元", ((TextView) recharge.findViewById(R.id.tv_money)).getText().toString());

        typeAndTap(wallet, 0, null, R.id.llayout_mywallet_recharge); // the 充值 row
        // The recharge row's tap starts Activity_Recharge, checked by the started intent's class
        // name.
        assertEquals(Activity_Recharge.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSavedProfileComesBackAndFeedbackReachesTheServer() throws Exception {
        loggedIn();
        Activity_UserInfoEdit edit = OldApp.open(OldApp.intent(Activity_UserInfoEdit.class), R.id.btn_save);
        // Waiting for the name from the server makes sure the details have loaded before anything
        // is typed.
        StandInLogin.waitFor("the details", () -> "Test Driver".equals(text(edit, R.id.et_userinfo_name)));
        assertEquals("the birthday the server holds", "1990-01-01", text(edit, R.id.tv_userinfo_birthday));
        ((TextView) edit.findViewById(R.id.et_userinfo_email)).setText("driver@example.com");
        ((TextView) edit.findViewById(R.id.tv_userinfo_gender)).setText("女");
        // The name is typed last, right before the save tap; email and gender were set just
        // before.
        typeAndTap(edit, R.id.et_userinfo_name, "Dana", R.id.btn_save);
        StandInLogin.waitFor("the save", edit::isFinishing);
        loggedIn(); // a new start: the details come from the server again
        Activity_UserInfoEdit again = OldApp.open(OldApp.intent(Activity_UserInfoEdit.class), R.id.btn_save);
        // All four fields must come back together, including the birthday, which was never edited.
        StandInLogin.waitFor("the saved details", () -> "Dana".equals(text(again, R.id.et_userinfo_name))
                && "driver@example.com".equals(text(again, R.id.et_userinfo_email)) && "女".equals(text(again, R.id.tv_userinfo_gender)) && "1990-01-01".equals(text(again, R.id.tv_userinfo_birthday)));

        // 意见反馈: the trimmed text joins the server's feedback
        int sent = app.server.feedback.size();
        // The text is sent with spaces on both ends.
        typeAndTap(OldApp.open(OldApp.intent(Activity_Feedback.class), R.id.et_feedback), R.id.et_feedback, " The map is slow ", R.id.btn_feedback_submit);
        // The wait ends when the server's feedback list has grown by one; the earlier size indexes
        // the new entry.
        StandInLogin.waitFor("the feedback", () -> app.server.feedback.size() == sent + 1);
        // The stored entry holds the trimmed text and the logged-in account as mobile.
        assertEquals(Map.of("suggestion", "The map is slow", "mobile", "13800000001"), app.server.feedback.get(sent));
    }

    private static String text(Activity screen, int id) {
        // Reads a TextView's current text as a String.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void anOlderAlipayRechargeEndsAtThePayAppsCancel() throws Exception {
        loggedIn();
        // The recharge screen is opened on its next button.
        Activity_Recharge recharge = OldApp.open(OldApp.intent(Activity_Recharge.class), R.id.btn_next);
        // an amount is one choice: tapping another unchecks the first
        typeAndTap(recharge, 0, null, R.id.btn_value3); // each amount reads what it puts in the field
        // The preset's label must equal the field's text followed by the unit.
        assertEquals(((TextView) recharge.findViewById(R.id.btn_value3)).getText().toString(),
                ((TextView) recharge.findViewById(R.id.et_money)).getText() + "元");
        // Two more presets are tapped in turn to check that only the last stays checked.
        typeAndTap(recharge, 0, null, R.id.btn_value2);
        typeAndTap(recharge, 0, null, R.id.btn_value1);
        assertFalse(((RadioButton) recharge.findViewById(R.id.btn_value2)).isChecked());
        // Alipay is chosen as the payment route before the amounts are tried.
        typeAndTap(recharge, 0, null, R.id.llayout_alipay);
        typeAndTap(recharge, R.id.et_money, "3001", R.id.btn_next); // over the single-recharge limit
        // The over-limit amount is refused at once with the limit toast.
        assertEquals("单次充值金额最高不超过3000元", MainShellTest.toastText());
        typeAndTap(recharge, R.id.et_money, "50", R.id.btn_next);

        // The Alipay PayTask answers cancelled, and the screen turns that into the cancel toast.
        StandInLogin.waitFor("the Alipay stand-in's answer", () -> "您取消了支付！请核对后重新支付!".equals(MainShellTest.toastText()));
        // The server recorded the recharge order before payment, with money read as the double
        // 50.0.
        assertEquals(50.0, app.server.rechargeOrders("13800000001").get(0).get("money"));
    }

    @Test
    public void checkUpdateOffersTheServersNewerVersionAndSaysWhenThereIsNone() throws Exception {
        // With no newVersion set on the server, the check must answer with soft_update_no.
        OldApp.init();
        Activity_Setting setting = OldApp.open(OldApp.intent(Activity_Setting.class), R.id.llayout_bbsm);
        typeAndTap(setting, 0, null, R.id.llayout_bbsm);
        StandInLogin.waitFor("no newer version", () -> setting.getString(R.string.soft_update_no).equals(MainShellTest.toastText()));

        // A non-mandatory version 9.9.9 whose app URL is on this server.
        app.server.newVersion = Map.of("appVersion", "9.9.9", "appUrl", app.server.url() + "/app.apk", "appNote", "Faster start", "isMandatoryUpdate", false);
        // The finally block clears newVersion, so later tests sharing the class rule's server are
        // offered no update.
        try {
            typeAndTap(setting, 0, null, R.id.llayout_bbsm);
            StandInLogin.waitFor("the newer version", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // The dialog title shows the offered version.
            assertEquals("有新版本啦！( v9.9.9 )", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        } finally {
            app.server.newVersion = null;
        }
    }

    @Test
    public void aboutUsAndTheAgreementOpenFromTheSettings() {
        OldApp.init();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a device, only declared screens start
        Activity_Setting setting = OldApp.open(OldApp.intent(Activity_Setting.class), R.id.llayout_aboutus);
        // The settings screen itself holds no rl_about row; the about rows belong to the screen
        // opened next.
        assertEquals("the current screen's rows", null, setting.findViewById(R.id.rl_about));
        typeAndTap(setting, 0, null, R.id.llayout_aboutus);
        Intent next = shadowOf(setting).getNextStartedActivity();
        // With checkActivities on, the about screen must be a declared activity to start.
        assertEquals(Activity_AboutUs.class.getName(), next.getComponent().getClassName());
        OldApp.open(next, 0);

        typeAndTap(setting, 0, null, R.id.llayout_agreement); // its page comes from the server the setting names
        WebView page = OldApp.open(shadowOf(setting).getNextStartedActivity(), R.id.wv_content).findViewById(R.id.wv_content);
        // The agreement page is the server's base URL followed by the agreement path, read from
        // the WebView's last loaded URL.
        assertEquals(app.server.url() + "/portal/pages/system/phoneApp/appAgreement.jsp", shadowOf(page).getLastLoadedUrl());
    }
}
