package com.welbeno.wckc.mainpage;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welbeno.wckc.OldApp;

import okhttp3.mockwebserver.RecordedRequest;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older news screen opens with its layout and asks the stand-in server for its first page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainPageScreensTest {
    @ClassRule
    public static final OldApp app = new OldApp();

    @Test
    public void newsScreenAsksForTheFirstPage() throws Exception {
        OldApp.init();
        OldApp.open(OldApp.intent(DynamicNewsActivity.class), 0);

        String body = "";
        for (int i = 0; i < 30 && !body.contains("pageContent=20"); i++) {
            RecordedRequest request = app.server.takeRequest();
            if (request != null) body = request.getBody().readUtf8();
        }
        assertTrue(body, body.contains("pageContent=20") && body.contains("index=1"));
    }
}
