package com.welbeno.wckc.charger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.OldApp;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    }

    @Test
    public void parkingLotScreenAsksTheServerForFreeLots() throws Exception {
        OldApp.init();
        MyBespeakInfo booking = new Gson().fromJson("{\"siteid\":\"S1\"}", MyBespeakInfo.class);

        Robolectric.buildActivity(Activity_ModifyParkinglot.class,
                intent(Activity_ModifyParkinglot.class).putExtra("mybespeakinfo", booking)).setup();

        RecordedRequest request = null;
        for (int i = 0; i < 30 && (request == null || !"/queryIdleParkinglots".equals(request.getPath())); i++) {
            request = app.server.takeRequest();
        }
        assertNotNull(request);
        assertEquals(true, request.getBody().readUtf8().contains("siteid=S1"));
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return OldApp.intent(screen);
    }

    private static void open(Intent intent) {
        OldApp.open(intent, 0);
    }
}
