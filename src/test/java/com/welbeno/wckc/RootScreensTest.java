/*
 * Opens the older screens in Robolectric from explicit intents and checks what they show or send.
 * The OldApp class rule starts one server for the whole class and writes its url into the
 * key_server_url setting, so URLs built from app.server.url() match what the screens load. The
 * open helper runs OldApp.init before each screen to set up the older application object and to
 * copy in its site database. The later tests drive one action of a screen: a list fetch, a share,
 * a page's pay bridge and a city pick. Results that arrive asynchronously are polled for with
 * StandInLogin.waitFor.
 */
package com.welbeno.wckc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.tools.util.AppUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The older root screens open from an explicit intent with their layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RootScreensTest {
    /**
     * As a class rule the server starts once before the first test and stops after the last, so
     * recorded requests and orders are shared across tests.
     */
    @ClassRule
    public static final OldApp app = new OldApp();

    /**
     * The intent keeps its extras and only gets its target class set. A viewId of 0 checks just
     * that some layout fills the content view.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent, int viewId) {
        OldApp.init();
        return OldApp.open(intent.setClass(RuntimeEnvironment.getApplication(), screen), viewId);
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        // The PDF screen must lack the iv_action_back view. Its url extra points at an invoice
        // path on the class's server.
        assertNull("only its own back", open(PDFActivity.class, new Intent().putExtra("url", app.server.url() + "/invoice/1"), R.id.pdfView).findViewById(R.id.iv_action_back));
        open(com.welbeno.wckc.web.WebviewActivity.class, new Intent().putExtra("url", app.server.url() + "/").putExtra("title", "帮助"), R.id.fl_web);
        // The welcome screen's pager must already have an adapter once setup returns.
        assertNotNull(((ViewPager) open(Activity_Welcome.class, new Intent(), R.id.llayout_dots).findViewById(R.id.pager)).getAdapter());
        // The guide's WebView must have loaded the server url followed by a fixed JSP path, which
        // shows that the page address comes from the key_server_url setting.
        WebView guide = open(Activity_Guide.class, new Intent(), R.id.wb_guide).findViewById(R.id.wb_guide);
        assertEquals(app.server.url() + "/appapi/pages/system/phoneApp/appCompany.jsp", shadowOf(guide).getLastLoadedUrl());
        open(Activity_AboutUs.class, new Intent(), 0);
        open(Activity_BigImage.class, new Intent().putExtra("sb_qrdata", "A1"), R.id.iv);
        open(MainActivity.class, new Intent(), R.id.result);
        open(com.welbeno.wckc.cleancache_activity.CleanCache_Activity.class, new Intent(), 0);
        open(com.welbeno.wckc.mybespeak.Activity_MyBespeakInfo.class, new Intent(), R.id.tv_mybespeak_sitename);
        // A bare FragmentActivity hosts Activity_ListFragment. commitNow adds the fragment at
        // once, so its list view can be found without idling.
        FragmentActivity host = open(FragmentActivity.class, new Intent(), android.R.id.content);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Activity_ListFragment()).commitNow();
        assertNotNull(host.findViewById(R.id.lv_chargerlist));
    }

    /** Recreated by the system, the welcome screen's page keeps its picture. */
    @Test
    public void aRecreatedWelcomePageKeepsItsPicture() {
        // This test calls OldApp.init itself, because it builds the welcome screen directly
        // instead of through the open helper.
        OldApp.init();
        // recreate() destroys and rebuilds the activity as a configuration change would, and the
        // rebuilt page must still have a drawable in iv_welcome.
        Activity welcome = Robolectric.buildActivity(Activity_Welcome.class).setup().recreate().get();
        assertNotNull(((ImageView) welcome.findViewById(R.id.iv_welcome)).getDrawable());
    }

    /** Before a login its post to the host's bare path carries no account: the reminders for everyone come back. */
    @Test
    public void remindersShowTheMessagesForEveryoneBeforeALogin() throws Exception {
        // No account is saved in this test before the reminder screen opens.
        Activity screen = open(com.welbeno.wckc.remind_message.Remind_Message_Activity.class, new Intent(), R.id.list);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // The list fills asynchronously, so this polls until some view in the window holds the
        // reminder's text.
        StandInLogin.waitFor("the reminder", () -> {
            screen.getWindow().getDecorView().findViewsWithText(found, "Science Park DC 02 is under repair.", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // Once a reminder is shown, the empty view must be GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    @Config(application = MainApplication.class) // the app's toasts need its application
    public void aShareResultReachesThePage() throws Exception {
        // With showShare set to true, the screen shows the iv_share button, which the open helper
        // checks for.
        com.welbeno.wckc.web.WebviewActivity screen = open(com.welbeno.wckc.web.WebviewActivity.class,
                new Intent().putExtra("url", app.server.url() + "/a.html").putExtra("showShare", true), R.id.iv_share);
        // fl_web is a container, so the WebView is searched for by type inside it.
        WebView web = MainShellTest.find(screen.findViewById(R.id.fl_web), WebView.class);

        // Tapping share opens a dialog, and tapping its dtv_wechat entry completes the share.
        MainShellTest.tap(screen.findViewById(R.id.iv_share));
        MainShellTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dtv_wechat));

        // Success is seen only through the script URL that the screen loads into the page:
        // onShareListener called with 1.
        StandInLogin.waitFor("share result", () -> "javascript:onShareListener(1)".equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** A page's script pays through the bridge's goPay: a recharge of its amount waits for each pay app, whose answer the screen shows. */
    @Test
    @Config(application = MainApplication.class)
    public void aPagesPayOpensARechargeForEachPayApp() throws Exception {
        // The saved account 13800000001 is the one whose recharge orders are queried at the end.
        OldApp.init();
        AppUtils.saveString(com.welbeno.wckc.tools.util.MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        // This WebviewActivity is the class in this package, not the web package's, and its
        // WebView has the id web.
        WebviewActivity screen = open(WebviewActivity.class, new Intent().putExtra("url", app.server.url() + "/a.html"), R.id.web);
        // Fetches the object that the screen registered as the JavaScript interface named android,
        // the way a page script would reach it.
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.web)).getJavascriptInterface("android");
        java.lang.reflect.Method goPay = bridge.getClass().getMethod("goPay", String.class, String.class);
        // setAccessible lets reflection call goPay even when the bridge class itself is not
        // public.
        goPay.setAccessible(true);
        // Pays 50 with type alipay. The screen's answer is read from the latest toast.
        goPay.invoke(bridge, "alipay", "50");
        StandInLogin.waitFor("Alipay's answer", () -> "您取消了支付！请核对后重新支付!".equals(MainShellTest.toastText()));
        // Pays 30 with type wxpay, and this time the expected toast is the not-installed message.
        goPay.invoke(bridge, "wxpay", "30");
        StandInLogin.waitFor("WeChat's answer", () -> "手机没有安装微信".equals(MainShellTest.toastText()));
        StringBuilder waiting = new StringBuilder();
        // Each order is written as money, paidType and status. The amounts come back as doubles,
        // so 50 reads as 50.0. Both orders must appear in call order and still be UN_PAY.
        for (java.util.Map<String, Object> r : app.server.rechargeOrders("13800000001")) waiting.append(r.get("money")).append(' ').append(r.get("paidType")).append(' ').append(r.get("status")).append(';');
        assertEquals("50.0 ALI_PAY UN_PAY;30.0 WX_PAY UN_PAY;", waiting.toString());
    }

    @Test
    public void choosingACityReturnsItsProvinceAndCity() {
        // Province and city are passed in as the current selection that the grid starts from.
        ACtivity_ChooseCity screen = open(ACtivity_ChooseCity.class,
                new Intent().putExtra("mCurrentProvince", "北京市").putExtra("mCurrentCity", "北京市"), R.id.gv_city);
        GridView cities = screen.findViewById(R.id.gv_city);

        // A click on position 0 picks the first city and ends the screen with a result.
        cities.performItemClick(null, 0, 0);

        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The province comes back under the extra key provice, spelled exactly as the screen
        // writes it.
        assertEquals("北京市", result.getStringExtra("provice"));
        assertEquals("北京市", result.getStringExtra("city"));
    }
}
