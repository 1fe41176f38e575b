package com.welbeno.wckc.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;

import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.discover.Discover_Container_Fragment;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.Dialog6029Activity;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.charger.Activity_ChargingParam;
import com.welbeno.wckc.charger.Activity_ChargingRunning_v3;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.order.Activity_OrderRecord_details_v2;
import com.welbeno.wckc.order.OrderScreensTest;
import com.welbeno.wckc.discover.New_Terminal_Detail_Activity;
import com.welbeno.wckc.search.Activity_Search_v3;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.MainApplication;

import app.util.ClickGuard;
import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

/** The older main page hosts its tab fragments, its home with the server's data; the news, search and new-sites screens open with their layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainPageScreensTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    @Test
    public void newsScreenAsksForTheFirstPage() throws Exception {
        OldApp.init();
        OldApp.open(OldApp.intent(DynamicNewsActivity.class), 0);

        String body = "";
        for (int i = 0; i < 300 && !body.contains("pageContent=20"); i++) { // the other tests' requests to the shared server come first
            RecordedRequest request = app.server.takeRequest();
            if (request != null) body = request.getBody().readUtf8();
        }
        assertTrue(body, body.contains("pageContent=20") && body.contains("index=1"));
    }

    @Test
    public void searchNewSitesAndDiscoverOpenWithTheirLayouts() {
        OldApp.init();
        // the search screen hosts the station list, which reads the site table
        OldApp.open(OldApp.intent(Activity_Search_v3.class).putExtra("positionLon", 120.15)
                .putExtra("positionLat", 30.27).putExtra("ischarging", false), R.id.lv_searchresultlist);

        New_Terminal_Detail_Activity sites = OldApp.open(OldApp.intent(New_Terminal_Detail_Activity.class)
                .putExtra("updateTime", "2026-12-01"), R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in sends no site list for this call: the empty view shows
        assertEquals(View.VISIBLE, sites.findViewById(R.id.emptyview).getVisibility());

        // the discover container pages between the news and the new-sites lists
        FragmentActivity host = OldApp.open(OldApp.intent(FragmentActivity.class), android.R.id.content);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Discover_Container_Fragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.findViewById(R.id.news_recycleview));
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void mainPageHostsATabFragmentPerTab() {
        OldApp.init();
        MainPageActivity main = OldApp.open(OldApp.intent(MainPageActivity.class), R.id.fl_container);
        for (int tab : new int[] {R.id.dtv2, R.id.dtv4, R.id.dtv5}) {
            ClickGuard.lastClickTime = 0;
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String tag : new String[] {"home", "charge", "discover", "myinfo"}) {
            assertNotNull(tag, main.getSupportFragmentManager().findFragmentByTag(tag).getView());
        }
        // the discover tab's page comes from the server the setting names
        View discover = main.getSupportFragmentManager().findFragmentByTag("discover").getView();
        assertEquals(app.server.url() + "/wx/index", shadowOf(MainShellTest.find(discover, WebView.class)).getLastLoadedUrl());
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void mineStaysShownWhenTheMainPageIsRecreated() {
        OldApp.init();
        ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class, OldApp.intent(MainPageActivity.class)).setup();
        tap(page.get(), R.id.dtv5);
        shadowOf(Looper.getMainLooper()).idle();
        page.recreate(); // as after a configuration change
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = page.get().getSupportFragmentManager().findFragmentByTag("myinfo");
        Fragment home = page.get().getSupportFragmentManager().findFragmentByTag("home");
        assertTrue("Mine is shown", mine != null && !mine.isHidden());
        assertTrue("home is hidden", home == null || home.isHidden());
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void stationTabShowsTheServersSitesOnItsFirstVisit() throws Exception {
        OldApp.init().setPositionLat(22.54);
        com.welbeno.wckc.tools.util.MainApplication.instance.setPositionLon(114.05);
        MainPageActivity main = OldApp.open(OldApp.intent(MainPageActivity.class), R.id.fl_container);
        ClickGuard.lastClickTime = 0;
        main.findViewById(R.id.dtv2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the list shows the local table's sites (the start's site database) by distance; the first visit, with no pull-down, asks for
        // their idle counts near the user and lists them again, and its hint says that a pull-down refreshes them
        ListView list = main.findViewById(R.id.lv_searchresultlist);
        StandInLogin.waitFor("the listed sites", () -> list.getAdapter().getCount() == 2);
        Object listed = list.getAdapter().getItem(0);
        StandInLogin.waitFor("the idle counts", () -> list.getAdapter().getItem(0) != listed);
        assertTrue(app.request("/chargingSiteData").getBody().readUtf8().contains("range=20"));
        assertTrue(OldApp.shows(main, "下拉可刷新"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1.Harbour Road Station", ((TextView) row.findViewById(R.id.tv_site_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_available_dc)).getText().toString());
        assertEquals("福田区 运营商：Stand-in Energy", ((TextView) row.findViewById(R.id.tv_site_city)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_site_operator_name)).getText());
        // open all day: its hours show and it carries no "closed" badge beside its counts
        assertEquals("00:00-24:00", ((TextView) row.findViewById(R.id.tv_site_price)).getText().toString());
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.linea_container)).getChildCount());
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void homeTabShowsTheServersData() throws Exception {
        OldApp.init();
        MainPageActivity main = OldApp.open(OldApp.intent(MainPageActivity.class), R.id.fl_container);
        MultipleStatusView status = main.findViewById(R.id.multiple_status_view);
        View page = main.getWindow().getDecorView();
        ArrayList<View> banner = new ArrayList<>();
        StandInLogin.waitFor("the home data", () -> {
            page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 1080, 2160);
            page.findViewsWithText(banner, "Welcome", View.FIND_VIEWS_WITH_TEXT); // the server's first carousel ad
            return status.getViewStatus() == MultipleStatusView.STATUS_CONTENT && !banner.isEmpty();
        });
        // the shortcuts are a labelled row, not a section as tall as the page
        View map = main.findViewById(R.id.linea_map);
        assertTrue(map.getHeight() > 0 && ((View) map.getParent()).getHeight() < 1080);
    }

    /** Logged out, Mine's 我的钱包 says so in the older toast, which the app's own application sets up at its start, and opens the login. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void aLoggedOutTapOnMyWalletAsksForALogin() {
        MainPageActivity main = OldApp.open(OldApp.intent(MainPageActivity.class), R.id.fl_container);
        tap(main, R.id.dtv5);
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, R.id.lina_wollet);
        assertEquals("请先登录", MainShellTest.toastText());
        assertEquals(com.welbeno.wckc.user.Activity_Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The older main page of the seed account 13800000001 (a balance of 200.00), logged in as Activity_Login leaves it. */
    private static MainPageActivity loggedInMainPage() {
        return loggedInMainPage("13800000001");
    }

    private static MainPageActivity loggedInMainPage(String account) {
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, account);
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
        return OldApp.open(OldApp.intent(MainPageActivity.class), R.id.fl_container);
    }

    private static void tap(Activity screen, int id) {
        ClickGuard.lastClickTime = 0;
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void mineTabShowsTheLoggedInUsersFiguresAndCoupons() throws Exception {
        StandInLogin.server = app.server;
        StandInLogin.login("13800000001", "pass1234");
        StandInLogin.post(app.server.url() + "/api/profile/coupon/exchangeCoupon", java.util.Map.of("certificateCode", "WELCOME10"));
        MainPageActivity main = loggedInMainPage();
        tap(main, R.id.dtv5); // its favourites check reads the local database
        StandInLogin.waitFor("the name, balance, unread messages and coupons", () -> "\u3000Test Driver\u3000".equals(text(main, R.id.edt_name))
                && "¥200.00 元".equals(text(main, R.id.tv_money_num)) && "4".equals(text(main, R.id.tv_message_num)) && "1张".equals(text(main, R.id.tv_coupon_num)));

        tap(main, R.id.lina_coupon); // 优惠券: the coupon that Mine counts
        ListView coupons = OldApp.open(shadowOf(main).getNextStartedActivity(), R.id.lv_coupon).findViewById(R.id.lv_coupon);
        StandInLogin.waitFor("the coupons", () -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1);
        View row = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("金额券 抵扣综合费用 10.00元 2026.01.01 - 2027.12.31", ((TextView) row.findViewById(R.id.tv_coupon_vouchertype)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_coupon_coupontype)).getText() + " " + ((TextView) row.findViewById(R.id.tv_coupon_couponprice)).getText()
                + " " + ((TextView) row.findViewById(R.id.tv_coupon_endtime)).getText());
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void centreChargeOpensTheScannerForAUserWithABalanceAndATypedPileGoesOnToItsParameters() throws Exception {
        MainPageActivity main = loggedInMainPage();
        tap(main, R.id.dtv3);
        StandInLogin.waitFor("the scanner", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity scanner = OldApp.open(shadowOf(main).getNextStartedActivity(), R.id.zbarview);
        tap(scanner, R.id.iv_input);
        ((TextView) scanner.findViewById(R.id.et_chargernum)).setText("S001-01");
        tap(scanner, R.id.btn_confirm);
        StandInLogin.waitFor("the pile's parameters", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        assertEquals(Activity_ChargingParam.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * During a charge the main page comes back again and again (as 返回 from the running screen brings it) while its charge check
     * and Mine's read the local database on two threads; the centre 充电 opens the running screen of its pile, whose 停止充电 ends
     * in the charge's order once the pile's pushes come; after that the unpaid order comes first.
     */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void centreChargeOpensTheRunningChargeWhoseStopEndsInItsUnpaidOrder() throws Exception {
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000002");
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
        String[] reply = new String[1];
        new ApiClient().startCharge("13800000002", "", "S001-03", "0", "Auto", "0", r -> reply[0] = r);
        StandInLogin.waitFor("the start", () -> reply[0] != null);
        ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class, OldApp.intent(MainPageActivity.class)).setup();
        MainPageActivity main = page.get();
        tap(main, R.id.dtv5);
        ArrayList<Throwable> died = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        try {
            for (int i = 0; i < 20; i++) {
                page.pause().stop().restart().start().resume();
                for (int k = 0; k < 5; k++) { // the checks' threads run meanwhile
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", died.toString());
        for (String message : app.server.pushes("13800000002")) JPushInterface.deliverMessage(main, message, null); // its start
        tap(main, R.id.dtv3);
        StandInLogin.waitFor("the running screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent running = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_ChargingRunning_v3.class.getName() + " QR-S001-03", running.getComponent().getClassName() + " " + running.getStringExtra("qrcode"));
        // it shows the charge's figures: the gun and the power of the stand-in's order (queryChargingData's gl, in W). Its rings
        // start again as they end (Robolectric plays INFINITE as one repeat), so frames run only as the clock moves, until they stop
        ShadowChoreographer.setPaused(true);
        Activity v3 = OldApp.open(running, R.id.tv_power);
        new ApiClient().queryChargingData("13800000002", "QR-S001-03", "0", r -> reply[0] = r);
        for (int i = 0; i < 300 && !(text(v3, R.id.tv_power).contains(".") && reply[0].contains("gl")); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        double watts = new org.json.JSONObject(reply[0]).getJSONObject("data").getDouble("gl");
        assertEquals("NO. QR-S001-03 " + String.format("%.2f", watts / 1000), text(v3, R.id.tv_charge_pipe_name) + " " + text(v3, R.id.tv_power));
        for (String ring : new String[]{"mProgressBarAnimator", "mProgressBarAnimator_inner"}) {
            Animator a = ReflectionHelpers.getField(v3, ring);
            a.removeAllListeners();
            a.cancel();
        }
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the frame held back
        View power = v3.findViewById(R.id.tv_power), ring = v3.findViewById(R.id.holoCircularProgressBar);
        assertEquals("功率(kW)：", ((TextView) ((ViewGroup) power.getParent()).getChildAt(0)).getText().toString());
        assertTrue("a round ring", ring.getWidth() > 0 && ring.getWidth() == ring.getHeight());

        tap(v3, R.id.btn_stopcharging);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ArrayList<String> pushed = new ArrayList<>();
        StandInLogin.waitFor("the order's push", () -> pushed.addAll(app.server.pushes("13800000002")));
        for (String message : pushed) JPushInterface.deliverMessage(v3, message, null);
        StandInLogin.waitFor("the charge's order", () -> shadowOf(v3).peekNextStartedActivity() != null);
        Intent stopped = shadowOf(v3).getNextStartedActivity();
        assertEquals(Activity_OrderRecord_details_v2.class.getName(), stopped.getComponent().getClassName());
        tap(main, R.id.dtv3);
        StandInLogin.waitFor("the unpaid order", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_OrderRecord_details_v2.class.getName(), order.getComponent().getClassName());
        assertEquals(stopped.getStringExtra("orderno"), order.getStringExtra("orderno").toLowerCase());
        for (Intent next; (next = shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) { // its order alone: no bill dialog besides
            assertNotEquals(Dialog6029Activity.class.getName(), next.getComponent().getClassName());
        }
        // the order that the stop's message opens, its number lowercased as the message came, pays from the wallet
        Activity detail = OldApp.open(stopped, R.id.swipe_refresh_layout);
        StandInLogin.waitFor("the order", () -> OldApp.shows(detail, "未支付"));
        OrderScreensTest.choose(detail, "余额支付");
        StandInLogin.waitFor("the paid order", () -> "支付成功".equals(MainShellTest.toastText()) && OldApp.shows(detail, "已支付"));
    }
}
