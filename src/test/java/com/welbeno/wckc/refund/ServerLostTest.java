package com.welbeno.wckc.refund;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.main.MainShellTest;
import com.welbeno.wckc.remind_message.Remind_Message_Activity;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.MainApplication;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.EnvConfig;

/** The older lists stop loading, and say so, when the server cannot be reached. */
@RunWith(RobolectricTestRunner.class)
public class ServerLostTest {
    @Test
    public void listsStopLoadingWhenTheServerCannotBeReached() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) { // a port of this machine that nothing answers once closed
            EnvConfig.properties.setProperty("key_server_url", "http://127.0.0.1:" + free.getLocalPort());
        }
        OldApp.init();
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");

        // 服务提醒: the list offers its retry
        Activity remind = OldApp.open(OldApp.intent(Remind_Message_Activity.class), R.id.list);
        StandInLogin.waitFor("the reminders' failure", () -> !ShadowDialog.getLatestDialog().isShowing() && OldApp.shows(remind, "网络不给力啊，点击再试一次吧"));

        // 退款: the wallet's failure is told and the loading ends
        Activity refund = OldApp.open(OldApp.intent(Activity_Refund.class), R.id.list);
        SwipeRefreshLayout spinner = refund.findViewById(R.id.recharge_swipe_container);
        StandInLogin.waitFor("the wallet's failure", () -> "网络中断，请稍候再试".equals(MainShellTest.toastText()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || spinner.isRefreshing());
    }
}
