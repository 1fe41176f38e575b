/*
 * Drives LoginActivity and the screens it leads to through whole account flows, reading the SMS
 * codes back from the server that StandInLogin starts. Helpers search the live view tree for views
 * that are actually shown, because fragments further back keep their views. clickShown and settle
 * move the clocks on before acting. forResult and giveBack build a screen started for a result and
 * pass its result back by hand, sharing the static pending intent between the two calls. Before
 * each test the session token and the agreement flag are reset, and after each test WeChat is
 * reported as not installed again.
 */
package com.welbeno.wckc.activity.user;

import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static com.welbeno.wckc.activity.user.LoginScreensTest.click;
import static com.welbeno.wckc.activity.user.LoginScreensTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.session.UserSession;
import app.util.KvStore;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.wxapi.WXEntryActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import standin.StandInServer;

/** From the login screen against the stand-in server: register, WeChat sign-in and binding, password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Static so the static helpers, such as slide, can read SMS codes. Reassigned before every
     * test.
     */
    static StandInServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = StandInLogin.start();
        // Overwrites any token that a previous test's login left in the shared UserSession
        // singleton.
        UserSession.INSTANCE.setToken("");
        // Set before any activity is built, so every screen reads the agreement flag as true.
        KvStore.INSTANCE.putConfigFlag("key_user_is_agree", true);
    }

    @After
    public void noWeChat() {
        // testInstalled is a static on WXAPIFactory that outlives each test. Only the WeChat test
        // sets it to true, so it is cleared after every test.
        WXAPIFactory.testInstalled = false;
    }

    /** Opens the login screen and goes past the phone step with a registered number. */
    static Activity toCodeLogin(String phone) throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        click(a, R.id.tv_next);
        // The code-login step counts as reached only once btn_login is actually shown.
        waitFor(() -> shown(a, R.id.btn_login) != null);
        return a;
    }

    /** The view with this id that is on screen (fragments further back keep theirs hidden). */
    static View shown(Activity a, int id) {
        return find(a.getWindow().getDecorView(), id);
    }

    private static View find(View v, int id) {
        // Depth-first search that returns the first matching view for which isShown is true.
        // isShown requires the view and all its ancestors to be visible. It returns null if no
        // shown view matches.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks once a person's second has passed on the app's clocks (posted work runs, the click guard opens). */
    static void clickShown(Activity a, int id) throws InterruptedException {
        // settle runs a second of looper time. The sleep then lets a second of real time pass as
        // well, so the click lands after both kinds of clock have moved on.
        settle();
        Thread.sleep(1000);
        shown(a, id).performClick();
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the key with this label on a screen's own keyboard. */
    static void key(View root, String label) {
        // A missing key fails with its label in the message instead of a null pointer.
        View k = findText(root, label);
        assertNotNull("key " + label, k);
        k.performClick();
        // Idling after each key applies its posted updates before the next key is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View v, String text) {
        // A match must be shown, carry exactly this text and have a click listener, so text that
        // only displays the same label is skipped.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Drags the slider captcha that the screen opened; the server then "sends" the SMS. */
    static void slide(String phone) throws InterruptedException {
        // Waits until Robolectric records a popup window and that popup is showing.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View handle = popup.getContentView().findViewById(R.id.verify_slider_title);
        // One down at x 0 and one up at x 120, 300 ms later by event time, with no move events
        // between them.
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 120f, 0f, 0));
        // The server has a code for this phone only after the captcha passes and the app requests
        // the SMS.
        waitFor(() -> server.smsCode(phone) != null);
    }

    /** Runs a screen that the activity started for a result and hands its result back. */
    static Activity forResult(Activity a) {
        // Takes the next start-for-result request from the shadow. The assertion fails if the last
        // action did not start a screen for a result.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(req);
        Activity screen = Robolectric.buildActivity(classOf(req.intent), req.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // There is only one static slot, so each forResult must be followed by its giveBack before
        // the next forResult.
        pending = req.intent;
        return screen;
    }

    static Intent pending;

    static void giveBack(Activity a, Activity screen) {
        // The screen must already have called finish, otherwise its result code and intent are not
        // final.
        assertTrue(screen.isFinishing());
        // Passing the original request intent lets the shadow find its request code and call
        // onActivityResult on the calling activity.
        shadowOf(a).receiveResult(pending, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent i) {
        try {
            // The class is resolved from the intent's explicit component. A missing class becomes
            // an AssertionError so the test fails without checked exceptions.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newPhoneRegistersWithPasswordAndFirstCar() throws Exception {
        String phone = "13900000005";
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        // This number has no account, so the flow leads to the get-code step with a countdown
        // rather than to code login.
        click(a, R.id.tv_next);
        waitFor(() -> shown(a, R.id.tv_countdown_time) != null);
        clickShown(a, R.id.tv_countdown_time);
        slide(phone);
        // Lets the code-entry view take the work posted after the slide before the code is typed.
        settle();
        ((EditText) shown(a, R.id.et_virification)).setText(server.smsCode(phone));
        // No button is pressed after typing the code. The password step is expected to appear on
        // its own.
        waitFor(() -> shown(a, R.id.iv_password_visilbe) != null);

        ((EditText) shown(a, R.id.et_password)).setText("abc");
        // The password starts masked.
        assertTrue(((EditText) shown(a, R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod); // masked until the eye is tapped
        clickShown(a, R.id.tv_next);
        // "abc" has 3 characters, below the 6–32 range in the toast, so the step is refused.
        // "newpass88" has 9 characters and passes.
        assertEquals("密码必须是6~32位", toastText());
        ((EditText) shown(a, R.id.et_password)).setText("newpass88");
        clickShown(a, R.id.tv_next);
        waitFor(() -> shown(a, R.id.tv_car_num) != null);

        clickShown(a, R.id.tv_car_num);
        Activity plate = forResult(a);
        // Six keys give a six-character plate, which is refused. The seventh key, "5", makes
        // "粤B12345", which is saved.
        for (String k : new String[]{"粤", "B", "1", "2", "3", "4"}) key(plate.getWindow().getDecorView(), k);
        click(plate, R.id.btn_save);
        assertEquals("请输入正确的车牌号", toastText());
        key(plate.getWindow().getDecorView(), "5");
        click(plate, R.id.btn_save);
        giveBack(a, plate);
        assertEquals("粤B12345", ((TextView) shown(a, R.id.tv_car_num)).getText().toString());

        clickShown(a, R.id.tv_car_type);
        Activity type = forResult(a);
        ListView brands = type.findViewById(R.id.lv_brand);
        // Brands and models each load two entries. Brand position 0 and model position 1 show as
        // "Brand One-Model One Plus", the two names joined by a hyphen.
        waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 2);
        brands.performItemClick(null, 0, 0);
        ListView models = type.findViewById(R.id.lv_model);
        waitFor(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2);
        models.performItemClick(null, 1, 1);
        giveBack(a, type);
        assertEquals("Brand One-Model One Plus", ((TextView) shown(a, R.id.tv_car_type)).getText().toString());

        clickShown(a, R.id.tv_login);
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(phone, UserSession.INSTANCE.getUser().getMobile());

        // The account created above should now own exactly the one car entered during
        // registration.
        Activity cars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        waitFor(() -> BenefitScreensTest.rows(cars, R.id.rv_car) == 1);
        assertEquals(1, BenefitScreensTest.rows(cars, R.id.rv_car));

        // Logs in again as the new user to check that the password set at registration works
        // through the normal code-login step.
        UserSession.INSTANCE.setToken("");
        Activity again = toCodeLogin(phone);
        ((EditText) again.findViewById(R.id.et_password)).setText("newpass88");
        click(again, R.id.btn_login);
        waitFor(again::isFinishing);
        assertTrue(again.isFinishing());
    }

    @Test
    public void weChatSignInWithoutWeChatIsRefusedThenBindsAPhoneWhenWeChatAnswers() throws Exception {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // WeChat is not reported as installed yet, so the tap only shows the not-installed toast
        // and sends nothing.
        click(a, R.id.tv_wx_login);
        assertEquals("您未安装微信！", toastText());

        // Both the factory flag and the package manager entry are set before the next tap.
        WXAPIFactory.testInstalled = true;
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(a, R.id.tv_wx_login);
        // Each WeChat sign-in attempt adds one request, so the count is 1 here and 2 after
        // binding.
        assertEquals(1, WXAPIFactory.sentRequests.size());
        weChatAnswers("openid-new");
        // An openid the server does not know leads to the phone-binding form with its get-code
        // button.
        waitFor(() -> shown(a, R.id.tv_get_code) != null);

        String phone = "13900000006";
        ((EditText) shown(a, R.id.et_phone)).setText(phone);
        clickShown(a, R.id.tv_get_code);
        waitFor(() -> server.smsCode(phone) != null);
        ((EditText) shown(a, R.id.et_code)).setText(server.smsCode(phone));
        clickShown(a, R.id.btn_login);
        assertEquals(2, WXAPIFactory.sentRequests.size());
        // The second answer reuses the same openid, now paired with the bound phone, and the login
        // screen finishes.
        weChatAnswers("openid-new");
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(phone, UserSession.INSTANCE.getUser().getMobile());
    }

    /** WeChat returns to the app through its callback screen with the sign-in code. */
    private static void weChatAnswers(String code) {
        // wx_type 1 with error code 0 delivers a successful sign-in carrying this code. Only
        // create() is run, then the looper is idled so the posted result reaches LoginActivity.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra("wx_type", 1).putExtra("wx_err_code", 0).putExtra("wx_code", code);
        Robolectric.buildActivity(WXEntryActivity.class, answer).create();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgottenPasswordIsResetBySms() throws Exception {
        String phone = "13800000002";
        Activity a = toCodeLogin(phone);
        click(a, R.id.tv_cannot_get_code);
        waitFor(() -> shown(a, R.id.et_phone) != null);
        // The phone is not typed again here. The reset step is expected to carry it over from the
        // login step.
        clickShown(a, R.id.tv_next);
        slide(phone);
        waitFor(() -> shown(a, R.id.et_virification) != null);
        settle();
        ((EditText) shown(a, R.id.et_virification)).setText(server.smsCode(phone));
        waitFor(() -> shown(a, R.id.iv_password_visilbe) != null);
        ((EditText) shown(a, R.id.et_password)).setText("reset2026");
        clickShown(a, R.id.tv_next);
        // After the reset the flow returns to code login, where the new password must work.
        waitFor(() -> shown(a, R.id.btn_login) != null);

        ((EditText) shown(a, R.id.et_password)).setText("reset2026");
        clickShown(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(phone, UserSession.INSTANCE.getUser().getMobile());
    }
}
