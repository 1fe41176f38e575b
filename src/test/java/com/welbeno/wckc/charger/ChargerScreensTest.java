/*
 * Opens the older charging screens from hand-built intents, under an OldApp class rule that
 * supplies the server, its recorded requests and the init, open, intent and shows helpers. Most
 * tests call OldApp.init, save the account and login flag through AppUtils, and put a screen's
 * input objects into MainApplication.instance's map before opening the screen and waiting for
 * server data. Before taps the tests reset ClickGuard.lastClickTime to 0 instead of sleeping.
 * Tests that need the app's own Application override the plain default with @Config. Server pushes
 * are fetched from the server and delivered through JPushInterface.
 */
package com.welbeno.wckc.charger;

import static com.welbeno.wckc.activity.charge.ChargeFlowTest.wheelRow;
import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welbeno.wckc.R;
import com.welbeno.wckc.po.ChargingOrder;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.fragment.Charge_Station_Fragment;
import com.welbeno.wckc.mainpage.MainPageActivity;
import com.welbeno.wckc.order.Activity_OrderRecord_details_v2;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.MipcaActivityCapture;
import com.welbeno.wckc.user.Activity_UserFav;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import app.util.ClickGuard;
import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older charging screens open from explicit intents with their layouts and ask the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargerScreensTest {
    /**
     * A single OldApp serves the whole class; app.request and app.server give tests the recorded
     * requests and the server's stored data.
     */
    @ClassRule
    public static final OldApp app = new OldApp();

    @Test
    public void screensOpenWithTheirLayouts() throws Exception {
        OldApp.init();
        // A charger with an empty pile list is handed to the port-selection screen.
        Ws_ChargerInfo_new charger = new Ws_ChargerInfo_new();
        charger.setChargingPile(new ArrayList<>());
        open(intent(ChargeingTest.class));
        open(intent(Activity_SelectReadyChargerPort.class).putExtra("chargerinfo", charger));
        open(intent(Activity_ChargingOrder_Coupon.class).putExtra("orderno", "O1"));
        // The order and the order list go into the shared map before the screens that read them
        // are opened.
        MainApplication.instance.addMap("orderinfo", new ChargingOrder());
        open(intent(Activity_OrderComplete.class));
        MainApplication.instance.addMap("orderlist", new ArrayList<>(Collections.singletonList("O1")));
        // This screen is opened with llayout_invoic as the view to find, while the others pass 0
        // through open.
        OldApp.open(intent(Activity_OrderInvoice_Submit.class).putExtra("total", "10.00"), R.id.llayout_invoic);
        open(intent(Activity_Evaluate_Charger_Order.class).putExtra("orderNo", "O1"));
    }

    /** The charging screen and the site screen start background checks on the app's own Application. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void chargingAndSiteScreensOpenWithWhatTheirCallersHand() throws Exception {
        OldApp.init();
        // The account saved here is the one whose balance and gun the charge screen asks the
        // server for.
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        Ws_ChargerInfo_new charger = new Ws_ChargerInfo_new();
        charger.setChargingPile(new ArrayList<>()); // its free gun comes with the gun-status poll's reply
        Activity param = OldApp.open(intent(Activity_ChargingParam.class).putExtra("ischarging", false).putExtra("qrcode", "QR-S001-03")
                .putExtra("chargerinfo", charger), R.id.tv_charge_remind);
        // The balance line and the gun state come from separate server replies, so the wait needs
        // both together.
        waitFor("balance and gun", () -> "账户余额：200.00元，去充值".equals(text(param, R.id.tv_charge_remind))
                && "1号充电枪(空闲)".equals(text(param, R.id.tv_chargerportname) + text(param, R.id.tv_chargerportstatus)));

        ChargingSite site = new ChargingSite();
        site.setSiteid("S001");
        site.setSelfsupport("1"); // as the local site table has it; the detail's pile list reads it
        MainApplication.instance.addMap("siteinfo", site);
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
        Activity screen = OldApp.open(intent(Activity_ChargerSiteInfo.class).putExtra("ischarging", false), R.id.pager);
        // Site S001 has three piles.
        waitFor("its piles", () -> "3".equals(text(screen, R.id.tv_devusecount)));
        // 收藏 adds the site to the favourites that Mine counts and its 我的收藏 opens; a second tap removes it
        favourite(screen, "收藏成功");
        MainPageActivity main = OldApp.open(intent(MainPageActivity.class), R.id.fl_container);
        MainApplication.instance.setPositionLat(22.54); // the 找桩 tab brings the sites into the local table, where 我的收藏 reads them
        MainApplication.instance.setPositionLon(114.05);
        // A guard reset precedes each tab tap, because these taps follow each other within the
        // same instant.
        ClickGuard.lastClickTime = 0;
        main.findViewById(R.id.dtv2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Charge_Station_Fragment) main.getSupportFragmentManager().findFragmentByTag("charge")).onRefresh();
        waitFor("the synced sites", () -> ((ListView) main.findViewById(R.id.lv_searchresultlist)).getAdapter().getCount() == 2);
        ClickGuard.lastClickTime = 0;
        main.findViewById(R.id.dtv5).performClick();
        // Mine counts one favourite, the site just added.
        waitFor("Mine's count", () -> "1个".equals(text(main, R.id.tv_collection_num)));
        Activity_UserFav favs = OldApp.open(next(main, R.id.lina_collection), R.id.rv_site_list);
        waitFor("the site in 我的收藏", () -> ((android.support.v7.widget.RecyclerView) favs.findViewById(R.id.rv_site_list)).getAdapter().getItemCount() == 1);
        // A second tap on the same site screen removes the favourite, and the icon returns to its
        // unselected background.
        favourite(screen, "取消收藏");
    }

    /** Taps 收藏; the toast shows and the icon turns to the state, with nothing drawn over it. */
    private static void favourite(Activity site, String toast) throws InterruptedException {
        // The favourite state lives in the icon's background resource, not its image: the image
        // must stay null. The background is icon_fav_s after 收藏成功 and icon_fav_n after any other
        // toast, such as 取消收藏.
        ClickGuard.lastClickTime = 0;
        site.findViewById(R.id.llayout_morepopup).performClick();
        waitFor(toast, () -> toast.equals(MainShellTest.toastText()));
        ImageView icon = site.findViewById(R.id.iv_morepopup);
        assertEquals(null, icon.getDrawable());
        assertEquals(toast.equals("收藏成功") ? R.drawable.icon_fav_s : R.drawable.icon_fav_n, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void scannedPileOpensItsScreenAndAnUnknownTypedOneIsRefused() throws Exception {
        OldApp.init();
        // in silent mode the scanner loads no beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);

        // The code arrives as a URL, and its qrcode query value is what the pile lookup sends.
        MipcaActivityCapture scanner = OldApp.open(intent(MipcaActivityCapture.class).putExtra("qrcode", "https://s.example/c?qrcode=QR-S001-03"), R.id.preview_view);

        // No account was saved in this test, so the request body carries an empty account field.
        assertEquals("account=&qrcode=QR-S001-03", app.request("/getChargerInfo").getBody().readUtf8());
        waitFor("the pile's screen", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        // The started intent is taken from the scanner's queue and opened until tv_charging_number
        // exists.
        Activity pile = OldApp.open(shadowOf(scanner).getNextStartedActivity(), R.id.tv_charging_number);
        assertEquals("桩编号:S001-03", ((TextView) pile.findViewById(R.id.tv_charging_number)).getText().toString());
        assertEquals("1号充电枪(空闲)", ((TextView) pile.findViewById(R.id.tv_chargerportname)).getText().toString()
                + ((TextView) pile.findViewById(R.id.tv_chargerportstatus)).getText());

        Activity typed = OldApp.open(intent(Activity_ChargingByInputNum.class), R.id.et_chargernum);
        ((EditText) typed.findViewById(R.id.et_chargernum)).setText("S009-09");
        ClickGuard.lastClickTime = 0;
        typed.findViewById(R.id.btn_chargingbyinputnum).performClick();
        // An unknown pile number shows the error in the toast's own toast_textview, and the input
        // screen stays open.
        waitFor("the error", () -> ShadowToast.getLatestToast() != null && "查询不到此充电桩的信息！".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_textview)).getText().toString()));
        assertFalse(typed.isFinishing());
    }

    /** The server's pushes reach the older client through the push service, whose part the test plays. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void aTypedPileChargesWithGrowingFiguresAndStopsIntoAnOrder() throws Exception {
        // The helper leaves the charge screen of pile S001-01 open with gun 1 free.
        Activity param = freeGunOfTypedPile("S001-01");
        Activity running = OldApp.open(next(param, R.id.btn_start_charging), R.id.tv_has_charged);
        // The server's pending pushes are delivered before the first charged figure is awaited.
        push(running);
        waitFor("the figures", () -> text(running, R.id.tv_has_charged).length() > 0);
        float first = Float.parseFloat(text(running, R.id.tv_has_charged));
        // Each check advances the looper two minutes so the screen's periodic refresh runs, until
        // the charged amount exceeds the first reading.
        waitFor("more energy at the next refresh", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            return Float.parseFloat(text(running, R.id.tv_has_charged)) > first;
        });

        ClickGuard.lastClickTime = 0;
        running.findViewById(R.id.btn_stopcharging).performClick();
        // The stop goes through the alert's negative button. A second batch of pushes then has to
        // lead to the order screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        push(running);
        waitFor("the order", () -> shadowOf(running).peekNextStartedActivity() != null);
        Intent order = shadowOf(running).getNextStartedActivity();
        assertEquals(Activity_OrderRecord_details_v2.class.getName(), order.getComponent().getClassName());
        Activity detail = OldApp.open(order, R.id.swipe_refresh_layout); // its number came lowercased in the push
        // The order number to look for is taken from the started intent's orderno extra.
        waitFor("the unpaid order", () -> OldApp.shows(detail, order.getStringExtra("orderno")) && OldApp.shows(detail, "未支付"));
    }

    @Test
    public void aReservationIsMadeAndShowsInMyReservation() throws Exception {
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000002");
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
        // The pile is parsed from JSON that holds only its id, serial number and bay.
        Ws_ChargerInfo_new pile = new Gson().fromJson("{\"chargepointid\":\"S001-02\",\"chargepointserialnumber\":\"S001-02\",\"parkinglot\":\"DC 02\"}", Ws_ChargerInfo_new.class);
        Activity booking = OldApp.open(intent(Activity_ChargerBespeak.class).putExtra("chargerinfo", pile), R.id.bt_submit);
        // A time of 15 and a total of 0.00元 show that the reservation terms have arrived.
        waitFor("the reservation times", () -> "15".equals(text(booking, R.id.tv_bespeaktime)) && "0.00元".equals(text(booking, R.id.tv_bespeaktotal)));
        ((EditText) booking.findViewById(R.id.et_platenumber)).setText("粤B12345");
        ((EditText) booking.findViewById(R.id.et_chargingtime)).setText("60");
        Activity mine = OldApp.open(next(booking, R.id.bt_submit), R.id.tv_mybespeak_status);
        waitFor("the reservation", () -> "Harbour Road Station".equals(text(mine, R.id.tv_mybespeak_sitename)));
        // The bay, the chosen 60 minutes and the status are read together as one line.
        assertEquals("DC 02 60分钟 已生效，请及时到达充电地点", text(mine, R.id.tv_mybespeak_parkinglot) + " "
                + text(mine, R.id.tv_mybespeak_chargetime) + " " + text(mine, R.id.tv_mybespeak_status));

        // 取消预约 cancels it: the screen closes, and my reservation reads it cancelled
        ClickGuard.lastClickTime = 0;
        mine.findViewById(R.id.btn_mybespeak_cancel).performClick();
        // The negative button confirms the cancel, and the screen closing marks the server's
        // answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the cancel", mine::isFinishing);
        // A fresh reservation screen must show the cancelled status and hide its cancel button.
        Activity again = OldApp.open(intent(com.welbeno.wckc.mybespeak.Activity_MyBespeakInfo.class), R.id.tv_mybespeak_status);
        waitFor("the cancelled reservation", () -> "已取消，请重新预约".equals(text(again, R.id.tv_mybespeak_status)));
        assertEquals(View.GONE, again.findViewById(R.id.btn_mybespeak_cancel).getVisibility());
    }

    /** 故障报修 from the screen of a pile on a site's 桩位: the scanned pile, the fault's type and words reach the server, and the page closes on its answer. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void aFaultReportFromAPilesScreenReachesTheServer() throws Exception {
        ListView piles = sitesPiles("S001");
        ClickGuard.lastClickTime = 0;
        // Row 2 is the third pile, S001-03.
        piles.getAdapter().getView(2, null, piles).findViewById(R.id.lin_listItem).performClick();
        // The list's context is the site activity that starts the pile screen.
        Activity site = (Activity) piles.getContext();
        waitFor("the pile's screen", () -> shadowOf(site).peekNextStartedActivity() != null);
        Activity param = OldApp.open(shadowOf(site).getNextStartedActivity(), R.id.tv_report);
        assertEquals("桩编号:S001-03", text(param, R.id.tv_charging_number));
        Activity report = OldApp.open(next(param, R.id.tv_report), R.id.btn_commit);
        report.findViewById(R.id.btn_scanQR).performClick();
        // The scan is answered by hand with the result extra that the report screen reads.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "QR-S001-03"));
        ((ViewGroup) report.findViewById(R.id.cl_checkBox)).getChildAt(1).performClick();
        ((EditText) report.findViewById(R.id.et_reason)).setText("枪头损坏");
        report.findViewById(R.id.btn_commit).performClick();
        waitFor("the answer", report::isFinishing);
        assertEquals("提交成功", MainShellTest.toastText());
        // Reads the last feedback the server stored, sorted through a TreeMap so its keys print in
        // a fixed order. faultType 1 comes from the second check box, and account and mobile are
        // 13800000004 from sitesPiles.
        assertEquals("{account=13800000004, faultDesc=枪头损坏, faultType=1, mobile=13800000004, qrCode=QR-S001-03}",
                new java.util.TreeMap<>(app.server.feedback.get(app.server.feedback.size() - 1)).toString());
    }

    /** 优惠券 lists the account's coupons; 兑换 redeems a code into it, and an unknown code is refused with the server's word. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class) // its tap tracking reads the app's own instance
    public void aRedeemedCodeShowsInTheCouponList() throws Exception {
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        Activity coupons = OldApp.open(intent(Activity_ChargingOrder_Coupon_v2.class), R.id.ed_input_exchange_code);
        // Account 13800000001 starts with no coupons, so the empty panel shows first.
        waitFor("the empty list", () -> coupons.findViewById(R.id.llayout_notdata).getVisibility() == View.VISIBLE);
        redeem(coupons, "NOPE");
        waitFor("the refusal", () -> "兑换码无效或已使用".equals(MainShellTest.toastText()));
        redeem(coupons, "WELCOME10");
        // Redeeming WELCOME10 adds a 10.00元 coupon, and the empty panel hides.
        waitFor("the coupon", () -> OldApp.shows(coupons, "10.00元充电券"));
        assertEquals(View.GONE, coupons.findViewById(R.id.llayout_notdata).getVisibility());
    }

    /**
     * Fills in the code and taps confirm without waiting, so callers await the outcome themselves.
     */
    private static void redeem(Activity coupons, String code) {
        ((EditText) coupons.findViewById(R.id.ed_input_exchange_code)).setText(code);
        ClickGuard.lastClickTime = 0;
        coupons.findViewById(R.id.ll_exchange_confirm).performClick();
    }

    /** A money amount picked on the wheels is kept when the same wheels are reopened and confirmed unmoved. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void aPickedAmountStaysWhenItsWheelsAreConfirmedAgainUnmoved() throws Exception {
        Activity param = freeGunOfTypedPile("S001-03");
        ClickGuard.lastClickTime = 0;
        param.findViewById(R.id.llayout_money).performClick();
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picking 5 on id_city while the tens wheel stays at 3 gives 35.
        wheelRow(wheels, R.id.id_city, "5").performClick(); // the tens wheel opens on 3
        ClickGuard.lastClickTime = 0;
        wheels.findViewById(R.id.btn_confirm).performClick();
        assertEquals("选择充电金额：35元", text(param, R.id.dtv_money));

        ClickGuard.lastClickTime = 0;
        param.findViewById(R.id.llayout_money).performClick();
        // The wheels are reopened and confirmed without being touched, and the 35 must stay rather
        // than be reset by where the wheels open.
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ClickGuard.lastClickTime = 0;
        again.findViewById(R.id.btn_confirm).performClick();
        assertEquals("选择充电金额：35元", text(param, R.id.dtv_money));
    }

    /** 降下地锁 on a site's 桩位 lowers the lock that is up, once, after asking; a taken bay and a logged-out user are told why. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void aGroundLockThatIsUpIsLoweredOnce() throws Exception {
        ListView piles = sitesPiles("S001");
        // There are three piles: the first has no lock control, the second's lock is up and the
        // third's bay is taken.
        assertEquals("[, 降下地锁, 车位占用]", locks(piles).toString());

        assertEquals("是否打开地锁？", lock(piles, 1));
        // btn_go_recharge is the dialog's confirming button here.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_recharge).performClick(); // 是的
        waitFor("the lowered lock", () -> "解锁成功，请稍候".equals(MainShellTest.toastText()));
        // The row still shows the lock as up, so a second tap asks again. This time the server
        // refuses, so the lock is lowered only once.
        assertEquals("是否打开地锁？", lock(piles, 1)); // the row still shows it up until the list's next poll; the stand-in refuses
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_recharge).performClick();
        waitFor("the refusal", () -> "解锁失败，请重试".equals(MainShellTest.toastText()));
        // Thirty seconds of looper time let the list's poll fetch the new states.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the polled list", () -> "[, 车位占用, 车位占用]".equals(locks(piles).toString()));

        assertEquals("车位占用中", lock(piles, 2));
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, false);
        // With the login flag cleared, the same tap asks the user to log in instead.
        assertEquals("该操作需要登录才能进行", lock(piles, 2));
    }

    /** 桩位 lists only the idle piles at first, with its 只看空闲 box ticked; unticked, it lists them all. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void theIdleOnlyBoxStartsAsItsListDoes() throws Exception {
        // Site S002 has one idle pile out of two.
        ListView piles = sitesPiles("S002");
        CheckBox idleOnly = ((View) piles.getParent()).findViewById(R.id.cb_chargerready);
        assertTrue(idleOnly.isChecked());
        assertEquals(1, piles.getAdapter().getCount());
        // Unticking the box lists both piles, and tapping a row must not filter the list again.
        idleOnly.performClick();
        assertEquals(2, piles.getAdapter().getCount());
        piles.performItemClick(piles.getAdapter().getView(0, null, piles), 0, 0); // a tapped row leaves the list as it is
        assertEquals(2, piles.getAdapter().getCount());
    }

    /** Recreated by the system, the site's screen lists its piles again. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void aRecreatedSiteScreenListsItsPilesAgain() throws Exception {
        sitesPiles("S002");
        // recreate destroys the activity and builds a new one, as the system would. get() returns
        // the new instance, whose list must fill again.
        ActivityController<Activity_ChargerSiteInfo> site = Robolectric.buildActivity(Activity_ChargerSiteInfo.class,
                intent(Activity_ChargerSiteInfo.class).putExtra("ischarging", false)).setup().recreate();
        ListView piles = site.get().findViewById(R.id.lv_chargerlists);
        waitFor("the piles again", () -> piles.getAdapter().getCount() > 0);
    }

    /** 增值税发票 sends its type and the taxpayer's details with the invoice. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void aVatInvoiceCarriesItsTypeAndTaxDetails() throws Exception {
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        MainApplication.instance.addMap("orderlist", new ArrayList<>(Collections.singletonList("O1")));
        Activity form = OldApp.open(intent(Activity_OrderInvoice_Submit.class).putExtra("total", "10.00"), R.id.rb_vat);
        form.findViewById(R.id.rb_vat).performClick();
        int[] fields = {R.id.et_invoictitle, R.id.et_address, R.id.et_linkman, R.id.et_phonenum, R.id.et_taxpayer, R.id.et_taxpayno};
        // Each field's text is A followed by its resource id, so the TAXPAYNO check can be built
        // from R.id.et_taxpayno.
        for (int field : fields) ((EditText) form.findViewById(field)).setText("A" + field);
        ClickGuard.lastClickTime = 0;
        form.findViewById(R.id.btn_invoice_submit).performClick();
        // The body is URL-encoded form data that holds JSON, and decoding it exposes the
        // INVOICETYPE and TAXPAYNO keys.
        String invoice = java.net.URLDecoder.decode(app.request("/submitInvoice").getBody().readUtf8(), "UTF-8");
        assertTrue(invoice, invoice.contains("\"INVOICETYPE\":\"01\"") && invoice.contains("\"TAXPAYNO\":\"A" + R.id.et_taxpayno + "\""));
    }

    /** The 桩位 list of the site's screen, for a logged-in user with no unpaid order, once its piles came. */
    private static ListView sitesPiles(String siteId) throws InterruptedException {
        // Runs OldApp.init itself and logs in as 13800000004, so callers need no setup of their
        // own. It returns once the adapter has rows.
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000004");
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
        ChargingSite site = new ChargingSite();
        site.setSiteid(siteId);
        site.setSelfsupport("1"); // as the local site table has it; the pile list reads it
        MainApplication.instance.addMap("siteinfo", site);
        ListView piles = OldApp.open(intent(Activity_ChargerSiteInfo.class).putExtra("ischarging", false), R.id.pager).findViewById(R.id.lv_chargerlists);
        waitFor("the piles", () -> piles.getAdapter().getCount() > 0);
        return piles;
    }

    /** Each row's ground-lock control as it reads, empty where the pile has none. */
    private static ArrayList<String> locks(ListView piles) {
        // getView with a null convertView builds a fresh row each time, so each entry shows what
        // the adapter binds now, even for rows that are not laid out. A hidden control adds an
        // empty string, giving lists such as [, 降下地锁, 车位占用].
        ArrayList<String> locks = new ArrayList<>();
        for (int i = 0; i < piles.getAdapter().getCount(); i++) {
            View row = piles.getAdapter().getView(i, null, piles);
            boolean shown = row.findViewById(R.id.linea_ground_lock_contain).getVisibility() == View.VISIBLE;
            locks.add(shown ? ((TextView) row.findViewById(R.id.tv_lockrstatus)).getText().toString() : "");
        }
        return locks;
    }

    /** Taps the row's ground-lock control; the message of the dialog that it opens. */
    private static String lock(ListView piles, int row) {
        ClickGuard.lastClickTime = 0;
        // The tap goes to a freshly bound row's control. If no new dialog opens, the latest
        // earlier dialog is read, so callers compare against the message they expect.
        piles.getAdapter().getView(row, null, piles).findViewById(R.id.linea_ground_lock_contain).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_context)).getText().toString();
    }

    /** Logged in as 13800000001, the pile typed in by its number opens its charge screen with gun 1 free. */
    private static Activity freeGunOfTypedPile(String pile) throws Exception {
        OldApp.init();
        // Logs in as 13800000001, the account whose balance and pushes the charge tests use.
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");
        AppUtils.saveBoolean(MainApplication.instance.SP_USERINFO_ISLOGIN, true);
        Activity typed = OldApp.open(intent(Activity_ChargingByInputNum.class), R.id.et_chargernum);
        ((EditText) typed.findViewById(R.id.et_chargernum)).setText(pile);
        Activity param = OldApp.open(next(typed, R.id.btn_chargingbyinputnum), R.id.btn_start_charging);
        waitFor("a free gun", () -> "1号充电枪(空闲)".equals(text(param, R.id.tv_chargerportname) + text(param, R.id.tv_chargerportstatus)));
        return param;
    }

    /** Taps the button and returns the screen that the tap starts. */
    private static Intent next(Activity screen, int button) throws InterruptedException {
        ClickGuard.lastClickTime = 0;
        screen.findViewById(button).performClick();
        // peek in the wait leaves the intent queued, and getNextStartedActivity then takes it, so
        // a later call waits for a newer one.
        waitFor("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void push(Activity screen) throws InterruptedException {
        ArrayList<String> sent = new ArrayList<>();
        // addAll returns true only when the poll added something, so the wait ends on the first
        // non-empty batch for 13800000001. Each message is then handed to the screen in order.
        waitFor("the server's push", () -> sent.addAll(app.server.pushes("13800000001")));
        for (String message : sent) JPushInterface.deliverMessage(screen, message, null);
    }

    @Test
    public void parkingLotScreenAsksTheServerForFreeLots() throws Exception {
        OldApp.init();
        // The booking carries only site S1.
        MyBespeakInfo booking = new Gson().fromJson("{\"siteid\":\"S1\"}", MyBespeakInfo.class);

        Robolectric.buildActivity(Activity_ModifyParkinglot.class,
                intent(Activity_ModifyParkinglot.class).putExtra("mybespeakinfo", booking)).setup();

        // setup alone sends the lookup, and the recorded form body must carry siteid=S1.
        RecordedRequest request = app.request("/queryIdleParkinglots");
        assertEquals(true, request.getBody().readUtf8().contains("siteid=S1"));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return OldApp.intent(screen);
    }

    private static void open(Intent intent) {
        OldApp.open(intent, 0);
    }
}
