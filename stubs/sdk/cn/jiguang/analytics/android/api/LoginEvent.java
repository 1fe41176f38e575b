// Stand-in for JAnalytics' LoginEvent (analytics service).
package cn.jiguang.analytics.android.api;

public class LoginEvent extends Event {
    public LoginEvent(String method, boolean success) {
        setLoginMethod(method);
        addKeyValue("success", String.valueOf(success));
    }

    public LoginEvent setLoginMethod(String method) {
        addKeyValue("method", method);
        return this;
    }
}
