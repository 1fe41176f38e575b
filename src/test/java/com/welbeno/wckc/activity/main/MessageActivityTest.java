/*
 * Checks the message centre, the unread badge on the mine tab and where opened push notifications
 * lead. The badge is read by reflection from MyFragment's private messageBadge field: -1 is taken
 * as the unread dot and 0 as no badge. The listing test opens the centre from the mine tab, waits
 * for four messages, asks the server whether any are still unread, and then refreshes the tab. The
 * paging test drives a pull-up with synthetic touch events. The notification test hands extras to
 * JPushInterface.openNotification and reads the intent that was started.
 */
package com.welbeno.wckc.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.endpoints.ApiEndpoints;
import cn.jpush.android.api.JPushInterface;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.ChargeOrderDetailActivity;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.activity.common.WebViewActivity;
import com.welbeno.wckc.activity.user.CouponActivity;
import com.welbeno.wckc.fragment.main.MyFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import q.rorbin.badgeview.QBadgeView;

/** The message centre lists the server's messages of several types and marks them read there; the badge follows; opened pushes lead to their screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    @Before
    public void logIn() throws Exception {
        StandInLogin.login("13800000001", "pass1234");
    }

    private static int messageBadge(MyFragment mine) {
        try {
            // The field is private, so it is made accessible. A missing or renamed field becomes
            // an AssertionError and fails the test.
            Field badge = MyFragment.class.getDeclaredField("messageBadge");
            badge.setAccessible(true);
            // A null field means no badge view was ever created, which counts as 0.
            return badge.get(mine) == null ? 0 : ((QBadgeView) badge.get(mine)).getBadgeNumber();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void listsEveryTypeMarksThemReadAndTheBadgeCountsDown() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainShellTest.tap(main.findViewById(R.id.dtv4));
        MyFragment mine = main.getMyFragment();
        // Waits for the unread dot once the mine tab is shown and the fragment's data has arrived.
        StandInLogin.waitFor("unread dot", () -> messageBadge(mine) == -1);

        MainShellTest.tap(mine.requireView().findViewById(R.id.iv_msg));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric records a started intent but launches nothing, so the intent is fed to a new
        // controller.
        RecyclerView list = Robolectric.buildActivity(MessageActivity.class, open).setup().get().findViewById(R.id.rv_message);
        // The list must hold the account's four messages, one of each type the server sends.
        StandInLogin.waitFor("messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // Gives the mark-as-read requests half a second to reach the server. The list being shown
        // does not prove that they have.
        Thread.sleep(500);
        String unread = StandInLogin.post(ApiEndpoints.INSTANCE.getRemindsUnreadUrl(), null);
        // Posting with a null body returns the raw JSON answer. The check is a plain substring
        // match on hasUnReadMessage being false.
        assertTrue(unread, unread.contains("\"hasUnReadMessage\":false"));

        // Back on the mine tab a pull to refresh asks the server again: all are read now.
        mine.onRefresh();
        // The refresh asks the server again, and with all messages read the badge must fall back
        // to 0.
        StandInLogin.waitFor("badge cleared", () -> messageBadge(mine) == 0);
    }

    @Test
    public void aPullUpPastTheLastMessageEndsItsLoadingSoTheListCanBeRefreshedAgain() throws Exception {
        // another account, whose one message is the shared one: the first test's own messages stay unread
        StandInLogin.login("13800000002", "pass5678");
        // Built without an intent, the centre loads the first page for the second account.
        Activity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.rv_message);
        StandInLogin.waitFor("messages", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Idles so the layout has been measured before its width and height are used for the touch
        // point.
        shadowOf(Looper.getMainLooper()).idle();
        SmartRefreshLayout layout = centre.findViewById(R.id.refresh_layout);
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Each step is {action, index}. Events come at t, t+10 and t+20 ms while y moves from the
        // centre to 100 and then 200 px above it, and the finger lifts at the last point. This
        // upward drag past the list's end starts loading more.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 2}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step[1] * 10, step[0], x, y - 100 * step[1], 0));
        }
        assertEquals(RefreshState.Loading, layout.getState());
        // The second page comes back empty: the messages stay, and the layout is idle again.
        StandInLogin.waitFor(() -> layout.getState() != RefreshState.Loading);
        // An empty second page must end the loading and return the layout to None, so a later
        // refresh can run.
        assertEquals(RefreshState.None, layout.getState());
        // The empty page adds nothing and removes nothing.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static Intent opened(int id, String extras) {
        Application app = RuntimeEnvironment.getApplication();
        // Hands the id, title, alert and extras JSON to the push library and idles so that
        // whatever it posted runs. It returns the next intent the application started, or null if
        // none was started.
        JPushInterface.openNotification(app, id, "Title", "Alert", extras);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationsLeadToTheOrderTheMessagesTheirPageOrTheCoupons() {
        // The extras value is itself an escaped JSON string that carries msgtype. For type 2 the
        // outer orderno must be passed to the order detail as order_no.
        Intent order = opened(101, "{\"extras\":\"{\\\"msgtype\\\":\\\"2\\\"}\",\"status\":\"FINISH\",\"orderno\":\"O1\"}");
        assertEquals(ChargeOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("O1", order.getStringExtra("order_no"));
        // Type 3 opens the message centre.
        Intent messages = opened(7, "{\"extras\":\"{\\\"msgtype\\\":\\\"3\\\"}\"}");
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        // Type 1 opens the web view with the url given inside the extras.
        Intent page = opened(8, "{\"extras\":\"{\\\"msgtype\\\":\\\"1\\\",\\\"url\\\":\\\"http://127.0.0.1/infoDetailList.html\\\"}\"}");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/infoDetailList.html", page.getStringExtra("url"));
        // Without the extras the push service always adds, nothing opens.
        assertNull(opened(9, "{}"));
        // A coupon notice opens the coupons while the app is in the foreground.
        Robolectric.buildActivity(Activity.class).setup();
        // A plain activity was set up just before, so the app counts as in the foreground when the
        // type 7 notice is opened.
        Intent coupons = opened(10, "{\"extras\":\"{\\\"msgtype\\\":\\\"7\\\"}\"}");
        assertEquals(CouponActivity.class.getName(), coupons.getComponent().getClassName());
    }
}
