/*
 * Runs several older list screens against a MockWebServer where the root path gets an error reply
 * (return_code 1) and every other path goes to a StandInServer, then checks how each list handles
 * the failed page. The server is started and its port written to key_server_url before
 * OldApp.init, and the account is saved after it. Two lists must show the retry text, two must end
 * their SwipeRefreshLayout refresh, and the order record must put its MultipleStatusView into
 * STATUS_ERROR. Every wait except the orders' also requires the latest dialog to be closed.
 */
package com.welbeno.wckc.refund;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.classic.common.MultipleStatusView;
import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.order.Activity_OrderRecord_v3;
import com.welbeno.wckc.remind_message.Remind_Message_Activity;
import com.welbeno.wckc.tools.util.AppUtils;
import com.welbeno.wckc.tools.util.MainApplication;
import com.welbeno.wckc.user.Activity_Message;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.EnvConfig;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import standin.StandInServer;

/** The older lists that share the account's page request offer their retry when a page gets an error reply. */
@RunWith(RobolectricTestRunner.class)
public class PageRefusedTest {
    @Test
    public void listsOfferARetryWhenAPageIsRefused() throws Exception {
        StandInServer standIn = new StandInServer();
        MockWebServer web = new MockWebServer(); // the stand-in, but the page request gets an error reply
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a request for exactly "/" gets the error body; any other path, such as a
                // login call, gets whatever StandInServer.dispatch answers, so only the page
                // request fails.
                return "/".equals(request.getPath()) ? new MockResponse().setBody("{\"return_code\":1,\"return_msg\":\"系统繁忙\"}") : standIn.dispatch(request);
            }
        });
        // Port 0 lets the system choose a free port, which getPort reads back for the URL below.
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        EnvConfig.properties.setProperty("key_server_url", "http://127.0.0.1:" + web.getPort());
        OldApp.init();
        // The saved account is the one whose page the lists ask for.
        AppUtils.saveString(MainApplication.instance.SP_USERINFO_ACCOUNT, "13800000001");

        // These two lists show the retry text in their content when the page is refused.
        for (Class<? extends Activity> list : java.util.List.of(Activity_Refund.class, Remind_Message_Activity.class)) {
            Activity screen = OldApp.open(OldApp.intent(list), R.id.list);
            // Both conditions must hold at once: the latest dialog closed and the retry text on
            // this screen. The label carries the list's class name so a timeout tells which list
            // stalled.
            StandInLogin.waitFor(list.getSimpleName() + "'s retry", () -> !ShadowDialog.getLatestDialog().isShowing() && OldApp.shows(screen, "网络不给力啊，点击再试一次吧"));
        }
        // the refund history's and the messages' first loads are refreshes: the refresh ends
        for (Class<? extends Activity> list : java.util.List.of(Activity_Refund_History.class, Activity_Message.class)) {
            // The screen is opened on R.id.list, and its swipe_refresh_layout is looked up inside
            // it to watch the first load's refresh.
            SwipeRefreshLayout refresh = OldApp.open(OldApp.intent(list), R.id.list).findViewById(R.id.swipe_refresh_layout);
            // The refresh must stop even though the page came back as an error, and the latest
            // dialog must be closed.
            StandInLogin.waitFor(list.getSimpleName() + "'s refresh to end", () -> !ShadowDialog.getLatestDialog().isShowing() && !refresh.isRefreshing());
        }
        MultipleStatusView orders = OldApp.open(OldApp.intent(Activity_OrderRecord_v3.class), R.id.rv_list).findViewById(R.id.multipleStatusView);
        // Only the status view is checked here; no dialog condition is part of this wait.
        StandInLogin.waitFor("the orders' error view", () -> orders.getViewStatus() == MultipleStatusView.STATUS_ERROR);
        // Shutdown is reached only after every wait above has passed.
        web.shutdown();
    }
}
