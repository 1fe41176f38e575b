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

    public static void start() throws Exception {
        if (server == null) {
            server = StandInServer.start(0);
            EnvConfig.INSTANCE.saveProperty("key_server_url", server.url());
        }
    }

    /** Password login as PasswordLoginAction does it; the token and state go to UserSession. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void login(String phone, String password) throws Exception {
        start();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        Function1 request = c -> HttpHelper.INSTANCE.post(ApiEndpoints.INSTANCE.getLOGIN_ACCOUNT_BY_PASSWORD_URL(), map, null, (kotlin.coroutines.Continuation) c);
        DataResult<String> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> HttpCall.INSTANCE.requestResponse(request, cont));
        ResultAuth auth = JsonParser.INSTANCE.fromJson(((DataResult.Success<String>) r).getResult(), ResultAuth.class);
        UserSession.INSTANCE.setToken(auth.getToken());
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
}
