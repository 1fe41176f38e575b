/*
 * Follows charging from the main screen in Robolectric. Before each test it logs in, fixes a
 * location and grants camera permission. Started screens are not opened automatically: next()
 * drains the application's queue of started intents until one of the wanted class appears. The
 * test then builds that screen itself from the captured intent. The first test feeds a generated
 * QR code to the scanner's camera view and checks which connector the start page gets. The second
 * starts a charge limited by money and follows it through the running screen, the end notice and
 * the order detail.
 */
package com.welbeno.wckc.activity.charge;

import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.welbeno.wckc.MainApplication;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.main.MainActivity;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.model.bean.GunInfoBean;
import com.welbeno.wckc.widget.dialog.ChargeEndDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Charging from the main screen: the centre charge button, a scanned QR code, the end notice. */
@RunWith(RobolectricTestRunner.class)
public class ChargeEntryTest {
    /**
     * Written inside the waitFor lambda in next(), and a field because a Java lambda cannot assign
     * a local variable.
     */
    private Intent found;

    @Before
    public void login() throws Exception {
        // Each test runs as this logged-in account.
        StandInLogin.login("13800000001", "pass1234");
        // Fixes the position held by the application before any screen opens.
        MainApplication.getInstance().setLatitude(22.54);
        MainApplication.getInstance().setLongitude(114.05);
        // Granted up front so the scanner screen's camera permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Waits for the next started screen of the given class, passing over others. */
    private Intent next(Class<?> screen) throws InterruptedException {
        // Cleared first, so a match from an earlier call is never returned.
        found = null;
        waitFor(screen.getSimpleName(), () -> {
            Intent i;
            // Intents of other classes are taken off the queue and dropped. The loop stops at the
            // first match or an empty queue, and waitFor retries until a match turns up.
            while (found == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) found = i;
            }
            return found != null;
        });
        return found;
    }

    @Test
    public void centreButtonOpensTheScannerWhoseQrCodeLeadsToTheStartPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainShellTest.tap(main.findViewById(R.id.iv_charge));
        Intent scanIntent = next(ChargeScanActivity.class);

        ChargeScanActivity scan = Robolectric.buildActivity(ChargeScanActivity.class, scanIntent).setup().get();
        // Encodes QR-S001-02 at 300×300 and copies it pixel by pixel into a bitmap, opaque black
        // for set modules and white otherwise.
        BitMatrix m = new QRCodeWriter().encode("QR-S001-02", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) qr.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        // The camera view is the first child of fl_remote, and scanFrame must report success for
        // this bitmap.
        RemoteView camera = (RemoteView) ((FrameLayout) scan.findViewById(R.id.fl_remote)).getChildAt(0);
        assertTrue(camera.scanFrame(qr));
        Intent start = next(ChargeStartActivity.class);
        // The connector number is the scanned text without its QR- prefix, so QR-S001-02 gives
        // S001-02.
        assertEquals("S001-02", ((GunInfoBean) start.getSerializableExtra("pileInfo")).getConnectorNo());
    }

    @Test
    public void runningChargeOpensItsScreenAndItsEndShowsTheNoticeLeadingToTheOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A charge limited to 0.15 yuan, which the stand-in pile reaches in a few seconds.
        ChargeStartActivity start = Robolectric.buildActivity(ChargeStartActivity.class, new Intent().putExtra("gunid", "S001-01")).setup().get();
        TextView station = start.findViewById(R.id.tv_station_name);
        // Gun info loads asynchronously, and a non-empty station name marks that it has arrived.
        waitFor("gun info", () -> station.getText().length() > 0);
        start.findViewById(R.id.tv_charge_mode).performClick();
        // The mode field starts a chooser for a result. Its answer is fed back directly, with mode
        // MONEY and value 0.15, instead of running the chooser.
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("mode", "MONEY").putExtra("value", "0.15").putExtra("result", "0.15元"));
        ((CheckBox) start.findViewById(R.id.cb_agreement)).setChecked(true);
        // The agreement box is ticked first so that the start button goes ahead.
        MainShellTest.tap(start.findViewById(R.id.btn_start_charge));
        // The running screen started by the start flow is taken off the queue here.
        next(ChargeRunningActivity.class);
        // With a charge under way, the centre button now leads to the running screen and not the
        // scanner. That intent carries the gun number and the order number.
        MainShellTest.tap(main.findViewById(R.id.iv_charge));
        Intent running = next(ChargeRunningActivity.class);
        assertEquals("S001-01", running.getStringExtra("no"));
        String orderNo = running.getStringExtra("orderNo");
        assertTrue(orderNo != null && !orderNo.isEmpty());

        // The end notice is an activity started when the charge ends, and it must carry the same
        // order number.
        Intent notice = next(ChargeEndDialog.class);
        assertEquals(orderNo, notice.getStringExtra("orderNo"));
        // Setting up ChargeEndDialog shows a dialog, which is then read back as the latest one.
        Robolectric.buildActivity(ChargeEndDialog.class, notice).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("充电订单已完成", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming must open the order detail for this order, passed under order_no.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(orderNo, next(ChargeOrderDetailActivity.class).getStringExtra("order_no"));
    }
}
