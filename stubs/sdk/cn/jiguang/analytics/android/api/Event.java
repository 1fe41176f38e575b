// Stand-in for JAnalytics' Event (analytics service): an event with its key/value pairs.
package cn.jiguang.analytics.android.api;

import java.util.HashMap;
import java.util.Map;

public abstract class Event {
    final Map<String, String> values = new HashMap<>();

    public Event addKeyValue(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Event addExtMap(Map<String, String> map) {
        values.putAll(map);
        return this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + values;
    }
}
