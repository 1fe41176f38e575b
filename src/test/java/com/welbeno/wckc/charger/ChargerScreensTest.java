package com.welbeno.wckc.charger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.google.gson.Gson;
import com.welbeno.wckc.R;
import com.welbeno.wckc.po.ChargingOrder;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.tools.util.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older charging screens open from explicit intents with their layouts and ask the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargerScreensTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    @Test
    public void screensOpenWithTheirLayouts() throws Exception {
        OldApp.init();
        Ws_ChargerInfo_new charger = new Ws_ChargerInfo_new();
        charger.setChargingPile(new ArrayList<>());
        open(intent(ChargeingTest.class));
        open(intent(Activity_SelectReadyChargerPort.class).putExtra("chargerinfo", charger));
        open(intent(Activity_ChargingOrder_Coupon.class).putExtra("orderno", "O1"));
        MainApplication.instance.addMap("orderinfo", new ChargingOrder());
        open(intent(Activity_OrderComplete.class));
        MainApplication.instance.addMap("orderlist", new ArrayList<>(Collections.singletonList("O1")));
        OldApp.open(intent(Activity_OrderInvoice_Submit.class).putExtra("total", "10.00"), R.id.llayout_invoic);
        open(intent(Activity_Evaluate_Charger_Order.class).putExtra("orderNo", "O1"));
    }

    /** The charging screen and the site screen start background checks on the app's own Application. */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class)
    public void chargingAndSiteScreensOpenWithWhatTheirCallersHand() throws Exception {
        Ws_ChargerInfo_new charger = new Ws_ChargerInfo_new();
        charger.setChargingPile(new ArrayList<>());
        open(intent(Activity_ChargingParam.class).putExtra("ischarging", false).putExtra("qrcode", "Q1")
                .putExtra("chargerinfo", charger));
        assertNotNull(awaitRequest("/getAccountInfo"));

        ChargingSite site = new ChargingSite();
        site.setSiteid("S1");
        MainApplication.instance.addMap("siteinfo", site);
        Activity screen = OldApp.open(intent(Activity_ChargerSiteInfo.class).putExtra("ischarging", false), R.id.pager);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llayout_morepopup).getVisibility());
    }

    @Test
    public void scannerLooksUpTheCodeItIsHanded() throws Exception {
        OldApp.init();
        // in silent mode the scanner loads no beep
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);

        OldApp.open(intent(MipcaActivityCapture.class).putExtra("qrcode", "https://s.example/c?qrcode=Q7"), R.id.preview_view);

        assertEquals("account=&qrcode=Q7", awaitRequest("/getChargerInfo").getBody().readUtf8());
    }

    @Test
    public void parkingLotScreenAsksTheServerForFreeLots() throws Exception {
        OldApp.init();
        MyBespeakInfo booking = new Gson().fromJson("{\"siteid\":\"S1\"}", MyBespeakInfo.class);

        Robolectric.buildActivity(Activity_ModifyParkinglot.class,
                intent(Activity_ModifyParkinglot.class).putExtra("mybespeakinfo", booking)).setup();

        RecordedRequest request = awaitRequest("/queryIdleParkinglots");
        assertEquals(true, request.getBody().readUtf8().contains("siteid=S1"));
    }

    private static RecordedRequest awaitRequest(String path) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            RecordedRequest request = app.server.takeRequest();
            if (request != null && path.equals(request.getPath())) return request;
        }
        throw new AssertionError("no request to " + path);
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return OldApp.intent(screen);
    }

    private static void open(Intent intent) {
        OldApp.open(intent, 0);
    }
}
