/*
 * Checks that a custom push message delivered through JPushInterface comes out on the default
 * EventBus as exactly one OnMessage event with its text unchanged. The test registers itself as
 * the subscriber, delivers the message, drains the main looper, unregisters, and only then checks
 * what it collected.
 */
package com.welbeno.wckc.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import com.welbeno.wckc.listener.OnMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A custom push message reaches the app's screens as an OnMessage event. */
@RunWith(RobolectricTestRunner.class)
public class CustomJPushReceiverTest {
    /**
     * Filled only by onMessage while the test is registered.
     */
    public final List<OnMessage> received = new ArrayList<>();

    @Subscribe
    public void onMessage(OnMessage event) {
        received.add(event);
    }

    @Test
    public void customMessageIsPostedToTheScreens() {
        EventBus.getDefault().register(this);
        JPushInterface.deliverMessage(RuntimeEnvironment.getApplication(), "{\"action\":\"ChargeOrder\"}", "{}");
        // Draining the looper before unregistering lets events queued on the main thread reach
        // onMessage while the subscription is still live.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertEquals(1, received.size());
        assertEquals("{\"action\":\"ChargeOrder\"}", received.get(0).getCustomMessage().message);
    }
}
