/*
 * Opens H5 pages in WebViewActivity and runs their script against the app's JS bridge android. run
 * builds the page's activity from an intent and wraps the WebView found in its container in an
 * H5Page, whose text and click read and press page elements; open starts a page the way screens
 * do, from a bare host activity through WebLauncher. Each test then checks what the bridge did:
 * the token it hands out, a started activity, a dialog or a toast.
 */
package com.welbeno.wckc.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.dialog3.ShareDialog;
import app.endpoints.ApiEndpoints;
import app.permission.util.WebLauncher;
import app.session.UserSession;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.ChargeOrderActivity;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.main.MainActivity;
import com.welbeno.wckc.activity.main.MainShellTest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Stand-in H5 pages opened by the app run script against the JS bridge `android`. */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {
    /**
     * Started activities the bridge asks for are read from the application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Only the server is started before each test; tests log in themselves, so the last test
        // runs logged out.
        StandInLogin.start();
    }

    private void logIn() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
    }

    /** Runs the page that the intent opens in WebViewActivity. */
    private static H5Page run(Intent page) throws Exception {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // find searches the container for the SDK's WebView; its getWebView is the view H5Page
        // scripts.
        com.tencent.smtt.sdk.WebView web = MainShellTest.find(activity.findViewById(R.id.fl_container), com.tencent.smtt.sdk.WebView.class);
        return new H5Page(web.getWebView());
    }

    /** Opens the page from a screen, as the app's screens do, through WebLauncher. */
    private H5Page open(String title, String url) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebLauncher.INSTANCE.openWebPage(host, title, url, false, false);
        // The host only starts WebViewActivity, whose intent is taken from the host and run.
        return run(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void mallTabPageShowsTheTokenFromGetToken() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // dtv3 is the mall tab; it starts a page rather than showing one in MainActivity.
        MainShellTest.tap(main.findViewById(R.id.dtv3));
        H5Page mall = run(shadowOf(main).getNextStartedActivity());
        // The page shows what getToken returned, which must be the session's token.
        assertEquals(UserSession.INSTANCE.getToken(), mall.text("token"));
    }

    @Test
    public void sharingFromAPageAnswersThatNoSharingAppIsInstalled() throws Exception {
        logIn();
        H5Page mall = open("商城", ApiEndpoints.INSTANCE.getShopIndexPageUrl());
        mall.click("share");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The dialog's WeChat entry is tapped; with no sharing app installed the answer is a
        // toast.
        MainShellTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dtv_wechat));
        StandInLogin.waitFor("share answer", () -> "您未安装相关应用".equals(MainShellTest.toastText()));
    }

    @Test
    public void customerServicePageOpensFeedbackAndTheChat() throws Exception {
        logIn();
        H5Page service = open("客户服务", ApiEndpoints.INSTANCE.getCustomerServiceUrl());
        service.click("feedback");
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        service.click("chat");
        // The chat answer is a toast, so nothing is started.
        StandInLogin.waitFor("chat answer", () -> "Customer service chat is not available".equals(MainShellTest.toastText()));
    }

    @Test
    public void theInvoicePageOpensItsPdfInPdfActivity() throws Exception {
        logIn();
        Activity orders = Robolectric.buildActivity(ChargeOrderActivity.class).setup().get();
        orders.findViewById(R.id.dtv_invoice).performClick();
        H5Page receipt = run(shadowOf(orders).getNextStartedActivity());
        receipt.click("open");
        Intent pdf = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        // Fetches the address handed to PDFActivity as key_url; a body starting with %PDF is a PDF
        // file.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(pdf.getStringExtra("key_url")).build()).execute()) {
            assertTrue(r.body().string().startsWith("%PDF"));
        }
    }

    @Test
    public void openWindowAsksToLogInFirstWhenLoggedOut() throws Exception {
        // Only the login flag is cleared; the login prompt depends on it.
        UserSession.INSTANCE.setLoggedIn(false);
        H5Page service = open("客户服务", ApiEndpoints.INSTANCE.getCustomerServiceUrl());
        service.click("feedback");
        StandInLogin.waitFor("login prompt", () -> "请先登录".equals(MainShellTest.toastText()));
        // The feedback page must not be started while logged out.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
