/*
 * Launches the app's launcher activity under MainApplication and checks the consent dialog it
 * shows first. launch resolves the package's launch intent, checks that it names SplashActivity,
 * and builds that activity with it. consent returns the showing PrivacyPolicyDialog after checking
 * that its description holds both agreement titles. The three tests tap agree, tap disagree, or
 * click the link span in the description, then read the intent the splash screen started.
 */
package com.welbeno.wckc.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.dialog3.PrivacyPolicyDialog;
import app.endpoints.ApiEndpoints;
import com.welbeno.wckc.MainApplication;
import com.welbeno.wckc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, under the manifest's application, asks for consent before anything else. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The application class declared in the manifest must be in use, so its startup code has
        // run.
        assertTrue(app instanceof MainApplication);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // The activity is built with the real launch intent, so it starts the way the launcher
        // would start it.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private Dialog consent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString();
        assertTrue(text, text.contains("《用户使用协议》《隐私政策》"));
        return dialog;
    }

    @Test
    public void agreeingOpensTheGuideOnTheFirstRun() {
        SplashActivity splash = launch();
        consent().findViewById(R.id.btn_agree).performClick();
        // Idles so the work posted by the click runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // On a first run, agreeing leads to WelcomeActivity, and the splash screen finishes.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeingLeavesTheApp() {
        SplashActivity splash = launch();
        consent().findViewById(R.id.btn_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Disagreeing starts nothing; it only finishes the splash screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theAgreementLinkOpensTheUserAgreement() {
        SplashActivity splash = launch();
        TextView desc = consent().findViewById(R.id.tv_desc);
        Spanned text = (Spanned) desc.getText();
        int at = text.toString().indexOf("《用户使用协议》");
        // The span covering the first character of the agreement title is taken and clicked
        // directly. Its onClick must start the agreement page.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(desc);
        Intent page = shadowOf(splash).getNextStartedActivity();
        // The title extra is the agreement name without the surrounding brackets.
        assertEquals("用户使用协议", page.getStringExtra("title"));
        assertEquals(ApiEndpoints.INSTANCE.getUserServiceAgreementUrl(), page.getStringExtra("url"));
    }
}
