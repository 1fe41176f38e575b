/*
 * Drives the login screen through its phone step and its password or SMS-code login, and the Mine
 * tab across a logout, against the StandInServer that each test's setup starts. Setup clears the
 * stored token and sets the agreement flag, so every test begins logged out. Every tap goes
 * through click so that the app's click guard has passed, and anything that depends on a server
 * reply is awaited with waitFor before it is asserted. click and toastText are also imported by
 * the other screen tests.
 */
package com.welbeno.wckc.activity.user;

import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.session.UserSession;
import app.util.KvStore;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.common.SettingActivity;
import com.welbeno.wckc.activity.main.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import q.rorbin.badgeview.QBadgeView;
import standin.StandInServer;

/** LoginActivity → PhoneInputFragment → CodeLoginFragment against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /**
     * Static so that lambdas and helpers in this class can reach the server that the latest setup
     * started, as the SMS test does when it reads the sent code.
     */
    static StandInServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        // Each test gets a fresh server, and the two lines below leave the app logged out with the
        // agreement already accepted.
        server = StandInLogin.start();
        UserSession.INSTANCE.setToken("");
        KvStore.INSTANCE.putConfigFlag("key_user_is_agree", true);
    }

    /** Clicks after the app's own one-second click guard (on the wall clock) has passed. */
    static void click(Activity a, int id) throws InterruptedException {
        // Idling two seconds of looper time runs any pending main-thread work and moves the looper
        // clock past the guard; the real sleep then covers the wall clock as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1000);
        a.findViewById(id).performClick();
    }

    static String toastText() {
        // Returns null when no toast has been shown yet, so callers comparing with equals keep
        // waiting. A toast with a custom view yields the joined text of every TextView in it, in
        // tree order; one without a view falls back to its plain text.
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        if (v == null) return ShadowToast.getTextOfLatestToast();
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /**
     * Walks depth first, parent before children. For a layout holding an icon and one TextView
     * reading 账号或密码错误, the result is just that text.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Starts the login screen and goes past the phone step with a registered number. */
    static Activity toCodeLogin(String phone) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be clicked.
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        click(a, R.id.tv_next);
        // The password field belongs to the next fragment, so the phone step has finished only
        // once the login button is both present and shown.
        waitFor(() -> a.findViewById(R.id.btn_login) != null && a.findViewById(R.id.btn_login).isShown());
        assertNotNull(a.findViewById(R.id.btn_login));
        return a;
    }

    @Test
    public void passwordLoginShowsServerMessageThenLogsIn() throws Exception {
        // The first attempt uses a wrong password, so the server's message shows and the screen
        // stays open. The second, correct attempt must finish the screen and store both a token
        // and the account's customer id.
        Activity a = toCodeLogin("13800000001");
        EditText password = a.findViewById(R.id.et_password);
        password.setText("wrong-pass");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod); // masked until the eye is tapped
        // Tapping the eye swaps the transformation, so the typed text is no longer masked.
        click(a, R.id.iv_pwd_visible);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(a, R.id.btn_login);
        waitFor(() -> "账号或密码错误".equals(toastText()));
        assertEquals("账号或密码错误", toastText());
        assertTrue(!a.isFinishing());

        ((EditText) a.findViewById(R.id.et_password)).setText("pass1234");
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        // A non-empty token and customer id 10001 show that the session was filled from the login
        // reply.
        assertTrue(UserSession.INSTANCE.getToken().length() > 0);
        assertEquals("10001", UserSession.INSTANCE.getUser().getCustId());
    }

    @Test
    public void emptyPasswordIsRefusedByTheApp() throws Exception {
        Activity a = toCodeLogin("13800000002");
        click(a, R.id.btn_login);
        // No waitFor is used here, because an empty password is refused on the device: one idle of
        // the looper is enough for the toast, and the token stays as setup left it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码不能为空", toastText());
        assertEquals("", UserSession.INSTANCE.getToken());
    }

    @Test
    public void smsCodeLoginAfterSliderReadsCodeFromServer() throws Exception {
        String phone = "13800000002";
        Activity a = toCodeLogin(phone);
        // the page opens on the password: 验证码登录 is offered and the first tap shows the code field
        assertEquals("验证码登录", ((TextView) a.findViewById(R.id.tv_switch_type)).getText().toString());
        assertTrue(!a.findViewById(R.id.ll_code).isShown());
        click(a, R.id.tv_switch_type);
        assertTrue(a.findViewById(R.id.ll_code).isShown());
        click(a, R.id.tv_get_code);
        // The slider opens as a popup window on the application rather than in the activity's
        // views, so it is looked up through the application's shadow.
        waitFor(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View handle = popup.getContentView().findViewById(R.id.verify_slider_title);
        long t = SystemClock.uptimeMillis();
        // A press at x 0 and a release at x 120, three hundred milliseconds later, drag the
        // slider. The test then waits until the server holds a code for this phone and the popup
        // has closed.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 120f, 0f, 0));
        waitFor(() -> server.smsCode(phone) != null && !popup.isShowing());
        // The code is read from what the server recorded as sent, not from the screen.
        String code = server.smsCode(phone);
        assertNotNull(code);

        ((EditText) a.findViewById(R.id.et_code)).setText(code);
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals(phone, UserSession.INSTANCE.getUser().getMobile());
    }

    /** The number on the Mine tab's badge (-1 a dot, 0 none). */
    private static int tabBadge(MainActivity main) {
        try {
            Field badge = MainActivity.class.getDeclaredField("badgeView");
            badge.setAccessible(true);
            return badge.get(main) == null ? 0 : ((QBadgeView) badge.get(main)).getBadgeNumber();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mineShowsWhoeverLogsInAfterALogout() throws Exception {
        // The Mine fragment is opened before any login, so its name and balance views already
        // exist and must update in place.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.dtv4);
        View mine = main.getMyFragment().requireView();
        TextView name = mine.findViewById(R.id.tv_username), money = mine.findViewById(R.id.tv_money_recharge);
        WalletScreensTest.logIn("13800000001", "pass1234");
        // The first account must show its name, a balance containing 200, the member panel and a
        // dot badge (-1) once its data has arrived.
        waitFor("the first user", () -> "Test Driver".contentEquals(name.getText()) && money.getText().toString().contains("200")
                && mine.findViewById(R.id.cl_member).isShown() && tabBadge(main) == -1);
        assertTrue(mine.findViewById(R.id.swipe_refresh_layout).isEnabled());

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.btn_logout);
        // This real second matches the wall-clock wait in click, because the dialog's button is
        // tapped directly rather than through click.
        Thread.sleep(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // After the logout the member panel hides and the badge is 0, so nothing of the first
        // account carries over.
        waitFor("no member state or badge of the first user", () -> !mine.findViewById(R.id.cl_member).isShown() && tabBadge(main) == 0);
        WalletScreensTest.logIn("13800000002", "pass5678");
        // The same view objects now have to show the second account's name and its balance of 50.
        waitFor("the second user", () -> "Fleet User".contentEquals(name.getText()) && money.getText().toString().contains("50"));
    }
}
