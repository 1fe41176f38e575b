package com.welbeno.wckc.mainpage;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.welbeno.wckc.charger.ChargerScreensTest;
import com.welbeno.wckc.tools.util.MainApplication;

import app.util.EnvConfig;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.StandInServer;

/** The older news screen opens with its layout and asks the stand-in server for its first page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainPageScreensTest {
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

    @Test
    public void newsScreenAsksForTheFirstPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainApplication.instance = new MainApplication(app, 0, false, 0, 0, null);

        ChargerScreensTest.open(new Intent(app, DynamicNewsActivity.class));

        String body = "";
        for (int i = 0; i < 30 && !body.contains("pageContent=20"); i++) {
            RecordedRequest request = server.takeRequest();
            if (request != null) body = request.getBody().readUtf8();
        }
        assertTrue(body, body.contains("pageContent=20") && body.contains("index=1"));
    }
}
