/*
 * Starts the server from StandInLogin before each test, then builds StationListActivity with
 * different intents and counts the rows its station list shows. listed() runs the main looper and
 * polls, because the list fills only after the activity's request to that server comes back.
 */
package com.welbeno.wckc.activity.station;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.welbeno.wckc.R;
import com.welbeno.wckc.activity.charge.StandInLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** The station list pages the stand-in server's stations; a keyword narrows it. */
@RunWith(RobolectricTestRunner.class)
public class StationListTest {
    /**
     * Static and reassigned by every test's setup.
     */
    private static StandInServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = StandInLogin.start();
    }

    /**
     * Tries up to 200 times, 50 ms apart, so it waits about 10 seconds at most. It returns the
     * first non-zero item count, or 0 if no rows appear in that time.
     */
    private static int listed(Intent intent) throws InterruptedException {
        StationListActivity a = Robolectric.buildActivity(StationListActivity.class, intent).setup().get();
        for (int i = 0; i < 200; i++) {
            // Idling runs posted main-thread work, such as delivering the loaded stations to the
            // adapter. The null checks cover a view or adapter that is not set yet.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView rv = a.findViewById(R.id.rv_station);
            if (rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) return rv.getAdapter().getItemCount();
            Thread.sleep(50);
        }
        return 0;
    }

    @Test
    public void listsTheServersStationsAndAKeywordNarrowsThem() throws Exception {
        assertEquals(2, listed(new Intent()));
        // key_from 2 with a keyword is expected to narrow the two stations to the one that
        // matches.
        assertEquals(1, listed(new Intent().putExtra("key_from", 2).putExtra("current_keyword", "Harbour")));
    }
}
