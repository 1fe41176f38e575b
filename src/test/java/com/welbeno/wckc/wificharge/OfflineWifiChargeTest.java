package com.welbeno.wckc.wificharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.OldApp;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.util.EnvConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;
import standin.StandInPile;

/** Offline charging of one's own pile: the running screen joins the pile's Wi-Fi and talks to it by TCP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineWifiChargeTest {

    @Test
    public void readsTheChargeAndStopsItOverThePilesWifi() throws Exception {
        try (StandInPile pile = StandInPile.start(0)) {
            pile.setCharging(true);
            EnvConfig.properties.setProperty("key_pile_address", pile.address());
            Context context = RuntimeEnvironment.getApplication();
            OldApp.init();
            // The running screen takes the pile's number from the device name it was paired under.
            ShadowBuild.setModel("100000000012341");
            joinPileNetwork();

            Activity_ChargingRunningoffline screen = Robolectric.buildActivity(Activity_ChargingRunningoffline.class,
                    new Intent(context, Activity_ChargingRunningoffline.class)).setup().get();
            TextView state = screen.findViewById(R.id.tv_chargingstate);
            runUntil(() -> "充电中".contentEquals(state.getText()));

            screen.findViewById(R.id.btn_stopcharging).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            runUntil(screen::isFinishing);

            assertEquals(Arrays.asList("04", "03"), pile.received());
            assertFalse(pile.isCharging());
        }
    }

    @Test
    public void paramScreenAsksThePileForItsStateOverThePilesWifi() throws Exception {
        try (StandInPile pile = StandInPile.start(0)) {
            EnvConfig.properties.setProperty("key_pile_address", pile.address());
            OldApp.init();
            joinPileNetwork();

            // The scanner hands the pile's number with the gun number as its last digit.
            Activity_ChargingParamoffline screen = Robolectric.buildActivity(Activity_ChargingParamoffline.class,
                    new Intent(RuntimeEnvironment.getApplication(), Activity_ChargingParamoffline.class)
                            .putExtra("chargernumber", "100000000012341")).setup().get();
            TextView gun = screen.findViewById(R.id.tv_chargerportstatus);
            runUntil(() -> "(空闲)".contentEquals(gun.getText()));

            assertEquals(Collections.singletonList("00"), pile.received());
        }
    }

    /** The device sees the pile's network and is joined to it. */
    private static void joinPileNetwork() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        ScanResult pileNetwork = new ScanResult();
        pileNetwork.SSID = "pile-10000000001234";
        pileNetwork.BSSID = "02:00:00:00:00:01";
        shadowOf(wifi).setScanResults(Collections.singletonList(pileNetwork));
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(joined);
    }

    /** Lets the screen's delayed messages and the socket threads run until the condition holds. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
