// Pending (not compiled): move to src/test/java once BaseViewModel, and so the pile screens, are in the
// build and no ListBaseAdapter subclass hits the createViewHolder "accidental override" (see the pile
// helper's report). Passed with those two stood in locally.
package com.welbeno.wckc.privatepile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.endpoints.ApiEndpoints;
import app.net.HttpCall;
import app.net.HttpHelper;
import app.session.UserSession;
import app.util.EnvConfig;
import cn.jpush.android.api.JPushInterface;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.privatepile.MyPrivatePileListActivity;
import com.welbeno.wckc.activity.privatepile.PileBindingActivity;
import com.welbeno.wckc.activity.privatepile.PrivateChargeActivity;
import com.welbeno.wckc.activity.privatepile.PrivateOrderPileActivity;
import com.welbeno.wckc.model.bean.DataResult;
import com.welbeno.wckc.model.bean.ResultAuth;
import com.welbeno.wckc.utils.JsonParser;
import com.welbeno.wckc.viewmodel.pile.PrivateViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/** J31: a private pile bound by code, started remotely, its live data shown and a remote stop ending in an order. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrivatePileTest {
    private static StandInServer server;

    @Before
    public void login() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            EnvConfig.INSTANCE.saveProperty("key_server_url", server.url());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", "13800000001");
        map.put("password", "pass1234");
        UserSession.INSTANCE.setToken(JsonParser.INSTANCE.fromJson(post(ApiEndpoints.INSTANCE.getLOGIN_ACCOUNT_BY_PASSWORD_URL(), map), ResultAuth.class).getToken());
    }

    private static String post(String url, Map<String, Object> map) throws Exception {
        DataResult<String> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> HttpCall.INSTANCE.requestResponse(
                (Function1) (Function1<Object, Object>) c -> HttpHelper.INSTANCE.post(url, map, null, (kotlin.coroutines.Continuation) c), cont));
        return ((DataResult.Success<String>) r).getResult();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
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
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无效的设备二维码", ShadowToast.getTextOfLatestToast());

        // Bound by code: the success dialog opens.
        bind("PQR-001");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(android.R.id.content));

        // Remote start from the pile list's power button.
        MyPrivatePileListActivity list = Robolectric.buildActivity(MyPrivatePileListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_pile_list);
        await(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.iv_power).performClick();
        PrivateViewModel vm = new ViewModelProvider(list).get(PrivateViewModel.class);
        await(() -> !vm.getLastOrderNo().isEmpty());
        String orderNo = vm.getLastOrderNo();
        assertTrue(orderNo, orderNo.startsWith("CO"));

        // Live data polled from the server fills the SOC page.
        Intent i = new Intent().putExtra("ORDER_NO", orderNo).putExtra("PILE_NO", "P001-01");
        ActivityController<PrivateChargeActivity> c = Robolectric.buildActivity(PrivateChargeActivity.class, i).setup();
        TextView soc = c.get().findViewById(R.id.tv_progress_text);
        await(() -> !soc.getText().toString().equals("0%") && soc.getText().toString().endsWith("%"));
        assertTrue(soc.getText().toString(), soc.getText().toString().matches("[1-9]\\d*%"));

        // Remote stop through the page's stop button, then the push that ends the charge opens the order.
        c.get().findViewById(R.id.tv_stopCharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        Map<String, Object> q = new HashMap<>();
        q.put("orderNo", orderNo);
        await(() -> { try { return post(ApiEndpoints.INSTANCE.getOrderInfoUrl(), q).contains("FINISH"); } catch (Exception e) { return false; } });
        assertTrue(post(ApiEndpoints.INSTANCE.getOrderInfoUrl(), q).contains("\"orderStatusEnum\":\"FINISH\""));
        JPushInterface.deliverMessage(c.get(), "{\"code\":\"00000\",\"msg\":\"\",\"data\":{\"action\":\"ChargeOrder\",\"orderNo\":\""
                + orderNo + "\",\"orderType\":\"PRIVATE\"}}", null);
        await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(c.get()).peekNextStartedActivity();
        assertEquals(PrivateOrderPileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("order_no"));
    }
}
