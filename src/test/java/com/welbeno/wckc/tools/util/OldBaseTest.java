package com.welbeno.wckc.tools.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.net.ApiClient;
import com.welbeno.wckc.order.Activity_MonthOrder_detail;
import com.welbeno.wckc.po.MonthlyStatement;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The older version's base: a screen on tools.util BaseActivity opens with its layout, and the
 * old client's calls go to the stand-in server that the app's setting names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OldBaseTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    @Test
    public void oldScreenOpensWithItsLayout() {
        OldApp.init();
        MonthlyStatement statement = new MonthlyStatement();
        statement.setRptdate("2026-11");
        MainApplication.instance.addMap("MonthlyStatement", statement);

        Activity_MonthOrder_detail screen = Robolectric.buildActivity(Activity_MonthOrder_detail.class).setup().get();

        assertEquals("结算周期:2026-11", ((TextView) screen.findViewById(R.id.tv_data)).getText().toString());
    }

    @Test
    public void oldClientCallReachesTheStandInServer() throws Exception {
        final String[] answer = new String[1];

        new ApiClient().getWalletBalance("13800000001", result -> answer[0] = result);

        StandInLogin.waitFor("the answer", () -> answer[0] != null); // before the request's body is read: the server reads it too
        RecordedRequest request = app.request("/getWalletBalance");
        assertEquals("account=13800000001", request.getBody().readUtf8());
        // the seed account's wallet, as the older pay screen reads it
        assertEquals("200.00", AppUtils.getJsonValue(answer[0], "money"));
    }
}
