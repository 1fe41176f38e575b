package com.welbeno.wckc.charger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.welbeno.wckc.po.MyBespeakInfo;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.MainApplication;

import java.util.ArrayList;

import app.util.EnvConfig;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandInServer;

/** The older charging screens open from explicit intents with their layouts and ask the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargerScreensTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        EnvConfig.properties.setProperty("key_server_url", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void screensOpenWithTheirLayouts() throws Exception {
        MainApplication.instance = new MainApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, null);
        MainApplication.ToastHelper.builder.initView(RuntimeEnvironment.getApplication());
        Ws_ChargerInfo_new charger = new Ws_ChargerInfo_new();
        charger.setChargingPile(new ArrayList<>());
        open(intent(ChargeingTest.class));
        open(intent(Activity_SelectReadyChargerPort.class).putExtra("chargerinfo", charger));
        open(intent(Activity_ChargingOrder_Coupon.class).putExtra("orderno", "O1"));
    }

    @Test
    public void parkingLotScreenAsksTheServerForFreeLots() throws Exception {
        MainApplication.instance = new MainApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, null);
        MainApplication.ToastHelper.builder.initView(RuntimeEnvironment.getApplication());
        MyBespeakInfo booking = new Gson().fromJson("{\"siteid\":\"S1\"}", MyBespeakInfo.class);

        Robolectric.buildActivity(Activity_ModifyParkinglot.class,
                intent(Activity_ModifyParkinglot.class).putExtra("mybespeakinfo", booking)).setup();

        RecordedRequest request = null;
        for (int i = 0; i < 30 && (request == null || !"/queryIdleParkinglots".equals(request.getPath())); i++) {
            request = server.takeRequest();
        }
        assertNotNull(request);
        assertEquals(true, request.getBody().readUtf8().contains("siteid=S1"));
    }

    private static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Starts the screen the intent names and checks that it shows a layout. */
    public static void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        assertNotNull(type.getName(), ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
    }
}
