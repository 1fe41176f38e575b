// Stand-in for JAnalytics' PurchaseEvent (analytics service).
package cn.jiguang.analytics.android.api;

public class PurchaseEvent extends Event {
    public PurchaseEvent(String goodsId, String goodsName, double price, boolean success, Currency currency, String goodsType, int count) {
        addKeyValue("id", goodsId);
        addKeyValue("name", goodsName);
        addKeyValue("price", String.valueOf(price));
        addKeyValue("success", String.valueOf(success));
        addKeyValue("currency", String.valueOf(currency));
        addKeyValue("type", goodsType);
        addKeyValue("count", String.valueOf(count));
    }
}
