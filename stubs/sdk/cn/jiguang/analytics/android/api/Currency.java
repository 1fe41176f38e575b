// Stand-in for JAnalytics' Currency (analytics service).
package cn.jiguang.analytics.android.api;

public enum Currency {
    CNY, USD
}
