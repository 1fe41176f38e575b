/*
 * Checks that WXEntryActivity and WXPayEntryActivity turn the extras of their launching intent
 * into WechatLoginEvent and WechatPayEvent posts on the default EventBus. The test object
 * subscribes itself before each test and unsubscribes after. It collects every event it receives
 * in events, which the assertions read right after the activity is created.
 */
package com.welbeno.wckc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welbeno.wckc.listener.WechatLoginEvent;
import com.welbeno.wckc.listener.WechatPayEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** WeChat hands its answer to the callback screens, which pass it on as the app's events. */
@RunWith(RobolectricTestRunner.class)
public class WxEntryTest {
    /**
     * JUnit makes a new instance per test method, so this list starts empty in each test and index
     * 0 is that test's first event.
     */
    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(WechatLoginEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(WechatPayEvent e) {
        events.add(e);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static Intent answer(Class<?> screen, int type, int errCode) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("wx_type", type).putExtra("wx_err_code", errCode);
    }

    @Test
    public void signInAnswerBecomesLoginEventAndScreenCloses() {
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, answer(WXEntryActivity.class, 1, 0).putExtra("wx_code", "wx-code-1")).create().get();
        assertTrue(a.isFinishing());
        // This is read right after create(), so the test relies on the activity posting during
        // create and on EventBus's default posting mode delivering on this same thread.
        WechatLoginEvent e = (WechatLoginEvent) events.get(0);
        assertEquals(0, e.getErrCode());
        assertEquals("wx-code-1", e.getCode());
    }

    @Test
    public void cancelledPaymentBecomesPayEvent() {
        Robolectric.buildActivity(WXPayEntryActivity.class, answer(WXPayEntryActivity.class, 5, -2)).create();
        assertEquals(-2, ((WechatPayEvent) events.get(0)).getErrCode());
    }
}
