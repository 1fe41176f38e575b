package com.welbeno.wckc.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.endpoints.ApiEndpoints;
import app.net.HttpCall;
import app.net.HttpHelper;
import app.session.UserSession;
import app.util.EnvConfig;
import com.welbeno.wckc.R;
import com.welbeno.wckc.model.bean.DataResult;
import com.welbeno.wckc.model.bean.ResultAuth;
import com.welbeno.wckc.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** J33: the message centre lists the server's messages of several types and marks them read there. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        server = StandInServer.start(0);
        EnvConfig.INSTANCE.saveProperty("key_server_url", server.url());
        Map<String, Object> map = new HashMap<>();
        map.put("phone", "13800000001");
        map.put("password", "pass1234");
        ResultAuth auth = JsonParser.INSTANCE.fromJson(call(c -> HttpHelper.INSTANCE.post(ApiEndpoints.INSTANCE.getLOGIN_ACCOUNT_BY_PASSWORD_URL(), map, null, c)), ResultAuth.class);
        UserSession.INSTANCE.setToken(auth.getToken());
        UserSession.INSTANCE.setLoggedIn(true);
    }

    private static String call(Function1<? super kotlin.coroutines.Continuation<? super Response>, ?> request) throws Exception {
        DataResult<String> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> HttpCall.INSTANCE.requestResponse((Function1) request, cont));
        return ((DataResult.Success<String>) r).getResult();
    }

    @Test
    public void listsEveryTypeAndMarksThemRead() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_message);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 4); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, list.getAdapter().getItemCount());
        Thread.sleep(500);
        String unread = call(c -> HttpHelper.INSTANCE.post(ApiEndpoints.INSTANCE.getRemindsUnreadUrl(), null, null, c));
        assertTrue(unread, unread.contains("\"hasUnReadMessage\":false"));
        server.stop();
    }
}
