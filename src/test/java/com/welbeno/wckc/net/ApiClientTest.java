/*
 * Checks that ApiClient.getWalletData posts its parameters form-encoded to the host named by the
 * key_server_url setting, and hands the reply body to the callback. A MockWebServer stands in for
 * that host. The client may already hold a host from an earlier test in the same process, so the
 * server is restarted on whichever port ApiClient.host() reports. The reply is parsed with
 * JsonParser, and the main looper is pumped until the callback has stored it.
 */
package com.welbeno.wckc.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welbeno.wckc.callback.ResponseCallback;
import com.welbeno.wckc.json.JsonParser;

import java.util.HashMap;
import java.util.Map;

import app.util.EnvConfig;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {

    @Test
    public void postReachesTheConfiguredHost() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"balance\":\"12.50\"}"));
        server.start();
        // Removing the trailing slash leaves a base that ends at the port, so the request path
        // shows up as /walletData rather than //walletData.
        EnvConfig.properties.setProperty("key_server_url", server.url("").toString().replaceAll("/$", ""));
        // ApiEndpoints reads the setting once per process: an earlier test may have fixed the port.
        int port = HttpUrl.get(ApiClient.host()).port();
        // A fresh MockWebServer starts with an empty queue. That is why the same reply is enqueued
        // again before it starts on the port the client already uses.
        if (port != server.getPort()) {
            server.shutdown();
            server = new MockWebServer();
            server.enqueue(new MockResponse().setBody("{\"return_code\":0,\"balance\":\"12.50\"}"));
            server.start(port);
        }
        // The anonymous callback can only capture effectively final locals, so a one-slot array
        // carries the parsed reply out of it.
        final Map<String, Object>[] answer = new Map[1];
        Map<String, String> params = new HashMap<>();
        params.put("account", "13800000000");

        ApiClient.getWalletData("walletData", params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    answer[0] = JsonParser.parseMap(result);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onFailure(String error) {
                throw new AssertionError(error);
            }
        });

        // takeRequest blocks until the request arrives, so the path and the form body are checked
        // before the reply is awaited.
        RecordedRequest request = server.takeRequest();
        assertEquals("/walletData", request.getPath());
        assertEquals("account=13800000000", request.getBody().readUtf8());
        // Up to 50 rounds of a 20 ms sleep and a main-looper idle give the callback about one
        // second. If the slot is still empty after that, answer[0].get throws.
        for (int i = 0; i < 50 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("12.50", answer[0].get("balance"));
        server.shutdown();
    }
}
