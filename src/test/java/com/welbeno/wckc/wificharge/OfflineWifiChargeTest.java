package com.welbeno.wckc.wificharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.user.Activity_Login;
import com.welbeno.wckc.user.Activity_Setting;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.util.ClickGuard;
import app.util.EnvConfig;
import org.junit.ClassRule;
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
    @ClassRule
    public static final OldApp app = new OldApp();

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

    /**
     * After an online login (which keeps the account's authorization file) the settings open the offline scanner; the
     * parameter screen asks the pile for its state and starts it with the file in the start frame.
     */
    @Test
    @Config(application = com.welbeno.wckc.MainApplication.class) // the login screen runs on the app's own Application
    public void afterAnOnlineLoginTheSettingsOpenOfflineChargingAndItsStartCarriesTheUsersFile() throws Exception {
        try (StandInPile pile = StandInPile.start(0)) {
            EnvConfig.properties.setProperty("key_pile_address", pile.address());
            OldApp.init();
            joinPileNetwork();
            Activity_Login login = OldApp.open(OldApp.intent(Activity_Login.class), R.id.bt_login);
            ((TextView) login.findViewById(R.id.et_name)).setText("13800000001");
            ((TextView) login.findViewById(R.id.et_password)).setText("pass1234");
            tap(login, R.id.bt_login);
            StandInLogin.waitFor("the authorization file", () -> !Activity_Control.getAuthFile().isEmpty());
            Activity_Setting setting = OldApp.open(OldApp.intent(Activity_Setting.class), R.id.llayout_charging_offline);
            tap(setting, R.id.llayout_charging_offline);
            assertEquals(ZbarScanActivity_offline.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

            // The scanner hands the pile's number with the gun number as its last digit.
            Activity_ChargingParamoffline screen = Robolectric.buildActivity(Activity_ChargingParamoffline.class,
                    new Intent(RuntimeEnvironment.getApplication(), Activity_ChargingParamoffline.class)
                            .putExtra("chargernumber", "100000000012341")).setup().get();
            TextView gun = screen.findViewById(R.id.tv_chargerportstatus);
            runUntil(() -> "(空闲)".contentEquals(gun.getText()));

            assertEquals(Collections.singletonList("00"), pile.received());

            // the start frame carries the device's id, as a device has one
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            tap(screen, R.id.btn_start_charging);
            runUntil(pile::isCharging);
            // the plain start: 4 random bytes, a 24-byte header, 55 bytes of IMEI, MAC, time, mode and the file's
            // length, the file, the CRC32, the end mark and 4 random bytes, encrypted per 124 bytes into 128
            int plain = 4 + 24 + 55 + Activity_Control.getAuthFile().length() / 2 + 4 + 1 + 4;
            assertEquals((plain + 123) / 124 * 128, pile.startCipherLength());
        }
    }

    private static void tap(Activity screen, int id) {
        ClickGuard.lastClickTime = 0;
        screen.findViewById(id).performClick();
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
