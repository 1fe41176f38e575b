/*
 * Checks that a SmartRefreshLayout holding one child view turns a downward drag into exactly one
 * call of its refresh listener and stays in Refreshing until finishRefresh returns it to None. The
 * touch helper builds each MotionEvent, dispatches it to the layout and recycles it.
 */
package com.welbeno.wckc.stubs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The SmartRefreshLayout stand-in: pulling the content down far enough calls the refresh listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshLayoutStandInTest {
    /**
     * Builds one event at x 10 and the given y, with down time and event time both set to now, and
     * sends it through dispatchTouchEvent. Recycling afterwards returns the event to the pool.
     */
    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullDownRefreshesUntilFinished() {
        Context context = RuntimeEnvironment.getApplication();
        SmartRefreshLayout layout = new SmartRefreshLayout(context);
        // The layout needs a content child for the drag to move.
        layout.addView(new View(context));
        List<RefreshLayout> refreshed = new ArrayList<>();
        // Each callback appends the layout it gets, so the list's size counts the refreshes.
        layout.setOnRefreshListener(refreshed::add);

        // Down at y 0, moves to 100 and then 400, and release at 400: a 400-pixel pull that is
        // expected to pass the refresh threshold.
        touch(layout, MotionEvent.ACTION_DOWN, 0);
        touch(layout, MotionEvent.ACTION_MOVE, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 400);
        touch(layout, MotionEvent.ACTION_UP, 400);

        assertEquals(1, refreshed.size());
        assertEquals(RefreshState.Refreshing, layout.getState());
        // Until this call the state stays Refreshing; the listener itself does not end the
        // refresh.
        layout.finishRefresh();
        assertEquals(RefreshState.None, layout.getState());
    }
}
