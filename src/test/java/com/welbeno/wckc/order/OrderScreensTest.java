package com.welbeno.wckc.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.welbeno.wckc.R;
import com.welbeno.wckc.po.MonthlyPaymentBean;
import com.welbeno.wckc.tools.util.MainApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.util.EnvConfig;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandInServer;

/** The older order screens open from an explicit intent with their layouts and ask the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderScreensTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        EnvConfig.properties.setProperty("key_server_url", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> screen, String key, String value, int viewId) {
        MainApplication.instance = new MainApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, null);
        MonthlyPaymentBean bill = new MonthlyPaymentBean();
        bill.setCarnum("粤a12345");
        bill.setRentalmonth("202611");
        MainApplication.instance.addMap("MonthlyPaymentBean", bill);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) intent.putExtra(key, value);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertNotNull(screen.getSimpleName(), activity.findViewById(viewId));
        return activity;
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        open(Activity_AllOrder_Complete.class, "orderno", "A1", R.id.llayout_gotoback);
        open(Activity_AllOrder_Pay.class, "orderno", "A1", R.id.tv_orderpay_orderno);
        open(Activity_Monthly_Payment.class, null, null, R.id.rv_monthly_pay);
        open(Activity_Monthly_Payment_Detail.class, "type", "1", R.id.linea_container);
    }

    @Test
    public void monthlyStatementsAreAskedOfTheStandInServer() throws Exception {
        while (server.takeRequest() != null) { }
        open(Activity_MonthOrder.class, "showFlag", "0", R.id.pull_refresh_list);

        RecordedRequest request = server.takeRequest();
        assertEquals("/getMonthlyStatements", request.getPath());
        assertEquals("account=", request.getBody().readUtf8());
    }
}
