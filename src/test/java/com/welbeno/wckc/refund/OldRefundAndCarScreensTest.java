package com.welbeno.wckc.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.AddCarActivity;
import com.welbeno.wckc.activity.CarPlateActivity;
import com.welbeno.wckc.activity.MyCarActivity;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.MainApplication;

import app.util.EnvConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The older refund and car screens (issue 15) open with their layouts; the car list comes through the old client. */
@RunWith(RobolectricTestRunner.class)
public class OldRefundAndCarScreensTest {
    static StandInServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            EnvConfig.INSTANCE.saveProperty("key_server_url", server.url());
        }
        MainApplication.instance = new MainApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, null);
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        Object[][] screens = {{Activity_Refund_Detail.class, R.id.recharge_swipe_container}, {Activity_Refund_History.class, R.id.list},
                {Activity_Refund_History_Detail.class, R.id.sv}, {AddCarActivity.class, R.id.tv_car_plate}, {CarPlateActivity.class, R.id.lpv_car}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) screen[0];
            Activity a = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("orderNo", "R1")).setup().get();
            assertNotNull(type.getSimpleName(), a.findViewById((Integer) screen[1]));
        }
    }

    @Test
    public void myCarsComeFromTheServerTheSettingNames() throws Exception {
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");

        MyCarActivity a = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_car);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertTrue(list.getChildCount() > 0);
        assertEquals("A12345", ((TextView) list.getChildAt(0).findViewById(R.id.tv_code)).getText().toString());
    }
}
