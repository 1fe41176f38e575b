// Stand-in for JAnalytics' BrowseEvent (analytics service).
package cn.jiguang.analytics.android.api;

public class BrowseEvent extends Event {
    public BrowseEvent(String id, String name, String type, float duration) {
        addKeyValue("id", id);
        addKeyValue("name", name);
        addKeyValue("type", type);
        addKeyValue("duration", String.valueOf(duration));
    }
}
