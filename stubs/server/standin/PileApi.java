// Stands in for the company's private-pile ("/personalBusiness") API: binding piles by code, the
// pile list and common pile, remote start/stop/hang-up, charging data, orders, timed charge and the
// Bluetooth key, all worked out from this server's in-memory state (orders share StandInServer.orders).
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Answers the private-pile calls from in-memory state: piles() builds, once per server and only on
 * first use, three idle 7 kW piles keyed by QR text that share one private site, and route() works
 * only on the piles whose owner is the caller's mobile, set when bindDevice is given a matching QR
 * text (plain or hex of its UTF-8 bytes). Within route, the pile is chosen by connectorCode from
 * the request's data map or eqCode from the body, and an order is dropped unless its connector is
 * one of the caller's piles. Charges start through the server's own startOrder, so they land in
 * the same orders map the public-station calls read.
 */
final class PileApi {
    private PileApi() {
    }

    /** Per server: QR code -> pile (a connector map with its own "station"). */
    private static final Map<StandInServer, Map<String, Map<String, Object>>> PILES = Collections.synchronizedMap(new WeakHashMap<>());

    static Map<String, Map<String, Object>> piles(StandInServer s) {
        return PILES.computeIfAbsent(s, k -> {
            Map<String, Object> site = new LinkedHashMap<>(Map.of("stationId", "PVT", "stationName", "私桩", "elePrice", 0.5, "sevPrice", 0.0));
            Map<String, Map<String, Object>> m = new LinkedHashMap<>();
            for (int i = 1; i <= 3; i++) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("qrCode", "PQR-00" + i);
                p.put("connectorCode", "P00" + i + "-01");
                p.put("connectorName", "私桩 0" + i);
                p.put("eqCode", "10000000000000" + i);
                p.put("secretKey", String.format("%032x", 0x5a5a00L + i));
                p.put("powerKw", 7.0);
                p.put("status", "IDLE");
                p.put("station", site);
                p.put("timedChargeEnum", "CLOSE");
                m.put((String) p.get("qrCode"), p);
            }
            return m;
        });
    }

    /** Returns the reply for a logged-in /pb request this class answers, else null. */
    @SuppressWarnings("unchecked")
    static Object route(StandInServer s, String path, Map<String, Object> body, Map<String, Object> user) {
        String mobile = (String) user.get("mobile");
        Map<String, Object> data = body.get("data") instanceof Map ? (Map<String, Object>) body.get("data") : body;
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> p : piles(s).values()) if (mobile.equals(p.get("owner"))) mine.add(p);
        Map<String, Object> pile = null;
        for (Map<String, Object> p : mine) if (p.get("connectorCode").equals(data.get("connectorCode")) || p.get("eqCode").equals(body.get("eqCode"))) pile = p;
        StandInServer.Order order = s.orders.get(str(data.get("orderNo")));
        if (order != null && !mine.contains(order.connector)) order = null;
        switch (path) {
            case "/pb/device/bindDevice": {
                Map<String, Object> p = piles(s).get(decode(str(body.get("qrCode"))));
                if (p == null) return fail("A0404", "无效的设备二维码");
                if (p.get("owner") != null && !mobile.equals(p.get("owner"))) return fail("A0409", "该设备已被其他用户绑定");
                p.put("owner", mobile);
                return ok(Map.of("connectorCode", p.get("connectorCode"), "status", p.get("status")));
            }
            case "/pb/device/userDeviceList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> p : mine) list.add(view(p, mine.size()));
                return Api.page(list, body);
            }
            case "/pb/device/getUserCommonlyUseDevice": {
                Map<String, Object> c = mine.isEmpty() ? null : mine.get(0);
                for (Map<String, Object> p : mine) if (Boolean.TRUE.equals(p.get("common"))) c = p;
                return ok(c == null ? Map.of("userDeviceCount", 0) : view(c, mine.size()));
            }
            case "/pb/device/modifyCommonlyUseDevice":
                if (pile == null) return fail("A0404", "设备不存在");
                for (Map<String, Object> p : mine) p.put("common", p == pile);
                return ok(Map.of("connectorCode", pile.get("connectorCode")));
            case "/pb/personalCharge/startCharge": {
                if (pile == null) return fail("A0404", "设备不存在");
                if (!"IDLE".equals(pile.get("status"))) return fail("A0410", "设备当前不可启动充电");
                StandInServer.Order o = s.startOrder(user, pile, data);
                return ok(Map.of("orderNo", o.orderNo, "tipMsg", "启动成功"));
            }
            case "/pb/personalCharge/stopCharge":
                if (order == null || !order.running()) return fail("A0404", "没有充电中的订单");
                order.finish();
                return ok(Map.of("orderNo", order.orderNo, "tipMsg", "停止成功"));
            case "/pb/personalCharge/orderPend": {
                String src = str(data.get("source"));
                for (StandInServer.Order o : s.orders.values()) {
                    if (mine.contains(o.connector) && (o.orderNo.equals(src) || src.equals(o.connector.get("connectorCode"))) && o.running()) {
                        o.desc = str(data.get("desc"));
                        o.finish();
                        return ok("挂单成功");
                    }
                }
                return fail("A0404", "没有可挂单的订单");
            }
            case "/pb/device/getChargingDevice": {
                List<Object> list = new ArrayList<>();
                for (StandInServer.Order o : s.runningOrders(user)) if (mine.contains(o.connector)) list.add(o.listItem());
                return Api.page(list, body);
            }
            case "/pb/order/last_charging_process_data":
                if (order == null) return fail("A0404", "订单不存在");
                return ok(Map.of("orderNo", order.orderNo, "dataLive", order.live(), "dataOverview", order.overview()));
            case "/pb/order/personalDeviceOrder": {
                String st = str(body.get("orderStatus"));
                List<Object> list = new ArrayList<>();
                for (StandInServer.Order o : s.orders.values()) {
                    if (!mine.contains(o.connector) || !(st.isEmpty() || st.equals("ALL") || st.equals(o.status) || st.equals(o.paymentStatus))) continue;
                    Map<String, Object> m = o.info();
                    m.put("orderStatus", o.status);
                    m.put("paymentStatus", o.paymentStatus);
                    m.put("amount", m.get("chargingAmount"));
                    list.add(0, m);
                }
                return Api.page(list, body);
            }
            case "/pb/order/abnormal_order": {
                int unpaid = 0, pending = 0;
                for (StandInServer.Order o : s.orders.values()) {
                    if (!mine.contains(o.connector) || o.running()) continue;
                    if (o.paymentStatus.equals("UN_PAY")) unpaid++;
                    if (o.desc != null) pending++;
                }
                return ok(Map.of("unPayNumber", unpaid, "pendingNumber", pending));
            }
            case "/pb/device/getTimedChargeInfo":
            case "/pb/device/setTimedChargeInfo":
                if (pile == null) return fail("A0404", "设备不存在");
                if (path.contains("/set")) {
                    for (String k : new String[]{"timedChargeEnum", "startTime", "endTime", "chargeTime"}) pile.put(k, data.get(k));
                    return ok("设置成功");
                }
                Map<String, Object> t = new LinkedHashMap<>();
                for (String k : new String[]{"connectorCode", "timedChargeEnum", "startTime", "endTime", "chargeTime"}) t.put(k, pile.get(k));
                return ok(t);
            case "/api/station/pvt/bluetooth/open/tag": // the app's record of piles opened for plug-and-charge over Bluetooth
                for (Object o : (List<Object>) body.getOrDefault("_list", List.of())) {
                    Map<String, Object> st = (Map<String, Object>) o;
                    for (Map<String, Object> p : mine) if (p.get("eqCode").equals(st.get("eqCode"))) p.put("bleOpen", st.get("isOpen"));
                }
                return ok("成功");
            case "/pb/device/getBluetoothSecretKey":
                if (pile == null) return fail("A0404", "设备不存在");
                return ok(Map.of("eqCode", pile.get("eqCode"), "secretKey", pile.get("secretKey")));
        }
        return null;
    }

    /** A pile as PrivatePile. */
    private static Map<String, Object> view(Map<String, Object> p, int count) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"connectorCode", "eqCode", "status", "timedChargeEnum"}) m.put(k, p.get(k));
        m.put("isShare", 0);
        m.put("isCommonUse", Boolean.TRUE.equals(p.get("common")) ? 1 : 0);
        m.put("userDeviceCount", count);
        return m;
    }

    /** The QR code as sent: hex of its bytes, or the raw text. */
    private static String decode(String q) {
        if (!q.matches("([0-9A-Fa-f]{2})+")) return q;
        byte[] b = new byte[q.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(q.substring(2 * i, 2 * i + 2), 16);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
