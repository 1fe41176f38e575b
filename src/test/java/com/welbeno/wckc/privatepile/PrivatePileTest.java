// Pending (not compiled): move to src/test/java once BaseViewModel, and so the pile screens, are in the
// build and no ListBaseAdapter subclass hits the createViewHolder "accidental override" (see the pile
// helper's report). Passed with those two stood in locally.
package com.welbeno.wckc.privatepile;

import static com.welbeno.wckc.activity.charge.StandInLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.endpoints.ApiEndpoints;
import cn.jpush.android.api.JPushInterface;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.main.MainActivity;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.activity.privatepile.MyPrivatePileListActivity;
import com.welbeno.wckc.activity.privatepile.PileBindingActivity;
import com.welbeno.wckc.activity.privatepile.PrivateChargeActivity;
import com.welbeno.wckc.activity.privatepile.PrivateOrderPileActivity;
import com.welbeno.wckc.activity.privatepile.SubscribeChargeActivity;
import com.welbeno.wckc.fragment.main.MyFragment;
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A private pile bound by code, started remotely, its live data shown and a remote stop ending in an order. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivatePileTest {
    @Before
    public void login() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
    }

    private static PileBindingActivity bind(String code) {
        Intent i = new Intent().putExtra("key_qrcode", "https://pile.example/p?qrcode=" + code);
        PileBindingActivity a = Robolectric.buildActivity(PileBindingActivity.class, i).setup().get();
        a.findViewById(R.id.btn_confirm).performClick();
        return a;
    }

    @Test
    public void bindStartLiveDataStopEndsInOrder() throws Exception {
        // A code no pile has is refused with the server's message.
        bind("NOPE-9");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无效的设备二维码", ShadowToast.getTextOfLatestToast());

        // Bound by code: the success dialog opens.
        bind("PQR-001");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(android.R.id.content));

        // Remote start from the pile list's power button.
        MyPrivatePileListActivity list = Robolectric.buildActivity(MyPrivatePileListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_pile_list);
        waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.iv_power).performClick();
        PrivateViewModel vm = new ViewModelProvider(list).get(PrivateViewModel.class);
        waitFor(() -> !vm.getLastOrderNo().isEmpty());
        String orderNo = vm.getLastOrderNo();
        assertTrue(orderNo, orderNo.startsWith("CO"));

        // Live data polled from the server fills the SOC page.
        Intent i = new Intent().putExtra("ORDER_NO", orderNo).putExtra("PILE_NO", "P001-01");
        ActivityController<PrivateChargeActivity> c = Robolectric.buildActivity(PrivateChargeActivity.class, i).setup();
        TextView soc = c.get().findViewById(R.id.tv_progress_text);
        waitFor(() -> !soc.getText().toString().equals("0%") && soc.getText().toString().endsWith("%"));
        assertTrue(soc.getText().toString(), soc.getText().toString().matches("[1-9]\\d*%"));

        // Remote stop through the page's stop button, then the push that ends the charge opens the order.
        c.get().findViewById(R.id.tv_stopCharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Map<String, Object> q = new HashMap<>();
        q.put("orderNo", orderNo);
        waitFor(() -> { try { return StandInLogin.post(ApiEndpoints.INSTANCE.getOrderInfoUrl(), q).contains("FINISH"); } catch (Exception e) { return false; } });
        assertTrue(StandInLogin.post(ApiEndpoints.INSTANCE.getOrderInfoUrl(), q).contains("\"orderStatusEnum\":\"FINISH\""));
        JPushInterface.deliverMessage(c.get(), "{\"code\":\"00000\",\"msg\":\"\",\"data\":{\"action\":\"ChargeOrder\",\"orderNo\":\""
                + orderNo + "\",\"orderType\":\"PRIVATE\"}}", null);
        waitFor(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(c.get()).peekNextStartedActivity();
        assertEquals(PrivateOrderPileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("order_no"));
    }

    @Test
    public void pileListTakesTheEndOfAChargeStartedFromMineAndOpensTimedCharge() throws Exception {
        loggedInWithPile("13800000002", "pass5678", "PQR-003");

        // Started from Mine's pile card.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainShellTest.tap(main.findViewById(R.id.dtv4));
        MyFragment mine = main.getMyFragment();
        waitFor(() -> "P003-01".contentEquals(((TextView) mine.requireView().findViewById(R.id.tv_pile_number)).getText()));
        MainShellTest.tap(mine.requireView().findViewById(R.id.iv_power));
        PrivateViewModel vm = new ViewModelProvider(mine).get(PrivateViewModel.class);
        waitFor(() -> !vm.getLastOrderNo().isEmpty());

        // The pile list is open when the push that ends the charge comes.
        MainShellTest.tap(mine.requireView().findViewById(R.id.tv_my_pile));
        MyPrivatePileListActivity list = Robolectric.buildActivity(MyPrivatePileListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_pile_list);
        waitFor(() -> rv.getChildCount() > 0);
        JPushInterface.deliverMessage(list, "{\"code\":\"00000\",\"msg\":\"\",\"data\":{\"action\":\"ChargeOrder\",\"orderNo\":\""
                + vm.getLastOrderNo() + "\",\"orderType\":\"PRIVATE\"}}", null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && "充电订单已完成".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // 预约充电 opens under its own title.
        SubscribeChargeActivity timed = openTimedCharge(list, rv);
        assertEquals("预约充电", timed.getTitleView().getText().toString());
        // A start, then an end, each confirmed with its wheel unmoved: each row shows the confirmed time, none reads null.
        ((android.widget.Switch) timed.findViewById(R.id.sw_charge)).setChecked(true);
        for (int row : new int[]{R.id.tv_start_time, R.id.tv_stop_time}) {
            MainShellTest.tap(timed.findViewById(row));
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            assertTrue(((TextView) timed.findViewById(row)).getText().toString().matches("(次日)?\\d+时\\d+分"));
            assertTrue(!(((TextView) timed.findViewById(R.id.tv_stop_time)).getText() + "" + ((TextView) timed.findViewById(R.id.tv_duration)).getText()).contains("null"));
        }
    }

    @Test
    public void anOvernightWindowWithAnEarlierStartSavesItsOwnDuration() throws Exception {
        loggedInWithPile("13800000004", "pass0004", "PQR-002");
        MyPrivatePileListActivity list = Robolectric.buildActivity(MyPrivatePileListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_pile_list);
        waitFor(() -> rv.getChildCount() > 0);
        SubscribeChargeActivity timed = openTimedCharge(list, rv);
        ((Switch) timed.findViewById(R.id.sw_charge)).setChecked(true);
        // 22:00 to 02:00 the next day, then the start moved to 01:00: one hour.
        for (int[] pick : new int[][]{{R.id.tv_start_time, 22}, {R.id.tv_stop_time, 2}, {R.id.tv_start_time, 1}}) {
            MainShellTest.tap(timed.findViewById(pick[0]));
            TimePicker wheel = ShadowDialog.getLatestDialog().findViewById(R.id.timepicker);
            wheel.setHour(pick[1]);
            wheel.setMinute(0);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        MainShellTest.tap(timed.findViewById(R.id.btn_save));
        waitFor(timed::isFinishing);
        // Reopened, 预约充电 shows the duration that was saved.
        SubscribeChargeActivity again = openTimedCharge(list, rv);
        TextView duration = again.findViewById(R.id.tv_duration);
        waitFor(() -> duration.getText().toString().contains("小时"));
        assertEquals("1小时0分钟", duration.getText().toString());
    }

    /** Logged in as account, with the pile whose QR text is qrCode bound to it. */
    private static void loggedInWithPile(String account, String password, String qrCode) throws Exception {
        StandInLogin.login(account, password);
        Map<String, Object> code = new HashMap<>();
        code.put("qrCode", qrCode);
        StandInLogin.post(ApiEndpoints.INSTANCE.getPRIVATE_BIND_PILE_URL(), code);
    }

    /**
     * 预约充电 of the list's first pile, once the screen's own query has answered: the answer sets the
     * switch, so it comes before a test turns the switch on.
     */
    private static SubscribeChargeActivity openTimedCharge(MyPrivatePileListActivity list, RecyclerView rv) throws Exception {
        MainShellTest.tap(rv.getChildAt(0).findViewById(R.id.ll_subscribe));
        SubscribeChargeActivity timed = Robolectric.buildActivity(SubscribeChargeActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        PrivateViewModel vm = new ViewModelProvider(timed).get(PrivateViewModel.class);
        waitFor(() -> vm.getTimedChargeInfoData().getValue() != null);
        return timed;
    }
}
