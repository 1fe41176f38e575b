/*
 * Drives password login in Robolectric through the app's own HTTP stack, against the server that
 * StandInLogin starts before each test. Each request runs through HttpCall.requestResponse inside
 * runBlocking. The JSON body string is then parsed with JsonParser into a result bean. The first
 * test keeps an order: the token goes into UserSession before the user-info call, and the user is
 * stored only after that call's code is checked.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.endpoints.ApiEndpoints;
import app.session.UserSession;
import com.welbeno.base.BaseApplication;
import com.welbeno.wckc.activity.charge.StandInLogin;
import com.welbeno.wckc.model.bean.DataResult;
import com.welbeno.wckc.model.bean.ResultAuth;
import com.welbeno.wckc.model.bean.ResultUser;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.StandInServer;

/** Password login through the app's HttpCall/HttpHelper/JsonParser/UserSession against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginRequestTest {
    /**
     * Set anew before every test to the server that StandInLogin.start returns.
     */
    private static StandInServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        server = StandInLogin.start();
    }

    /** Same path as PasswordLoginAction: HttpCall.requestResponse { HttpHelper.post(url, map) }. */
    private static String call(Function1<? super kotlin.coroutines.Continuation<? super Response>, ?> request) throws Exception {
        // runBlocking runs the suspend call to its end on the test thread. The raw Function1 cast
        // lets a Java lambda that takes the continuation be passed where Kotlin expects a suspend
        // lambda.
        DataResult<String> r = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> HttpCall.INSTANCE.requestResponse((Function1) request, cont));
        // Any non-Success result fails the test here, with its toString as the message, so callers
        // only ever get the body string.
        assertTrue(r.toString(), r instanceof DataResult.Success);
        return ((DataResult.Success<String>) r).getResult();
    }

    /**
     * Sends phone and password as the body map to the password-login endpoint, with null as the
     * third argument, and parses the answer into ResultAuth.
     */
    private static ResultAuth login(String phone, String password) throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        return JsonParser.INSTANCE.fromJson(call(c -> HttpHelper.INSTANCE.post(ApiEndpoints.INSTANCE.getLOGIN_ACCOUNT_BY_PASSWORD_URL(), map, null, c)), ResultAuth.class);
    }

    @Test
    public void passwordLoginStoresTokenAndUser() throws Exception {
        // This test treats code "00000" as success for both the login and the user-info answers.
        ResultAuth auth = login("13800000001", "pass1234");
        assertEquals("00000", auth.getCode());
        UserSession.INSTANCE.setToken(auth.getToken());

        // The next request carries the stored token; the server answers with this user's info.
        ResultUser user = JsonParser.INSTANCE.fromJson(call(c -> HttpHelper.INSTANCE.get(ApiEndpoints.INSTANCE.getUSER_INFO_URL(), (Map<String, ?>) null, c)), ResultUser.class);
        assertEquals("00000", user.getCode());
        // The user is stored only after its code is checked. The asserts below then read the token
        // and the user back from UserSession, not from the responses.
        UserSession.INSTANCE.setUser(user.getUserInfoVO());

        assertEquals(auth.getToken(), UserSession.INSTANCE.getToken());
        assertEquals("10001", UserSession.INSTANCE.getUser().getCustId());
        assertEquals("Test Driver", UserSession.INSTANCE.getUser().getNickName());
    }

    @Test
    public void wrongPasswordBringsTheServersMessage() throws Exception {
        // A wrong password still comes back through call as a Success, because the HTTP exchange
        // itself works. Only the code and message in the body show the failure.
        ResultAuth auth = login("13800000001", "not-the-password");
        assertFalse("00000".equals(auth.getCode()));
        assertEquals("账号或密码错误", auth.getMsg());
    }
}
