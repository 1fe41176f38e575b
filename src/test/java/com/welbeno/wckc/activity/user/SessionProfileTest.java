/*
 * Checks account cancellation and the profile screen's name and avatar against the StandInServer,
 * starting every test logged in as 13800000001. Setup starts a fresh server, clears the token and
 * logs in through the password step, then asserts that a token was stored, so tests can open the
 * settings and profile screens directly. Taps use LoginScreensTest.click, and messages are read
 * with its toastText.
 */
package com.welbeno.wckc.activity.user;

import static com.welbeno.wckc.activity.user.LoginScreensTest.click;
import static com.welbeno.wckc.activity.user.LoginScreensTest.toastText;
import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import app.session.UserSession;
import app.util.KvStore;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.common.SettingActivity;
import com.welbeno.wckc.activity.common.UnRegisterActivity;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

/** Cancelling the account (stored-token login and logout run in MainShellTest and ServiceScreensTest), and name and avatar, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SessionProfileTest {
    static StandInServer server;

    @Before
    public void logIn() throws Exception {
        server = StandInLogin.start();
        KvStore.INSTANCE.putConfigFlag("key_user_is_agree", true);
        UserSession.INSTANCE.setToken("");
        // Only the phone step comes from AccountScreensTest; the password and the login tap follow
        // here. Waiting for the login screen to finish means the session is filled before any test
        // runs.
        Activity login = AccountScreensTest.toCodeLogin("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertTrue(UserSession.INSTANCE.getToken().length() > 0);
    }

    @Test
    public void cancelledAccountIsLoggedOutAndCannotLogInAgain() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The top-right action opens a sheet dialog whose first row leads to cancellation. That
        // row is tapped only after a real second, so the guard window started by the action tap
        // has passed.
        click(settings, R.id.iv_action_right);
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lv_container);
        Thread.sleep(1000);
        sheet.performItemClick(null, 0, 0);
        // Robolectric only records the started intent, so the cancellation screen is built from it
        // by hand to carry the flow on.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(UnRegisterActivity.class.getName(), next.getComponent().getClassName());
        Activity cancel = Robolectric.buildActivity(UnRegisterActivity.class, next).setup().get();
        click(cancel, R.id.btn_submit);
        waitFor(cancel::isFinishing);
        assertTrue(cancel.isFinishing());
        // A successful cancellation clears the stored token, the same state a logout leaves.
        assertEquals("", UserSession.INSTANCE.getToken());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        // Entering the cancelled number again shows the code step's countdown instead of the
        // password page, which the assertion takes as the phone registering anew.
        click(login, R.id.tv_next);
        waitFor(() -> AccountScreensTest.shown(login, R.id.tv_countdown_time) != null);
        assertTrue("the phone registers anew", AccountScreensTest.shown(login, R.id.tv_countdown_time) != null);
    }

    @Test
    public void nameAndUploadedAvatarAreSaved() throws Exception {
        Activity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText name = a.findViewById(R.id.et_name);
        waitFor(() -> "Test Driver".equals(name.getText().toString()));

        // Storage, media and camera permissions are granted up front, so the avatar picker does
        // not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES", Manifest.permission.CAMERA);
        a.findViewById(R.id.ll_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Uri picked = Uri.parse("content://media/external/images/1");
        // A stream has to be registered for the picked URI before the result is delivered, because
        // the upload reads the image through the content resolver. Four bytes are enough here.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3, 4}));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // receiveResult hands the pick back to the activity as if the gallery had returned it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> "头像上传成功".equals(toastText()));
        assertEquals("头像上传成功", toastText());

        // An empty name is refused on the device, so the toast is checked straight after the tap
        // without waiting.
        name.setText("");
        click(a, R.id.tv_action_right);
        assertEquals("请输入姓名", toastText());
        name.setText("Renamed Driver");
        click(a, R.id.tv_action_right);
        waitFor(a::isFinishing);
        assertTrue(a.isFinishing());

        // A fresh screen reloads the profile from the server, so the new name proves it was saved
        // remotely. The head URL must also lie under the bucket path for customer 10001.
        Activity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> "Renamed Driver".equals(((EditText) again.findViewById(R.id.et_name)).getText().toString()));
        assertEquals("Renamed Driver", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
        assertTrue(UserSession.INSTANCE.getUser().getHeadUrl(), UserSession.INSTANCE.getUser().getHeadUrl().startsWith(server.url() + "/standin-bucket/avatar/10001/"));
    }
}
