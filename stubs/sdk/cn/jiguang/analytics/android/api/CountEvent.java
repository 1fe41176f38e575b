// Stand-in for JAnalytics' CountEvent (analytics service).
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {
    public CountEvent(String eventId) {
        addKeyValue("id", eventId);
    }
}
