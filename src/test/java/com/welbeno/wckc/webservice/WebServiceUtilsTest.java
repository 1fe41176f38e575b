/*
 * Runs one SOAP call of WebServiceUtils against a local MockWebServer whose address is set as
 * key_server_url before OldApp.init. It checks the recorded request's path, SOAPAction header and
 * body. It then waits on the main looper until the callback gets the text of the response's out
 * element, and checks that the Set-Cookie value was stored as a user setting.
 */
package com.welbeno.wckc.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welbeno.wckc.tools.util.Activity_Control;
import com.welbeno.wckc.OldApp;
import com.welbeno.wckc.tools.util.MainApplication;

import app.util.EnvConfig;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebServiceUtilsTest {

    @Test
    public void soapCallReachesTheConfiguredServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "JSESSIONID=abc;Path=/").setBody(
                "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                        + "<ns1:InterfaceServiceEntranceResponse xmlns:ns1=\"urn:x\"><ns1:out>{\"result\":true}</ns1:out>"
                        + "</ns1:InterfaceServiceEntranceResponse></soap:Body></soap:Envelope>"));
        server.start();
        EnvConfig.properties.setProperty("key_server_url", server.url("").toString().replaceAll("/$", ""));
        OldApp.init();
        // A one-element array lets the anonymous callback store the result, since a captured local
        // must be effectively final.
        final String[] answer = new String[1];

        new WebServiceUtils().UserLogout("13800000000", new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void ResultCallBack(String result) {
                answer[0] = result;
            }
        });

        RecordedRequest request = server.takeRequest();
        assertEquals("/api/services/ClientService", request.getPath());
        assertEquals("http://service.clientService.car.service.mcmc.comInterfaceServiceEntrance", request.getHeader("SOAPAction"));
        assertTrue(request.getBody().readUtf8().contains("&quot;enter&quot;:&quot;ulm_ulo&quot;"));
        // This loop runs at most 100 rounds of 20 ms, about 2 seconds; idling the main looper each
        // round lets a callback posted there run.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("{\"result\":true}", answer[0]);
        // Only the name=value part of the header is expected, without its ;Path=/ attribute.
        assertEquals("JSESSIONID=abc", Activity_Control.getUserSetting(MainApplication.instance.SP_USERINFO_COOKIIE));
        server.shutdown();
    }
}
