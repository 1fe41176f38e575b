// Stands in for the company's server to the older client's charging and reservation calls: the
// form posts that net.ApiClient sends under the host (start, figures and stop of a charge; the
// reservation prices, a new reservation and the account's reservation, its cancel; a start the
// client reports, the pile's guns, a hang-up; the account's favourite sites) and the older SOAP
// service's running-charge record (cpm_qwcr), favourites (cpm_gcf), unpaid order (orm_qnp) and
// piles (cpm_gci, cpm_gcibsi), the running screen's figures, gun poll, stop and hang-up (a2sm_gci,
// cpm_gcs, a2sm_sec, a2sm_secgd), and a bay's ground lock (a2sm_sgl). A charge started here is one of
// the stand-in's own orders, the charge the current screens see over the WebSocket. The older client learns that its
// charge began and that its order is made from custom messages that the server sends through the
// push service to the account; the stand-in keeps them for the tests to deliver (pushes).
package standin;

import static standin.StandInServer.money;
import static standin.StandInServer.num;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OldChargeApi {
    private OldChargeApi() {
    }

    /** Returns the reply to an older client's charging or reservation call, or null for another path. */
    @SuppressWarnings("unchecked")
    static Object route(StandInServer s, String path, Map<String, Object> body) {
        s.orderNumbers(body, "orderno");
        Map<String, Object> u = s.users.get(str(body.get("account")));
        Map<String, Object> c = Api.connector(s, str(body.get(body.containsKey("qrcode") ? "qrcode" : body.containsKey("chargepointid") ? "chargepointid" : "chargernumber")));
        StandInServer.Order o = null; // the account's charge on that pile
        for (StandInServer.Order r : s.orders.values()) if (r.running() && r.connector == c && u != null && r.mobile.equals(u.get("mobile"))) o = r;
        switch (path) {
            case "/startCharge": { // pile, gun and mode (Auto, Time in seconds, Energy, Money) as StartCharge takes them; an unpaid order comes first
                if (u == null || c == null) return Map.of("result", "false", "resultmsg", "账号或充电桩不存在");
                for (StandInServer.Order r : s.orders.values()) if (r.mobile.equals(u.get("mobile")) && !r.running() && r.paymentStatus.equals("UN_PAY")) return Map.of("result", "true", "orderno", r.orderNo);
                String err = s.refusal(u, c, false), type = str(body.get("chargingtype")).toUpperCase();
                if (err != null) return Map.of("result", "false", "resultmsg", err);
                double value = num(body.get("chargingvalue")) / (type.equals("TIME") ? 60 : 1);
                push(s, s.startOrder(u, c, Map.of("type", type, "value", value, "licensePlate", str(body.get("platenumber")))), 6023);
                return Map.of("result", "true", "orderno", "");
            }
            case "/queryChargingData": { // the charge's figures, as ChargingDataLive and the order detail have them; voltage by the gun's kind
                if (o == null) return Map.of("result", "false", "resultmsg", "没有充电中的订单");
                double watts = num(((Map<String, Object>) o.live().get("live")).get("outputPower")), volts = "DC".equals(c.get("eqType")) ? 500 : 220;
                Map<String, Object> d = new LinkedHashMap<>(Map.of("chargepointserialnumber", c.get("connectorCode"), "chargeinterfaceno", "0", "account", o.mobile));
                d.put("gl", money(watts));
                d.put("dv", money(volts));
                d.put("dl", money(watts / volts));
                d.put("energconsume", o.info().get("chargingElectricity"));
                d.put("expenses", money(o.cost()));
                d.put("soc", String.valueOf(o.soc()));
                d.put("starttime", String.valueOf(o.startMillis));
                d.put("timeconsume", String.valueOf((int) o.seconds()));
                d.put("remaining_time", String.valueOf(o.remainingMinutes()));
                d.put("chargeinterfaceqrcode", c.get("qrCode")); // the gun's QR text, the older running screen's "NO."
                return Map.of("result", "true", "data", d);
            }
            case "/stopChargingOrder": { // as StopCharge: the order ends and waits for payment
                if (o == null) return Map.of("result", "false", "resultmsg", "没有充电中的订单");
                s.endOrder(o);
                push(s, o, 6029);
                return Map.of("result", "true");
            }
            case "/getBespeakPrices": { // the pile's station's reservation times; the stand-in takes no reservation fee
                if (u == null || c == null) return Map.of("result", "false", "resultmsg", "账号或充电桩不存在");
                List<Object> prices = new ArrayList<>();
                for (Object m : (List<Object>) ((Map<String, Object>) c.get("station")).get("bespeakMinutes")) prices.add(Map.of("appointment_time", String.valueOf((int) num(m)), "price", "0.00"));
                return Map.of("result", "true", "appointment", prices);
            }
            case "/addBespeak": { // an idle pile kept for the account until bespeaktime minutes from now; no fee order (orderno "")
                if (u == null || c == null || !"IDLE".equals(c.get("status"))) return Map.of("result", "false", "resultmsg", "充电桩不可预约");
                Map<String, Object> st = (Map<String, Object>) c.get("station"), b = new LinkedHashMap<>();
                List<Map<String, Object>> mine = WalletApi.list(s, u.get("mobile") + "/bespeaks");
                b.put("id", "BK" + (mine.size() + 1));
                b.put("orderno", "");
                b.put("orderStatus", "");
                b.put("siteid", st.get("stationId"));
                b.put("sitename", st.get("stationName"));
                b.put("parkinglot", c.get("connectorName")); // the bay by the pile
                b.put("chargepointserialnumber", c.get("connectorCode"));
                b.put("QRCode", ""); // no guarded gate to pass at the stand-in's stations
                b.put("guardtele", st.get("serviceTel"));
                b.put("chargeTime", str(body.get("chargingtime")));
                b.put("endtime", StandInServer.now(System.currentTimeMillis() + (long) (num(body.get("bespeaktime")) * 60_000)));
                mine.add(0, b);
                return Map.of("result", "true", "orderno", "");
            }
            case "/queryBespeakInfo": // the running screen's look at the reservation, as getBespeakInfo
            case "/getBespeakInfo": { // the account's last reservation: in force (1) until its time is up, then lapsed (2), or cancelled (3)
                List<Map<String, Object>> mine = u == null ? List.of() : WalletApi.list(s, u.get("mobile") + "/bespeaks");
                if (mine.isEmpty()) return Map.of("result", "false", "resultmsg", "没有预约");
                Map<String, Object> b = new LinkedHashMap<>(mine.get(0));
                b.put("status", bespeakStatus(b));
                return Map.of("result", "true", "parame", b);
            }
            case "/cancelBespeak": { // the account's reservation id, while in force, is cancelled
                for (Map<String, Object> b : u == null ? List.<Map<String, Object>>of() : WalletApi.list(s, u.get("mobile") + "/bespeaks")) {
                    if (!b.get("id").equals(body.get("id")) || !"1".equals(bespeakStatus(b))) continue;
                    b.put("status", "3");
                    return Map.of("result", "true", "resultmsg", "预约已取消");
                }
                return Map.of("result", "false", "resultmsg", "预约不存在或已失效");
            }
            case "/updateFavorite": { // the siteid station added to (add) or removed from (del) the account's favourites, the set the current screens collect
                String site = str(body.get("siteid"));
                if (u == null || s.stations.stream().noneMatch(st -> site.equals(st.get("stationId")))) return Map.of("result", "false", "resultmsg", "账号或充电站不存在");
                java.util.Set<String> favs = s.collected.computeIfAbsent(str(u.get("mobile")), k -> new java.util.LinkedHashSet<>());
                boolean add = "add".equals(body.get("action"));
                if (add) favs.add(site); else favs.remove(site);
                return Map.of("result", "true", "resultmsg", add ? "收藏成功" : "已取消收藏");
            }
            case "/reportChargingStart": // the client reports a start whose push it missed: the account's charge on the pile, as cpm_qwcr has it
                return o == null ? Map.of("result", "false", "resultmsg", "没有充电中的订单") : Map.of("result", "true", "orderno", o.orderNo);
            case "/queryChargerPile": // the running screen's gun poll, as getChargerPileStatus
                return Api.route(s, "POST", "/getChargerPileStatus", body, null, null);
            case "/hangUpChargingOrder": { // a stop whose order push is late: the account's last unpaid order on the pile is hung up (older status 7), as pending does
                StandInServer.Order h = o;
                for (StandInServer.Order r : s.orders.values()) {
                    if (h == null && r.connector == c && u != null && r.mobile.equals(u.get("mobile")) && r.paymentStatus.equals("UN_PAY") && r.desc == null) h = r;
                }
                if (h == null) return Map.of("result", "false", "resultmsg", "没有可挂单的订单");
                h.desc = "停止充电后未收到订单，已挂单";
                h.finish();
                return Map.of("result", "true", "orderno", h.orderNo);
            }
        }
        return null;
    }

    /** A reservation's older status: cancelled (3) stays so; else in force (1) until its time is up, then lapsed (2). */
    private static String bespeakStatus(Map<String, Object> b) {
        if ("3".equals(b.get("status"))) return "3";
        return StandInServer.now(System.currentTimeMillis()).compareTo(str(b.get("endtime"))) < 0 ? "1" : "2";
    }

    /**
     * The older SOAP service's favourites and piles, else null: cpm_gcf the account's favourite sites (the set updateFavorite and the
     * current screens keep), orm_qnp its unpaid order (none: no orderno, and the scanner opens), cpm_gci a pile by its code or QR text
     * and cpm_gcibsi a site's piles, each as getChargerInfo answers it; the older running screen's figures (a2sm_gci), gun poll (cpm_gcs),
     * stop (a2sm_sec) and hang-up (a2sm_secgd), as the form posts answer them; a bay's ground lock lowered (a2sm_sgl).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> soap(StandInServer s, Map<String, Object> in) {
        String account = str(in.get("account"));
        switch (str(in.get("enter"))) {
            case "cpm_gcf": {
                if (!s.users.containsKey(account)) return Map.of("result", "false", "resultmsg", "账号不存在");
                List<Object> favs = new ArrayList<>();
                for (String site : s.collected.getOrDefault(account, java.util.Set.of())) favs.add(Map.of("siteid", site));
                return Map.of("result", "true", "favs", favs);
            }
            case "orm_qnp": {
                if (!s.users.containsKey(account)) return Map.of("result", "false", "resultmsg", "账号不存在");
                List<StandInServer.Order> unpaid = Api.unpaid(s, account);
                if (unpaid.isEmpty()) return Map.of("result", "true");
                Map<String, Object> order = new LinkedHashMap<>(Map.of("result", "true"));
                order.putAll(Api.oldOrder(unpaid.get(0)));
                return order;
            }
            case "cpm_gci":
                return (Map<String, Object>) Api.route(s, "POST", "/getChargerInfo", Map.of("qrcode", str(in.get("chargepointserialnumber"))), null, null);
            case "a2sm_gci": // the running screen's figures: the account's charge on the pile (code or QR text), as queryChargingData has them
                return (Map<String, Object>) route(s, "/queryChargingData", Map.of("account", account, "qrcode", str(in.get("chargepointserialnumber"))));
            case "cpm_gcs": // its gun poll, as getChargerPileStatus
                return (Map<String, Object>) Api.route(s, "POST", "/getChargerPileStatus", Map.of("account", account, "qrcode", str(in.get("chargepointserialnumber"))), null, null);
            case "a2sm_sec": // its stop, as stopChargingOrder, and the hang-up when the stop times out, as hangUpChargingOrder
            case "a2sm_secgd":
                return (Map<String, Object>) route(s, in.get("enter").equals("a2sm_sec") ? "/stopChargingOrder" : "/hangUpChargingOrder",
                        Map.of("account", account, "chargernumber", str(in.get("chargepointserialnumber"))));
            case "cpm_gcibsi": {
                if (s.stations.stream().noneMatch(st -> st.get("stationId").equals(in.get("siteid")))) return Map.of("result", "false", "resultmsg", "充电站不存在");
                List<Object> piles = new ArrayList<>();
                for (Map<String, Object> c : s.connectors.values()) {
                    if (!((Map<String, Object>) c.get("station")).get("stationId").equals(in.get("siteid"))) continue;
                    Map<String, Object> pile = new LinkedHashMap<>((Map<String, Object>) ((Map<String, Object>) Api.route(s, "POST", "/getChargerInfo",
                            Map.of("qrcode", c.get("connectorCode")), null, null)).get("chargerinfo"));
                    pile.put("parkinglot", c.get("connectorName")); // the bay by the pile, as addBespeak has it
                    if (c.containsKey("lockStatus")) pile.put("lock_status", c.get("lockStatus")); // its ground lock: 0 up, 1 lowered, 2 the bay taken
                    piles.add(pile);
                }
                return Map.of("result", "true", "chargerinfo", piles);
            }
            case "a2sm_sgl": { // 降下地锁: groundlock 1 lowers the lock that is up by the chargeinterfaceqrcode pile
                Map<String, Object> c = Api.connector(s, str(in.get("chargeinterfaceqrcode")));
                if (!s.users.containsKey(account) || c == null) return Map.of("result", "false", "resultmsg", "账号或充电桩不存在");
                if (!"1".equals(in.get("groundlock")) || !"0".equals(c.get("lockStatus"))) return Map.of("result", "false", "resultmsg", "地锁不可降下");
                c.put("lockStatus", "1");
                return Map.of("result", "true", "resultmsg", "地锁已降下");
            }
        }
        return null;
    }

    /** SOAP cpm_qwcr: the account's running charge, as the older client records it (chargingstatus 0: charging); none, no record. */
    static Map<String, Object> chargingRecord(StandInServer s, String account) {
        for (StandInServer.Order o : s.orders.values()) {
            if (!o.running() || !o.mobile.equals(account)) continue;
            String type = o.limitType == null ? "AUTO" : o.limitType;
            Map<String, Object> r = new LinkedHashMap<>(Map.of("chargepointserialnumber", o.connector.get("connectorCode"), "chargepointqrcode", o.connector.get("qrCode"),
                    "chargeinterfaceno", "0", "account", account, "sdatedate", StandInServer.now(o.startMillis), "transactionid", o.orderNo, "chargingstatus", "0"));
            r.put("chargingtype", type.charAt(0) + type.substring(1).toLowerCase());
            r.put("chargingvalue", money(o.limitValue * (type.equals("TIME") ? 60 : 1)));
            for (int i = 1; i <= 4; i++) r.put("shd" + i, "0"); // the meters at the start
            return Map.of("result", "true", "chargingrecord", r);
        }
        return Map.of("result", "true");
    }

    /** Sends the order's account, through the push service, that its charge began (6023) or that its order is made (6029). */
    private static void push(StandInServer s, StandInServer.Order o, int code) {
        Map<String, Object> m = new LinkedHashMap<>(), param = new LinkedHashMap<>(Map.of("transactionid", o.orderNo, "meterstart1", "0"));
        m.put("respcode", code);
        m.put("result", true);
        m.put("chargepointserialnumber", o.connector.get("connectorCode"));
        m.put("idtoken", o.mobile);
        m.put("reqtime", System.currentTimeMillis() / 1000);
        m.put("timestart", o.startMillis / 1000);
        if (code == 6029) {
            Map<String, Object> order = Api.oldOrder(o);
            m.put("orderno", o.orderNo);
            m.put("status", String.valueOf(order.get("status")));
            m.put("timestop", o.endMillis / 1000);
            param.put("meterstop1", order.get("energconsume"));
            param.put("energyconsume1", order.get("energconsume"));
            param.put("timeconsume", (int) o.seconds());
        }
        m.put("param", param);
        WalletApi.list(s, o.mobile + "/pushes").add(m);
    }

    /** The messages sent to the alias since the last call, oldest first. */
    static List<String> pushes(StandInServer s, String alias) {
        List<String> sent = new ArrayList<>();
        for (Map<String, Object> m : WalletApi.list(s, alias + "/pushes")) sent.add(StandInServer.toJson(m));
        WalletApi.list(s, alias + "/pushes").clear();
        return sent;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
