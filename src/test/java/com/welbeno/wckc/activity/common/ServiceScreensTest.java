/*
 * Drives three service screens under Robolectric as a logged-in user: feedback, fault report and
 * settings. Each test builds its activity, fills its fields, and taps through MainShellTest.tap so
 * the app's click guard has passed and the main looper has run. The checks then read the request
 * bodies the server collected in its feedback list, the UserSession state, or the intents the
 * screen started. Both submitting tests wait for their activity to be finishing before they read
 * the server, and they take that as the sign that the request has gone.
 */
package com.welbeno.wckc.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import app.session.UserSession;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.activity.station.ReportFaultActivity;
import com.welbeno.wckc.activity.user.LoginActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

/** Feedback and a fault report reach the stand-in server; settings logs out. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {
    /**
     * Gives the tests access to the request bodies the server recorded. It is assigned again
     * before each test.
     */
    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        // The server has to be running before login, because login posts to it. Every test then
        // runs as the same account.
        server = StandInLogin.start();
        StandInLogin.login("13800000001", "pass1234");
    }

    @Test
    public void feedbackReachesTheServerAndEmptyTextIsRefused() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Checks that the screen uses the newer layout. The older submit id resolves to no view,
        // so the taps below must use R.id.btn_submit.
        assertNull("the older screen's 提交", feedback.findViewById(R.id.btn_feedback_submit));
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
        MainShellTest.tap(feedback.findViewById(R.id.btn_submit));
        assertEquals("请输入意见", MainShellTest.toastText());
        // Counts the records after the refused tap. The check below then proves that exactly one
        // record was added, whatever earlier tests left on the server.
        int sent = server.feedback.size();

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The map is slow");
        MainShellTest.tap(feedback.findViewById(R.id.btn_submit));
        StandInLogin.waitFor("feedback sent", () -> feedback.isFinishing());
        assertEquals(sent + 1, server.feedback.size());
        // The records at indexes 0 to sent-1 are older ones, so index sent holds the first record
        // this submit added. For example, with sent = 3 the new body is at index 3.
        assertEquals("The map is slow", server.feedback.get(sent).get("suggestion"));
        // The mobile number is not typed on this screen. It must come from the logged-in session.
        assertEquals("13800000001", server.feedback.get(sent).get("mobile"));
    }

    @Test
    public void faultReportSendsThePileTheTypeAndTheText() throws Exception {
        // The pile code reaches the screen only through the qrCode extra, and it must come back as
        // chargeNumber.
        ReportFaultActivity report = Robolectric.buildActivity(ReportFaultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportFaultActivity.class).putExtra("qrCode", "P0001")).setup().get();
        ViewGroup types = report.findViewById(R.id.gl_checkBox);
        // Submitting with no fault type ticked is refused before any text is checked.
        MainShellTest.tap(report.findViewById(R.id.btn_submit));
        assertEquals("请勾选错误类型", MainShellTest.toastText());

        // Child 1 of the checkbox grid is expected to send faultType CODE_UNRECOGNIZED. Reordering
        // the grid would change which value is sent.
        MainShellTest.tap(types.getChildAt(1));
        assertTrue(((CheckBox) types.getChildAt(1)).isChecked());
        ((EditText) report.findViewById(R.id.et_reason)).setText("Screen stays dark");
        MainShellTest.tap(report.findViewById(R.id.btn_submit));
        StandInLogin.waitFor("fault sent", () -> report.isFinishing());
        // Fault reports land in the same feedback list as feedback, so the last entry is this
        // report.
        Map<String, Object> sent = server.feedback.get(server.feedback.size() - 1);
        assertEquals("P0001", sent.get("chargeNumber"));
        assertEquals("CODE_UNRECOGNIZED", sent.get("faultType"));
        assertEquals("Screen stays dark", sent.get("suggestion"));
    }

    @Test
    public void settingsLogoutEndsTheSessionAndOpensLogin() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Another layout guard: a row id from the older settings screen must resolve to no view.
        assertNull("the older screen's rows", settings.findViewById(R.id.lina_guide));
        MainShellTest.tap(settings.findViewById(R.id.rl_personal)); // 个人信息: the personal information page
        // The personal row starts a page whose url extra ends with the info-collection html.
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("url").endsWith("/infoCollectList.html"));
        MainShellTest.tap(settings.findViewById(R.id.btn_logout));
        // Logout first asks for confirmation in a dialog. Only that dialog's tv_ok ends the
        // session.
        MainShellTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertFalse(UserSession.INSTANCE.isLoggedIn());
        // The token is cleared to an empty string, not to null.
        assertEquals("", UserSession.INSTANCE.getToken());
        // getNextStartedActivity hands out the started intents in order, one per call. The
        // personal page was already taken at the earlier check, so this intent is the login
        // screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
