// Pending (not compiled): move to src/test/java once BaseViewModel, and so the pile screens, are in the
// build and no ListBaseAdapter subclass hits the createViewHolder "accidental override" (see the pile
// helper's report). Passed with those two stood in locally.
package com.welbeno.wckc.privatepile;

import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dorvomex.DorvoMexManager;
import app.endpoints.ApiEndpoints;
import app.session.UserSession;
import app.util.CryptoHelper;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.privatepile.BlePlugTheChargeActivity;
import com.welbeno.wckc.activity.privatepile.DorvoMexBoundListActivity;
import com.welbeno.wckc.activity.privatepile.MyPrivatePileListActivity;
import com.welbeno.wckc.model.bean.BleBoundInfo;
import com.welbeno.wckc.model.bean.ResultUser;
import com.welbeno.wckc.utils.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

/** From the pile list, Bluetooth connects to a stand-in pile, exchanges the key and opens plug-and-charge. */
@RunWith(RobolectricTestRunner.class)
public class BlePlugChargeTest {
    /** The pile: waits for the app's next frame, then answers it. */
    private static byte[] answer(ShadowBluetoothGatt sg, BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] last, byte... reply) throws Exception {
        // Waits until the pile shadow's latest written array is non-null and is a different object
        // from last. The check is by reference, not by contents, so a frame with the same bytes as
        // the previous one still counts as new if it comes in a new array.
        waitFor(() -> sg.getLatestWrittenBytes() != null && sg.getLatestWrittenBytes() != last);
        // The frame captured here is the one the reply below answers, and it is what the method
        // returns.
        byte[] frame = sg.getLatestWrittenBytes();
        ch.setValue(reply);
        // Sets the reply on the characteristic and sends it through the app's own GATT callback,
        // the path a notification from the pile would take.
        sg.getGattCallback().onCharacteristicChanged(gatt, ch);
        // Runs whatever the app posted to the main looper in response, so the caller sees its
        // effects (a next write, a started activity) before it goes on.
        shadowOf(Looper.getMainLooper()).idle();
        // The returned frame becomes the caller's next last argument, so each answer call handles
        // exactly one new frame from the app.
        return frame;
    }

    /**
     * Walks from a logged-in account with a bound pile, through the list's Bluetooth entry, scan,
     * connection and key exchange, to plug-and-charge, the identification-code prompt and the
     * bound-phone list. Steps share the pile shadow and the frames it last saw, so their order
     * matters.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void listToBluetoothOpensPlugAndCharge() throws Exception {
        // Logs in, puts the fetched user info into UserSession, then binds PQR-002 so the pile
        // list below has a row to click.
        StandInLogin.login("13800000001", "pass1234");
        Map<String, Object> map = new HashMap<>();
        UserSession.INSTANCE.setUser(JsonParser.INSTANCE.fromJson(StandInLogin.post(ApiEndpoints.INSTANCE.getUSER_INFO_URL(), new HashMap<>()), ResultUser.class).getUserInfoVO());
        map.clear();
        map.put("qrCode", "PQR-002");
        StandInLogin.post(ApiEndpoints.INSTANCE.getPRIVATE_BIND_PILE_URL(), map);

        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions, turns on the GPS provider and enables the adapter
        // before the list opens, because the Bluetooth click comes right after the list loads.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);

        // The pile list; its Bluetooth button starts the scan.
        MyPrivatePileListActivity list = Robolectric.buildActivity(MyPrivatePileListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_pile_list);
        // The list fills from the server asynchronously, so the row is polled for before it is
        // used; row 0 is the pile bound above.
        waitFor(() -> rv.getChildCount() > 0);
        View bleEntry = rv.getChildAt(0).findViewById(R.id.ll_ble);
        ArrayList<View> bleWord = new ArrayList<>();
        bleEntry.findViewsWithText(bleWord, "蓝牙", View.FIND_VIEWS_WITH_TEXT);
        // Checks that the entry is shown, has been laid out with a height and carries the word 蓝牙,
        // so the click lands on a button a user could see.
        assertTrue(bleEntry.isShown() && bleEntry.getHeight() > 0 && !bleWord.isEmpty());
        bleEntry.performClick();
        // Idling lets the click's posted work run, so a scan callback is registered before the
        // next step reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // The pile advertises its 16-digit number; the app connects and finds its service.
        String pileNo = "0100000000000002";
        // The 16-digit pile number is set as the device name. The same number later seeds the key
        // check through hexToBytes(pileNo).
        BluetoothDevice pile = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        ((ShadowBluetoothDevice) Shadow.extract(pile)).setName(pileNo);
        // Feeds one scan result into the first registered scan callback, with callbackType 1, rssi
        // -50 and a zero timestamp. The app's connect request is then recorded on the device
        // shadow.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(1, new ScanResult(pile, null, -50, 0));
        List<BluetoothGatt> gatts = ((ShadowBluetoothDevice) Shadow.extract(pile)).getBluetoothGatts();
        // Takes the first GATT the app opened on this device; all later traffic goes through it.
        BluetoothGatt gatt = gatts.get(0);
        ShadowBluetoothGatt sg = (ShadowBluetoothGatt) Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(DorvoMexManager.Companion.getSERVICE(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(DorvoMexManager.Companion.getCHANNEL(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // 00002902 is the standard Client Characteristic Configuration descriptor UUID. The app
        // must write this descriptor to turn on notifications for the channel.
        BluetoothGattDescriptor config = new BluetoothGattDescriptor(java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE);
        ch.addDescriptor(config);
        service.addCharacteristic(ch);
        // Registered before the connection is reported, so the discovery that follows the
        // connection can find the service.
        sg.addDiscoverableService(service);
        // Status 0 with STATE_CONNECTED reports a successful connection. The app then discovers
        // services and enables notifications; the next line checks the descriptor write.
        sg.getGattCallback().onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_CONNECTED);
        // the pile answers once its notifications are switched on
        assertTrue(Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue()));

        // Key exchange with the key the server holds for this pile; then the plug status (not open yet).
        byte[] f = answer(sg, gatt, ch, sg.getLatestWrittenBytes(), (byte) 1, (byte) '1');
        // Rebuilds the key from the captured frame. f[2] is the checksum argument and the bytes
        // from index 3 up to, but not including, the last two are the payload. For a 20-byte frame
        // that is indices 3 to 17.
        byte[] key = CryptoHelper.getInstance().xorWithChecksum(CryptoHelper.getInstance().hexToBytes(pileNo), f[2], Arrays.copyOfRange(f, 3, f.length - 2));
        // %032x zero-pads to 32 hex digits, so the key must be exactly 16 bytes.
        assertEquals(String.format("%032x", 0x5a5a02L), CryptoHelper.getInstance().bytesToHex(key));
        // Answers the status frame with 2, 0. The list then starts the next screen, which is
        // polled for below; getNextStartedActivity removes that intent from the shadow.
        f = answer(sg, gatt, ch, f, (byte) 2, (byte) 0);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(BlePlugTheChargeActivity.class.getName(), next.getComponent().getClassName());

        // Open plug-and-charge; a bound-phone list the pile leaves unanswered asks for the identification
        // code, and the code goes out after the bind frame.
        Activity ble = Robolectric.buildActivity(BlePlugTheChargeActivity.class, next).setup().get();
        ble.findViewById(R.id.btn_open_ble_charge).performClick();
        // Answers the frame that the open click wrote with the single byte 3.
        f = answer(sg, gatt, ch, f, (byte) 3);
        // Copied into a final local so the lambda can compare against it. The wait then catches
        // the query frame that follows, which is left unanswered.
        byte[] open = f;
        waitFor(() -> sg.getLatestWrittenBytes() != open);
        byte[] query = sg.getLatestWrittenBytes();
        // Moves the main looper clock on by five seconds, so the unanswered query's delayed
        // handling runs and the identification dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_identification)).setText("1234");
        ArrayList<View> ok = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick(); // the button a user reads as 确定 submits the code
        byte[] bind = sg.getLatestWrittenBytes();
        // The bind frame is a new two-byte write, different from the query, and the dialog has
        // closed.
        assertTrue(!dialog.isShowing() && bind != query && bind.length == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The extra 500 ms of looper time lets the delayed code frame be written. f is then that
        // frame, not the bind frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        f = sg.getLatestWrittenBytes();
        // Decodes the first six bytes of the code frame with the key the list activity holds,
        // using the fixed argument 8. The expected result is "1234" padded with two NUL bytes to
        // six bytes.
        byte[] code = CryptoHelper.getInstance().xorWithChecksum(MyPrivatePileListActivity.Companion.getEncryptedKey(), (byte) 8, Arrays.copyOf(f, 6));
        assertEquals("1234\0\0", new String(code, StandardCharsets.UTF_8));

        // Opened again, the pile lists the phones bound to it and the bound list opens.
        Thread.sleep(1100);
        // This second open follows a real 1.1-second pause on the test thread.
        ble.findViewById(R.id.btn_open_ble_charge).performClick();
        f = answer(sg, gatt, ch, f, (byte) 3);
        // Answers the open frame with 3, then answers the bound-phone query with 6 followed by
        // '1', '3', '8'. Those three characters become the name of the single bound entry.
        answer(sg, gatt, ch, f, (byte) 6, (byte) '1', (byte) '3', (byte) '8');
        waitFor(() -> shadowOf(ble).peekNextStartedActivity() != null);
        next = shadowOf(ble).getNextStartedActivity();
        assertEquals(DorvoMexBoundListActivity.class.getName(), next.getComponent().getClassName());
        // The bound entries travel as a Serializable list under the extra key "ble_name".
        List<BleBoundInfo> bound = (List<BleBoundInfo>) next.getSerializableExtra("ble_name");
        assertNotNull(bound);
        assertEquals("138", bound.get(0).getName());
        Activity boundList = Robolectric.buildActivity(DorvoMexBoundListActivity.class, next).setup().get();
        // The bound list opens under the title 已绑定设备, and its back button finishes it.
        assertEquals("已绑定设备", ((TextView) boundList.findViewById(R.id.tv_action_title)).getText().toString());
        boundList.findViewById(R.id.iv_action_back).performClick();
        assertTrue(boundList.isFinishing());
    }
}
