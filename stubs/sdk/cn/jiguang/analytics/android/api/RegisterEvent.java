// Stand-in for JAnalytics' RegisterEvent (analytics service).
package cn.jiguang.analytics.android.api;

public class RegisterEvent extends Event {
    public RegisterEvent(String method, boolean success) {
        addKeyValue("method", method);
        addKeyValue("success", String.valueOf(success));
    }
}
