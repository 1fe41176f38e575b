package com.welbeno.wckc.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.AddCarActivity;
import com.welbeno.wckc.activity.CarPlateActivity;
import com.welbeno.wckc.activity.MyCarActivity;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.MainApplication;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older refund and car screens (issue 15) open with their layouts; the car list comes through the old client. */
@RunWith(RobolectricTestRunner.class)
public class OldRefundAndCarScreensTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    @Before
    public void setUpOldApplication() {
        OldApp.init();
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        Object[][] screens = {{Activity_Refund_Detail.class, R.id.recharge_swipe_container}, {Activity_Refund_History.class, R.id.list},
                {Activity_Refund_History_Detail.class, R.id.sv}, {AddCarActivity.class, R.id.tv_car_plate}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) screen[0];
            OldApp.open(OldApp.intent(type).putExtra("orderNo", "R1"), (Integer) screen[1]);
        }
        assertEquals("only its own back", null, OldApp.open(OldApp.intent(CarPlateActivity.class), R.id.lpv_car).findViewById(R.id.iv_action_back));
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
        assertEquals("no selection mark on the older list", View.GONE, list.getChildAt(0).findViewById(R.id.iv_selected).getVisibility());
    }
}
