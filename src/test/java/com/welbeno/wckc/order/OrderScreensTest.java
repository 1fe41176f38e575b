package com.welbeno.wckc.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.po.MonthlyPaymentBean;
import com.welbeno.wckc.tools.util.MainApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;

/** The older order screens open from an explicit intent with their layouts and ask the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderScreensTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    private static <T extends Activity> T open(Class<T> screen, String key, String value, int viewId) {
        OldApp.init();
        MonthlyPaymentBean bill = new MonthlyPaymentBean();
        bill.setCarnum("粤a12345");
        bill.setRentalmonth("202611");
        MainApplication.instance.addMap("MonthlyPaymentBean", bill);
        Intent intent = OldApp.intent(screen);
        if (key != null) intent.putExtra(key, value);
        return OldApp.open(intent, viewId);
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        open(Activity_AllOrder_Complete.class, "orderno", "A1", R.id.llayout_gotoback);
        open(Activity_AllOrder_Pay.class, "orderno", "A1", R.id.tv_orderpay_orderno);
        open(Activity_Monthly_Payment.class, null, null, R.id.rv_monthly_pay);
        open(Activity_Monthly_Payment_Detail.class, "type", "1", R.id.linea_container);
        open(Activity_MonthlyList.class, null, null, android.R.id.content);
        open(Activity_OrderRecord_2.class, null, null, R.id.elv_order_list);
        open(Activity_OrderRecord_details_v2.class, "orderno", "A1", R.id.swipe_refresh_layout);
    }

    @Test
    public void anOrdersDetailIsAskedOfTheStandInServer() throws Exception {
        while (app.server.takeRequest() != null) { }
        Activity screen = open(Activity_OrderRecord_details.class, "orderno", "A1", R.id.tv_orderstatus);

        RecordedRequest request = app.server.takeRequest();
        assertEquals("/getOrderDetail", request.getPath());
        assertEquals("account=&orderno=A1", request.getBody().readUtf8());
        // The stand-in does not know this older call: the reply holds no charging order.
        MainShellTest.waitFor("reply", () -> "未知".equals(((TextView) screen.findViewById(R.id.tv_orderstatus)).getText().toString()));
    }

    @Test
    public void monthlyStatementsAreAskedOfTheStandInServer() throws Exception {
        while (app.server.takeRequest() != null) { }
        open(Activity_MonthOrder.class, "showFlag", "0", R.id.pull_refresh_list);

        RecordedRequest request = app.server.takeRequest();
        assertEquals("/getMonthlyStatements", request.getPath());
        assertEquals("account=", request.getBody().readUtf8());
    }
}
