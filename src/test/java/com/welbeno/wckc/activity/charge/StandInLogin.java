package com.welbeno.wckc.activity.charge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.endpoints.ApiEndpoints;
import app.net.HttpCall;
import app.net.HttpHelper;
import app.session.UserSession;
import app.util.EnvConfig;
import com.welbeno.wckc.model.bean.DataResult;
import com.welbeno.wckc.model.bean.ResultAuth;
import com.welbeno.wckc.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import standin.StandInServer;

/** The stand-in server for this package's tests, and a session logged in through the app's own request code. */
public final class StandInLogin {
    public static StandInServer server;

    /**
     * The stand-in server of this test JVM (one test class a JVM). The app reads the server's
     * address once, so the tests of a class share one server, and each test sets up the state it needs.
     */
    public static StandInServer start() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            EnvConfig.INSTANCE.saveProperty("key_server_url", server.url());
        }
        return server;
    }

    /** A POST as the app's view models send it: HttpCall.requestResponse { HttpHelper.post(url, map) }. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String post(String url, Map<String, Object> map) throws Exception {
        Function1 request = c -> HttpHelper.INSTANCE.post(url, map, null, (kotlin.coroutines.Continuation) c);
        DataResult<String> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> HttpCall.INSTANCE.requestResponse(request, cont));
        return ((DataResult.Success<String>) r).getResult();
    }

    /** The token that a password login as PasswordLoginAction sends it gets from the server. */
    public static String token(String phone, String password) throws Exception {
        start();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        return JsonParser.INSTANCE.fromJson(post(ApiEndpoints.INSTANCE.getLOGIN_ACCOUNT_BY_PASSWORD_URL(), map), ResultAuth.class).getToken();
    }

    /** Password login; the token and state go to UserSession. */
    public static void login(String phone, String password) throws Exception {
        UserSession.INSTANCE.setToken(token(phone, password));
        UserSession.INSTANCE.setLoggedIn(true);
    }

    /** Runs the main looper until the condition holds (server answers come on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Runs the main looper until the condition holds or 15 s have passed (a loaded machine answers slowly); the caller checks. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
