// Pending: compiles once CommandSender.kt (DorvoMexManager) is in the build; then move to src/test/java. It sets the
// pile number that MyPrivatePileListActivity.connectPile sets (pileNo has a private setter there: go through that screen).
package com.welbeno.wckc.privatepile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.dorvomex.CommandSender;
import app.dorvomex.DorvoMexManager;
import app.util.Checksum;
import app.util.CryptoHelper;
import com.welbeno.base.BaseApplication;
import com.welbeno.wckc.activity.privatepile.MyPrivatePileListActivity;
import com.welbeno.wckc.listener.BluetoothSecretKey;
import com.welbeno.wckc.listener.IBluetoothEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** J32: the BLE manager finds the pile, connects, exchanges the key with a stand-in pile and opens plug-and-charge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, sdk = 35)
public class BlePileTest {
    private final List<String> events = new ArrayList<>();

    @Test
    public void connectsVerifiesKeyAndOpensCharge() {
        Context ctx = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ctx.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        String pileNo = "0100000000000001";
        MyPrivatePileListActivity.Companion.setPileNo(pileNo);
        MyPrivatePileListActivity.Companion.setEncryptedKey(CryptoHelper.getInstance().hexToBytes(pileNo));
        byte[] secret = CryptoHelper.getInstance().hexToBytes("00000000000000000000000000005a5a01");

        DorvoMexManager manager = new DorvoMexManager(ctx);
        manager.setListener((IBluetoothEvent) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IBluetoothEvent.class},
                (p, m, a) -> { events.add(m.getName() + (a[0] instanceof BluetoothSecretKey ? ":" + ((BluetoothSecretKey) a[0]).getResult() : "")); return null; }));
        manager.startScan();

        // The pile advertises under its number; the manager connects to it.
        BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:00");
        BluetoothDevice pile = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        ((ShadowBluetoothDevice) org.robolectric.shadow.api.Shadow.extract(other)).setName("9999");
        ((ShadowBluetoothDevice) org.robolectric.shadow.api.Shadow.extract(pile)).setName(pileNo);
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(1, new ScanResult(other, null, -60, 0));
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(1, new ScanResult(pile, null, -50, 0));
        List<BluetoothGatt> gatts = ((ShadowBluetoothDevice) org.robolectric.shadow.api.Shadow.extract(pile)).getBluetoothGatts();
        assertEquals(1, gatts.size());
        BluetoothGatt gatt = gatts.get(0);
        ShadowBluetoothGatt sg = (ShadowBluetoothGatt) org.robolectric.shadow.api.Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(DorvoMexManager.Companion.getSERVICE(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(DorvoMexManager.Companion.getCHANNEL(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(ch);
        sg.addDiscoverableService(service);
        sg.getGattCallback().onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains("onDiscoverService"));

        // Key exchange: the stand-in pile decodes the frame with the pile number and answers "1" when the key is its own.
        CommandSender sender = new CommandSender(manager);
        sender.sendKeyVerify(secret);
        byte[] frame = sg.getLatestWrittenBytes();
        answer(sg, gatt, ch, Arrays.equals(decode(frame, pileNo), secret) ? new byte[]{1, '1'} : new byte[]{1, '2'});
        sender.sendKeyVerify(new byte[]{1, 2, 3});
        answer(sg, gatt, ch, Arrays.equals(decode(sg.getLatestWrittenBytes(), pileNo), secret) ? new byte[]{1, '1'} : new byte[]{1, '2'});
        // Open plug-and-charge.
        sender.enablePlugAndCharge();
        answer(sg, gatt, ch, new byte[]{3});
        assertEquals(Arrays.asList("onConnectBle", "onDiscoverService", "onBluetoothSecretKeyAuthenticationResult:1",
                "onBluetoothSecretKeyAuthenticationResult:2", "onOpenDorvoMexSuccess"), events);
        manager.stopScanAndDisconnect();
    }

    /** The pile's side of a key frame: FF 5A len, key bytes XORed with the pile number from offset len, 2-byte checksum. */
    private static byte[] decode(byte[] f, String pileNo) {
        int sum = Checksum.INSTANCE.calculate(Arrays.copyOf(f, f.length - 2));
        assertEquals(sum & 0xFF, f[f.length - 2] & 0xFF);
        return CryptoHelper.getInstance().xorWithChecksum(CryptoHelper.getInstance().hexToBytes(pileNo), f[2], Arrays.copyOfRange(f, 3, f.length - 2));
    }

    @SuppressWarnings("deprecation")
    private static void answer(ShadowBluetoothGatt sg, BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] reply) {
        ch.setValue(reply);
        sg.getGattCallback().onCharacteristicChanged(gatt, ch);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
