// Stands in for the company's REST API: the endpoints the app's start, login, home, stations and
// public charging need, each worked out from the stand-in server's in-memory state.
package standin;

import static standin.StandInServer.OK;
import static standin.StandInServer.fail;
import static standin.StandInServer.money;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Api {
    private Api() {
    }

    private static final Map<String, Object> NOT_LOGGED_IN = fail("A0230", "登录已过期，请重新登录");

    /** Returns the reply for a request, or null for a path this stand-in does not know (404). */
    @SuppressWarnings("unchecked")
    static Object route(StandInServer s, String method, String path, Map<String, Object> body, Map<String, Object> user, String query) {
        path = path.replaceFirst("^/personalBusiness", "/pb").replaceFirst("^/messageCenterAuroraPusher", "/mc");
        String id = path.substring(path.lastIndexOf('/') + 1);
        String phone = str(body.get("phone"));
        Object old = OldChargeApi.route(s, path, body); // the older client's charging and reservation posts
        if (old == null) old = OldApi.route(s, path, body); // its account, home, wallet and pay posts
        if (old != null) return old;
        // ---- anonymous
        switch (path) {
            case "/api/auth/login/normal": {
                Map<String, Object> u = s.users.get(phone);
                if (u == null) return fail("A0201", "账号不存在");
                if (!u.get("password").equals(str(body.get("password")))) return fail("A0210", "账号或密码错误");
                return reply(OK, "登录成功", "token", s.newToken(u));
            }
            case "/api/auth/sms/login":
            case "/api/auth/sms/login/new":
            case "/api/auth/sms/binding/wechat":
                if (!phone.matches("1\\d{10}")) return fail("A0151", "手机号格式不正确");
                s.sendSms(phone);
                return reply(OK, "验证码已发送");
            case "/api/auth/login/sms": {
                String code = s.smsCodes.get(phone);
                if (code == null || !code.equals(str(body.get("code")))) return fail("A0240", "验证码错误");
                s.smsCodes.remove(phone);
                Map<String, Object> u = s.users.get(phone);
                if (u == null) u = s.newUser(phone); // the code login also registers
                return reply(OK, "登录成功", "token", s.newToken(u));
            }
            case "/api/auth/wechat/app/login": { // the stand-in takes WeChat's code as the user's openid
                for (Map<String, Object> u : s.users.values()) {
                    if (str(body.get("code")).length() > 0 && body.get("code").equals(u.get("wxOpenId"))) return reply(OK, "登录成功", "token", s.newToken(u));
                }
                return fail("B0404", "微信未绑定手机号");
            }
            case "/api/auth/wechat/app/bind": {
                String code = s.smsCodes.get(phone);
                if (code == null || !code.equals(str(body.get("verifyCode")))) return fail("A0240", "验证码错误");
                if (str(body.get("code")).isEmpty()) return fail("A0400", "微信授权失败");
                s.smsCodes.remove(phone);
                Map<String, Object> u = s.users.get(phone);
                if (u == null) u = s.newUser(phone);
                u.put("wxOpenId", body.get("code"));
                return reply(OK, "绑定成功", "token", s.newToken(u));
            }
            case "/api/auth/is-registered":
                return reply(OK, "成功", "isRegistered", s.users.containsKey(str(body.get("account"))));
            case "/api/auth/slider/generate":
                return ok(Map.of("id", "slider-" + s.sendSms("slider"), "backgroundImage", "", "templateImage", "",
                        "backgroundImageWidth", 310, "backgroundImageHeight", 155, "templateImageWidth", 55, "templateImageHeight", 155));
            case "/api/profile/homePage/getHomePageAds": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> ad : s.ads) {
                    if (!ad.get("pageType").equals(body.get("pageType"))) continue;
                    Map<String, Object> m = new LinkedHashMap<>(ad);
                    m.put("pageUrl", s.url() + "/" + ad.get("pageUrl")); // the ad's page on this server
                    list.add(m);
                }
                return ok(list);
            }
            case "/api/profile/homePage/getHomePageFunctions":
                return ok(s.functions);
            case "/api/station/getRecommendStations":
                return ok(stations(s, body, user, 3).stream().map(st -> Map.of("title", st.get("parkingRate"), "siteData", st)).collect(Collectors.toList())); // the tag: what the station offers besides charging
            case "/api/station/queryStationsOnPage":
            case "/api/station/getMapStations":
                return ok(stations(s, body, user, (int) Math.max(num(body.getOrDefault("size", 20)), 1)));
            case "/api/profile/info/checkVersion":
                return reply(OK, s.newVersion == null ? "已是最新版本" : "有新版本", "sysAppVersionVO", s.newVersion);
            case "/api/sys/userBehavior":
                s.behaviours.add(body);
                return ok(null);
            case "/getCarList": { // the older version's car list, for the account it posts
                Map<String, Object> u = s.users.get(str(body.get("account")));
                if (u == null) return Map.of("return_code", 1, "return_msg", "账号不存在");
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> c : s.cars) {
                    if (u.get("custId").equals(c.get("custId"))) mine.add(Map.of("id", c.get("id"), "licensePlate", c.get("licensePlate"),
                            "vehicleType", c.get("carModelName"), "isDefault", Boolean.TRUE.equals(c.get("isDefault")) ? 1 : 0));
                }
                return Map.of("return_code", 0, "return_msg", "成功", "return_data", mine);
            }
            case "/findSites": { // the older version's map: the stations within range km of lng/lat
                List<Object> sites = new ArrayList<>();
                for (Map<String, Object> st : s.stations) {
                    if (beyondRange(body, st)) continue;
                    Map<String, Object> m = station(s, (String) st.get("stationId"), null), site = new LinkedHashMap<>();
                    site.put("siteId", m.get("stationId"));
                    site.put("siteName", m.get("stationName"));
                    site.put("address", m.get("address"));
                    site.put("latitude", m.get("latitude"));
                    site.put("longitude", m.get("longitude"));
                    site.put("operatingTime", "0#" + m.get("busineHoursDescribe"));
                    site.put("curChargePrice", money(num(m.get("currentElePrice"))));
                    site.put("selfSupport", "SELF".equals(m.get("natureStation")) ? 1 : 0);
                    site.put("dcIdleCount", m.get("directGunAvaiCount"));
                    site.put("dcTotal", m.get("directGunTotalCount"));
                    site.put("acIdleCount", m.get("exchangeGunAvaiCount"));
                    site.put("acTotal", m.get("exchangeGunTotalCount"));
                    sites.add(site);
                }
                return Map.of("return_code", 0, "return_msg", "成功", "return_data", sites);
            }
            case "/chargingSiteData": { // the older version's live idle counts: the stations in the posted city, else within range km of lng/lat
                List<Object> sites = new ArrayList<>();
                for (Map<String, Object> st : s.stations) {
                    if (body.containsKey("city") ? !str(st.get("city")).equals(str(body.get("city")))
                            : beyondRange(body, st)) continue;
                    Map<String, Object> site = oldSite(station(s, (String) st.get("stationId"), null));
                    site.put("siteid", st.get("stationId"));
                    sites.add(site);
                }
                return sites;
            }
            case "/getChargerInfo":
            case "/queryChargerByNum": { // the older version's pile, by scanned code or typed number: a connector as a pile of one gun
                Map<String, Object> c = connector(s, str(body.containsKey("qrcode") ? body.get("qrcode") : body.get("chargernumber")));
                return c != null ? Map.of("result", "true", "chargerinfo", pile(c)) : Map.of("result", "false", "msg", "充电桩不存在");
            }
            case "/getChargerPileStatus": { // the older version's gun poll: the scanned pile's guns and their states, for a known account
                Map<String, Object> c = connector(s, str(body.get("qrcode")));
                if (c == null || !s.users.containsKey(str(body.get("account")))) return Map.of("result", "false", "resultmsg", "充电桩或账号不存在");
                return Map.of("result", "true", "chargingpile", pile(c).get("chargingPile"));
            }
            case "/getAccountInfo": { // the older version's wallet: the balance, the least one a start takes (StartCharge refuses 0), state 1 while a refund is under way
                Map<String, Object> u = s.users.get(str(body.get("account")));
                if (u == null) return Map.of("result", "false", "resultmsg", "账号不存在");
                boolean refunding = WalletApi.list(s, u.get("mobile") + "/refunds").stream().anyMatch(r -> List.of("REFUNDING", "REQUESTED").contains(r.get("refundStatus")));
                String balance = money(num(u.get("balance")));
                return Map.of("result", "true", "balance", balance, "minimumsum", "0.01", "state", refunding ? "1" : "0", "remind_msg", "账户余额：" + balance + "元，去充值");
            }
            case "/getOrderDetail": { // the older version's order detail: the posted account's charging order
                StandInServer.Order o = s.orders.get(str(body.get("orderno")));
                if (o == null || !o.mobile.equals(str(body.get("account")))) return Map.of("result", "false", "resultmsg", "订单不存在");
                return Map.of("result", "true", "charging", oldOrder(o));
            }
            case "/couponData": // the older coupon screen's list: the posted account's coupons, as usableCouponData gives them
            case "/usableCouponData": { // the older version's usable coupons of an order: while it waits for pay, its account's coupons valid on its day, as CouponBean
                StandInServer.Order o = s.orders.get(str(body.get("orderno")));
                String account = str(body.get("account"));
                boolean all = path.equals("/couponData");
                if (all ? !s.users.containsKey(account) : o == null) return Map.of("result", "false", "resultmsg", all ? "账号不存在" : "订单不存在");
                if (!all && (o.running() || !o.paymentStatus.equals("UN_PAY"))) return List.of();
                List<Object> usable = new ArrayList<>();
                for (Map<String, Object> c : all ? WalletApi.list(s, account + "/coupons") : WalletApi.couponsValidOn(s, o.mobile, StandInServer.now(o.startMillis).substring(0, 10))) {
                    String[] scope = str(c.get("timeScope")).split("至");
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("coupon_code", c.get("id"));
                    m.put("coupon_type", "DISCOUNT".equals(c.get("couponType")) ? "2" : "1");
                    m.put("derate_type", String.valueOf(List.of("CHARGE", "SERVICE", "PAYFEE").indexOf(c.get("derateType")) + 1)); // 1 electricity, 2 service, 3 the whole fee
                    m.put("amount", c.get("amount"));
                    m.put("couponTypeStr", c.get("couponName"));
                    m.put("sdate", scope[0]);
                    m.put("edate", scope[1]);
                    m.put("meetDemandStr", c.get("condition"));
                    m.put("scopeStr", "全部场站"); // the stand-in's coupons hold at every station
                    usable.add(m);
                }
                return usable;
            }
            case "/getOrderList": { // the older version's order list: the months of the posted account's orders, oldest first
                if (!s.users.containsKey(str(body.get("account")))) return Map.of("result", "false", "resultmsg", "账号不存在");
                List<Object> months = new ArrayList<>();
                for (StandInServer.Order o : s.orders.values()) {
                    Map<String, Object> month = Map.of("ordertime", StandInServer.now(o.startMillis).substring(0, 7));
                    if (o.mobile.equals(body.get("account")) && !months.contains(month)) months.add(month);
                }
                return Map.of("result", "true", "orderlist", months);
            }
        }
        if (path.startsWith("/api/station/getStationById/")) {
            Map<String, Object> st = station(s, id, user);
            return st == null ? fail("A0404", "场站不存在") : ok(st);
        }
        if (path.startsWith("/api/station/getStationConnectorsById/")) {
            List<Object> dc = new ArrayList<>(), ac = new ArrayList<>();
            for (Map<String, Object> c : s.connectors.values()) {
                if (!((Map<String, Object>) c.get("station")).get("stationId").equals(id)) continue;
                ("DC".equals(c.get("eqType")) ? dc : ac).add(gun(c));
            }
            return ok(Map.of("directGunDetailList", dc, "exchangeGunsDetailList", ac));
        }
        if (path.startsWith("/api/station/getStationPriceDetailById/")) {
            Map<String, Object> st = station(s, id, user);
            if (st == null) return fail("A0404", "场站不存在");
            // one stage all day; no member prices here, so the final (member) prices and the base price are the current ones
            Map<String, Object> seg = new LinkedHashMap<>(Map.of("stationId", id, "timeStage", "00:00-24:00"));
            for (String k : new String[]{"elePrice", "sevPrice"}) {
                seg.put(k, price(num(st.get(k))));
                seg.put("final" + Character.toUpperCase(k.charAt(0)) + k.substring(1), price(num(st.get(k))));
            }
            seg.put("totalPrice", st.get("currentElePrice"));
            seg.put("finalTotalPrice", st.get("currentElePrice"));
            return ok(Map.of("originalElePrice", st.get("currentElePrice"), "currentElePrice", st.get("currentElePrice"), "isShow", true, "stationPriceList", List.of(seg)));
        }
        // ---- logged in
        if (user == null) {
            return path.startsWith("/api/") || path.startsWith("/pb/") || path.startsWith("/mc/") ? NOT_LOGGED_IN : null;
        }
        String mobile = (String) user.get("mobile");
        Object pb = path.startsWith("/pb/") || path.startsWith("/api/station/pvt/") ? PileApi.route(s, path, body, user) : null;
        if (pb != null) return pb;
        switch (path) {
            case "/api/auth/refresh-token": {
                String token = s.newToken(user);
                return reply(OK, "成功", "data", token, "token", token);
            }
            case "/api/cust/cancel": // the account leaves: its phone is free to register again
                s.users.remove(mobile);
                return ok(Map.of("cancel", true));
            case "/api/auth/set-password": {
                String pwd = str(body.get("password"));
                if (pwd.length() < 6 || !pwd.equals(str(body.get("confirmPassword")))) return fail("A0211", "两次密码不一致或过短");
                user.put("password", pwd);
                return ok("设置成功");
            }
            case "/api/profile/info":
                return reply(OK, "成功", "userInfoVO", userInfo(user));
            case "/api/oss/appStsToken":
                return reply(OK, "成功", "data", s.ossConfig(user));
            case "/api/profile/info/updateCustInfoByCustId":
                for (String k : new String[]{"headUrl", "nickName", "birthday"}) if (body.containsKey(k)) user.put(k, body.get(k));
                return reply(OK, "修改成功", "userInfoVO", userInfo(user));
            case "/api/profile/info/wallet":
                return reply(OK, "成功", "walletInfoVO", Map.of("couponCount", String.valueOf(WalletApi.list(s, mobile + "/coupons").size()), "userPoint", String.valueOf((int) num(user.get("userPoint"))),
                        "availableBalance", money(num(user.get("balance"))), "availableAmount", money(num(user.get("balance")))));
            case "/api/member/user/userOpenState": // the member section shows while the seed offers member products
                return ok(Map.of("openState", Boolean.TRUE.equals(user.get("memberOpen")), "productSwitch", !s.memberProducts.isEmpty()));
            case "/api/profile/wallet/user_wallet_balance_info":
                return ok(Map.of("availableBalance", money(num(user.get("balance"))), "frozenBalance", money(frozen(s, user)),
                        "totalBalance", money(num(user.get("balance")) + frozen(s, user))));
            case "/api/profile/reminds/unread":
                return reply(OK, "成功", "reminds", Map.of("hasUnPaidChargingOrder", unpaid(s, mobile).size() > 0,
                        "hasUnReadMessage", myMessages(s, user).stream().anyMatch(m -> !Boolean.TRUE.equals(m.get("isRead")))));
            case "/api/profile/homePage/getMessageByPage":
            case "/api/profile/homePage/setReadByMsgType": { // a null msgType means every type
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> m : myMessages(s, user)) if (body.get("msgType") == null || body.get("msgType").equals(m.get("msgType"))) list.add(m);
                if (path.endsWith("getMessageByPage")) return page(list, body);
                for (Map<String, Object> m : list) m.put("isRead", true);
                return reply(OK, "成功");
            }
            case "/api/profile/cars": {
                if (method.equals("POST")) return saveCar(s, user, new LinkedHashMap<>(Map.of("id", "C" + (s.cars.size() + 1) + "-" + System.nanoTime() % 1000, "custId", user.get("custId"))), body);
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> c : s.cars) if (user.get("custId").equals(c.get("custId"))) mine.add(c);
                return ok(mine);
            }
            case "/api/profile/custCarVin/carVinList": { // 1: VINs opened for plug-and-charge, 2: the user's cars not opened yet
                boolean open = num(body.get("openStatus")) == 1;
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : s.cars) {
                    if (!user.get("custId").equals(c.get("custId")) || str(c.get("vin")).isEmpty() || open != Boolean.TRUE.equals(c.get("vinOpen"))) continue;
                    list.add(new LinkedHashMap<>(Map.of("platesNumber", str(c.get("licensePlate")), "vin", c.get("vin"), "status", (int) num(c.getOrDefault("vinStatus", 2)), "isSelectCar", false)));
                }
                Map<String, Object> p = page(list, body);
                p.remove("pageInfo");
                return p;
            }
            case "/api/profile/custCarVin/bindCarVin":
            case "/api/profile/custCarVin/usingSwitch":
                for (Map<String, Object> c : s.cars) {
                    if (!user.get("custId").equals(c.get("custId")) || !str(c.get("vin")).equals(str(body.get("vin")))) continue;
                    if (path.endsWith("usingSwitch")) {
                        if (!Boolean.TRUE.equals(c.get("vinOpen"))) return fail("A0403", "该车辆未开通即插即充");
                        c.put("vinStatus", (int) num(body.get("status")));
                    } else {
                        c.put("vinOpen", num(body.get("openStatus")) == 1);
                        c.put("vinStatus", num(body.get("openStatus")) == 1 ? 1 : 2);
                    }
                    return reply(OK, "操作成功", "data", true);
                }
                return fail("A0404", "车辆VIN码不存在");
            case "/api/profile/cars/brands":
                return reply(OK, "成功", "sysCarBrands", s.carBrands);
            case "/api/station/updateUserCollectedStations": {
                java.util.Set<String> set = s.collected.computeIfAbsent(mobile, k -> new java.util.LinkedHashSet<>());
                String sid = str(body.get("stationId"));
                if (station(s, sid, user) == null) return fail("A0404", "场站不存在");
                if ("COLLECTED".equals(body.get("action"))) set.add(sid); else set.remove(sid);
                return reply(OK, "COLLECTED".equals(body.get("action")) ? "收藏成功" : "已取消收藏");
            }
            case "/api/station/getCollectedStations":
            case "/api/station/getCommonlyUsedStations": {
                java.util.Set<String> ids = new java.util.LinkedHashSet<>();
                if (path.endsWith("getCollectedStations")) ids.addAll(s.collected.getOrDefault(mobile, java.util.Set.of()));
                else for (StandInServer.Order o : s.orders.values()) if (o.mobile.equals(mobile)) ids.add((String) o.station().get("stationId"));
                List<Object> list = new ArrayList<>();
                for (String sid : ids) list.add(station(s, sid, user));
                return ok(list);
            }
            case "/api/profile/wallet/page_user_wallet_record": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> r : s.walletRecords.getOrDefault(mobile, List.of())) if (month(r, body)) list.add(r);
                Map<String, Object> p = page(list, body);
                p.remove("pageInfo");
                return p;
            }
            case "/api/profile/wallet/user_entWallet_balance_info": // a seed user's enterprise wallet (entWallet); none has one, so Mine hides the card
                return reply(OK, "成功", "entWalletInfo", user.getOrDefault("entWallet", Map.of("entWalletStatusEnum", "NOENTWALLET")));
            case "/api/profile/wallet/user_entWallet_statistics":
                return reply(OK, "成功", "entWalletMonthTotal", "0.00");
            case "/api/profile/wallet/page_user_entWallet_record":
                return reply(OK, "成功", "pages", List.of());
            case "/api/profile/wallet/user_wallet_statistics": {
                double in = 0, out = 0;
                for (Map<String, Object> r : s.walletRecords.getOrDefault(mobile, List.of())) {
                    if (!month(r, body)) continue;
                    double a = num(str(r.get("amount")).replace("+", ""));
                    if (a >= 0) in += a; else out -= a;
                }
                return ok(Map.of("inBalance", money(in), "outBalance", money(out)));
            }
            case "/api/profile/homePage/insertFeekBack":
            case "/api/profile/homePage/insertFaultFeekBack":
                if (path.endsWith("insertFeekBack") && str(body.get("suggestion")).isBlank()) return fail("A0400", "请填写反馈内容");
                body.put("mobile", mobile);
                s.feedback.add(body);
                return reply(OK, "提交成功");
            case "/api/seatfee/manager/getSpaceInfoList":
                return page(List.of(), body);
            case "/api/charge_order/charging_order": {
                List<Object> list = new ArrayList<>();
                for (StandInServer.Order o : s.runningOrders(user)) list.add(o.listItem());
                return page(list, body);
            }
            case "/pb/device/getChargingDevice":
                return page(new ArrayList<>(), body);
            case "/api/charge_order/abnormal_order":
                return reply(OK, "成功", "unPayNumber", unpaid(s, mobile).size(), "pendingNumber",
                        s.orders.values().stream().filter(o -> o.mobile.equals(mobile) && o.desc != null).count());
            case "/api/charge_order/query_conditions":
            case "/pb/order/orderInfo": {
                StandInServer.Order o = s.orders.get(str(body.get("orderNo")));
                return o == null || !o.mobile.equals(mobile) ? fail("A0404", "订单不存在") : ok(o.info());
            }
            case "/api/charge_order/pending": {
                StandInServer.Order o = s.orders.get(str(body.get("orderNo")).replaceFirst("^@", ""));
                if (o == null || !o.mobile.equals(mobile)) return fail("A0404", "订单不存在");
                o.desc = str(body.get("desc"));
                o.finish();
                return ok("挂单成功");
            }
            case "/api/station/getConnectorDetailByQrCode": {
                String qr = str(body.get("qrCode"));
                if (qr.matches("([0-9A-F]{2})+")) qr = new String(new java.math.BigInteger("10" + qr, 16).toByteArray(), java.nio.charset.StandardCharsets.UTF_8).substring(1); // the app sends the QR text as hex
                for (Map<String, Object> c : s.connectors.values()) {
                    if (qr.equals(c.get("qrCode")) || qr.equals(c.get("connectorCode"))) return ok(gun(c));
                }
                return fail("A0404", "无效的二维码");
            }
            case "/api/charge_order/page": {
                String status = str(body.get("orderStatus"));
                List<Object> list = new ArrayList<>();
                for (StandInServer.Order o : s.orders.values()) {
                    if (!o.mobile.equals(mobile) || !(status.isEmpty() || status.equals("ALL") || status.equals(o.status) || status.equals(o.paymentStatus)
                            || status.equals("PENDING") && o.desc != null)) continue;
                    Map<String, Object> m = o.info();
                    m.put("amount", o.paidFees != null ? m.get("payedBalance") : OrderApi.fees(s, o, null, null).get("amount")); // paid, else due: as the detail shows it
                    m.put("orderStatus", o.status);
                    m.put("paymentStatus", o.paymentStatus);
                    list.add(0, m);
                }
                return page(list, body);
            }
            case "/api/charge_order/form_pay": {
                StandInServer.Order o = s.orders.get(str(body.get("orderNo")));
                if (o == null || !o.mobile.equals(mobile)) return fail("A0404", "订单不存在");
                if (o.running() || !o.paymentStatus.equals("UN_PAY")) return fail("A0402", "订单当前不可支付");
                Map<String, Object> fees = OrderApi.fees(s, o, body.get("couponId"), body.get("cardIds"));
                double cost = num(fees.get("amount"));
                Object form = OrderApi.thirdPartyForm(o.orderNo, str(body.get("payType")), cost);
                if (form != null) return reply(OK, "下单成功", "form", form); // paid only when the pay app reports back
                if (!"WALLET_PAY".equals(body.get("payType"))) return fail("A0503", "该支付方式暂不可用");
                if (num(user.get("balance")) < cost) return fail("A0501", "钱包余额不足");
                s.walletChange(user, "充电支付 " + o.orderNo, -cost);
                OrderApi.useDiscounts(s, o, fees);
                o.paidFees = fees;
                o.paymentStatus = "PAYED";
                return reply(OK, "支付成功", "form", "");
            }
            case "/api/charge_order/getOrderFlag":
                return ok(Map.of("flag", false, "price", "0", "continueIns", false));
            case "/mc/tag/subscribe":
            case "/mc/tag/unsubscribe":
                return ok(null);
        }
        if (path.startsWith("/api/profile/cars/models/")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : s.carModels) if (id.equals(m.get("brandId"))) list.add(m);
            return reply(OK, "成功", "carsModelS", list);
        }
        if (path.startsWith("/api/profile/cars/")) {
            for (Map<String, Object> c : s.cars) {
                if (!c.get("id").equals(id) || !user.get("custId").equals(c.get("custId"))) continue;
                if (method.equals("DELETE")) {
                    s.cars.remove(c);
                    return reply(OK, "删除成功");
                }
                return saveCar(s, user, c, body);
            }
            return fail("A0404", "车辆不存在");
        }
        if (path.matches("/api/station/getUsable(CardsCouponCounts|Coupons|Cards)/.*")) { // the user's coupons valid today and available cards (every station takes them): their counts, or either list
            if (station(s, id, user) == null) return fail("A0404", "场站不存在");
            String today = StandInServer.now(System.currentTimeMillis()).substring(0, 10);
            List<Map<String, Object>> coupons = WalletApi.couponsValidOn(s, mobile, today);
            List<Map<String, Object>> cards = WalletApi.list(s, mobile + "/cards").stream().filter(c -> "AVAILABLE".equals(c.get("cardStatusEnum"))).collect(Collectors.toList());
            if (path.contains("/getUsableCoupons/")) return ok(coupons);
            if (path.contains("/getUsableCards/")) return ok(cards);
            return ok(Map.of("cardCount", cards.size(), "couponCount", coupons.size()));
        }
        if (path.startsWith("/api/station/isAutoParkingReduce/") || path.startsWith("/api/member/product/recommend/")) {
            return ok(null);
        }
        if (path.startsWith("/api/creditPayment/query-station/")) {
            return ok(Map.of("result", false));
        }
        if (path.startsWith("/api/creditPayment/query-order/")) {
            StandInServer.Order o = s.orders.get(id);
            return o == null ? fail("A0404", "订单不存在") : ok(Map.of("isCreditPay", false, "isPayed", o.paymentStatus.equals("PAYED")));
        }
        Object order = OrderApi.route(s, path, body, user);
        return order != null ? order : WalletApi.route(s, path, body, user);
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    /** A price per kWh as the app shows prices: four places. */
    static String price(double v) {
        return String.format(java.util.Locale.ROOT, "%.4f", v);
    }

    private static Map<String, Object> userInfo(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>(u);
        m.remove("password");
        m.remove("balance");
        m.putIfAbsent("custInfoGradeVO", Map.of("gradeId", "G2", "gradeName", "白银会员", "startValue", 100, "endValue", 500,
                "currentDl", 180, "gradePic", "", "rechargeDl", "320", "futureGradeName", "黄金会员"));
        return m;
    }

    /** Adds or updates a car; one default car per user. */
    private static Map<String, Object> saveCar(StandInServer s, Map<String, Object> user, Map<String, Object> car, Map<String, Object> body) {
        String plate = str(body.get("licensePlate"));
        if (plate.isBlank()) return fail("A0400", "请输入车牌号");
        for (Map<String, Object> c : s.cars) {
            if (c != car && plate.equals(c.get("licensePlate"))) return fail("A0409", "车牌号已存在");
        }
        car.put("licensePlate", plate);
        car.put("vin", str(body.get("vin")));
        car.put("carModelId", str(body.get("carModelId")));
        car.put("carModelName", "");
        for (Map<String, Object> m : s.carModels) if (m.get("carModelId").equals(body.get("carModelId"))) car.put("carModelName", m.get("modelName"));
        boolean isDefault = Boolean.parseBoolean(str(body.get("isDefault"))) || "1".equals(str(body.get("isDefault")));
        if (isDefault) for (Map<String, Object> c : s.cars) if (user.get("custId").equals(c.get("custId"))) c.put("isDefault", false);
        car.put("isDefault", isDefault);
        if (!s.cars.contains(car)) s.cars.add(car);
        return reply(OK, "保存成功");
    }

    /** Whether a wallet record falls in the month of conditionTime (yyyy-MM-..), or no month is asked. */
    private static boolean month(Map<String, Object> r, Map<String, Object> body) {
        String m = str(body.get("conditionTime"));
        return m.length() < 7 || str(r.get("recordTime")).startsWith(m.substring(0, 7));
    }

    private static double frozen(StandInServer s, Map<String, Object> user) {
        double sum = 0;
        for (StandInServer.Order o : s.runningOrders(user)) sum += o.cost();
        return sum;
    }

    static List<StandInServer.Order> unpaid(StandInServer s, String mobile) {
        List<StandInServer.Order> list = new ArrayList<>();
        for (StandInServer.Order o : s.orders.values()) if (o.mobile.equals(mobile) && !o.running() && o.paymentStatus.equals("UN_PAY")) list.add(o);
        return list;
    }

    static List<Map<String, Object>> myMessages(StandInServer s, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : s.messages) if ("*".equals(m.get("custId")) || user.get("custId").equals(m.get("custId"))) list.add(m);
        list.sort(Comparator.comparing(m -> str(m.get("msgTime")), Comparator.reverseOrder()));
        return list;
    }

    /** P envelope: one page of the list with pageInfo. */
    static Map<String, Object> page(List<?> all, Map<String, Object> body) {
        int page = (int) Math.max(num(body.getOrDefault("page", 1)), 1);
        int size = (int) Math.max(num(body.getOrDefault("size", body.getOrDefault("pageSize", 20))), 1);
        int from = Math.min((page - 1) * size, all.size());
        return reply(OK, "成功", "data", all.subList(from, Math.min(from + size, all.size())),
                "pageInfo", Map.of("totalSize", all.size(), "totalPage", (all.size() + size - 1) / size, "page", page, "size", size));
    }

    /** A station as StationBean, with gun counts and prices worked out from its connectors. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> station(StandInServer s, String id, Map<String, Object> user) {
        for (Map<String, Object> st : s.stations) {
            if (!st.get("stationId").equals(id)) continue;
            Map<String, Object> m = new LinkedHashMap<>(st);
            m.remove("connectors");
            int[] n = new int[4];
            for (Object o : (List<Object>) st.get("connectors")) {
                Map<String, Object> c = (Map<String, Object>) o;
                int k = "DC".equals(c.get("eqType")) ? 0 : 2;
                n[k + 1]++;
                if ("IDLE".equals(c.get("status"))) n[k]++;
            }
            m.put("directGunAvaiCount", n[0]);
            m.put("directGunTotalCount", n[1]);
            m.put("exchangeGunAvaiCount", n[2]);
            m.put("exchangeGunTotalCount", n[3]);
            // no member prices here: the current price is the base price, so no struck-through base price (originalPrice) is sent
            m.put("currentElePrice", price(num(st.get("elePrice")) + num(st.get("sevPrice"))));
            m.put("isOpen", true);
            m.put("tags", List.of());
            m.put("isCollected", user != null && s.collected.getOrDefault((String) user.get("mobile"), java.util.Set.of()).contains(id));
            return m;
        }
        return null;
    }

    /** Stations filtered by name/address, nearest first when a position is given, first page of the given size. */
    private static List<Map<String, Object>> stations(StandInServer s, Map<String, Object> body, Map<String, Object> user, int size) {
        String key = str(body.get("stationNameAddr"));
        double lat = num(body.get("latitude")), lng = num(body.get("longitude"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> st : s.stations) {
            if ((key.isEmpty() || str(st.get("stationName")).contains(key) || str(st.get("address")).contains(key)) && preferred(st, body)) {
                list.add(station(s, (String) st.get("stationId"), user));
            }
        }
        if (lat != 0 || lng != 0) {
            list.sort(Comparator.comparingDouble(st -> Math.hypot(num(st.get("latitude")) - lat, num(st.get("longitude")) - lng)));
        }
        int page = (int) Math.max(num(body.getOrDefault("page", 1)), 1);
        int from = Math.min((page - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    /** Whether the station lies farther than the posted range (km, great-circle) from the posted lat/lng. */
    private static boolean beyondRange(Map<String, Object> body, Map<String, Object> st) {
        double lat1 = num(body.get("lat")), lat2 = num(st.get("latitude"));
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(num(st.get("longitude")) - num(body.get("lng")));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h)) > num(body.get("range"));
    }

    /** Whether a station has one of the asked values of each preference filter that is set (parkType, natureStation, carParkFloox, invoiceEnums). */
    private static boolean preferred(Map<String, Object> st, Map<String, Object> body) {
        for (String k : new String[]{"parkType", "natureStation", "carParkFloox", "invoiceEnums"}) {
            Object asked = body.get(k);
            if (asked instanceof List && !((List<?>) asked).isEmpty() && !((List<?>) asked).contains(st.get(k))) return false;
        }
        return true;
    }

    /** The connector whose QR text or code is no, or null. */
    static Map<String, Object> connector(StandInServer s, String no) {
        for (Map<String, Object> c : s.connectors.values()) if (no.equals(c.get("qrCode")) || no.equals(c.get("connectorCode"))) return c;
        return null;
    }

    /**
     * The older SOAP service's site queries, which need no account: a site's detail (cpm_gcslixq), the site list (cmp_site_v2: the stations
     * whose details changed after the client's last sync, updatetime) and the pile counts overall, in the asked province and city (cpm_gcsliss_tj_v2).
     */
    static Map<String, Object> siteSoap(StandInServer s, Map<String, Object> in) {
        if ("cpm_gcslixq".equals(in.get("enter"))) {
            Map<String, Object> m = station(s, str(in.get("siteid")), null);
            if (m == null) return Map.of("result", "false", "resultmsg", "场站不存在");
            Map<String, Object> site = oldSite(m);
            site.put("parkingrate", List.of(m.get("parkingRate")));
            site.put("tag", m.get("tags"));
            site.put("picurls", List.of());
            site.put("operationmanualurl", "");
            site.put("interfacetypedesc", "");
            return Map.of("result", "true", "charingsite", site);
        }
        if ("cmp_site_v2".equals(in.get("enter"))) {
            List<Object> sites = new ArrayList<>();
            if (s.stationsChanged.compareTo(str(in.get("updatetime"))) <= 0) return Map.of("result", "true", "sitelist", sites);
            for (Map<String, Object> st : s.stations) {
                Map<String, Object> m = station(s, (String) st.get("stationId"), null), site = oldSite(m);
                for (String k : new String[]{"province", "city", "district", "address", "longitude", "latitude"}) site.put(k, m.get(k));
                site.put("operatorid", m.get("operatorId"));
                site.put("operatorname", m.get("operatorName"));
                site.put("siteid", m.get("stationId"));
                site.put("sitename", m.get("stationName"));
                site.put("selfsupport", "SELF".equals(m.get("natureStation")) ? "1" : "0");
                site.put("sitestatus", "1"); // in service: the site list shows only these
                sites.add(site);
            }
            return Map.of("result", "true", "sitelist", sites);
        }
        int[] n = new int[6]; // total and idle: overall, in the province, in the city
        for (Map<String, Object> st : s.stations) {
            Map<String, Object> m = station(s, (String) st.get("stationId"), null);
            boolean[] in3 = {true, str(st.get("province")).equals(str(in.get("province"))), str(st.get("city")).equals(str(in.get("city")))};
            for (int k = 0; k < 3; k++) {
                if (!in3[k]) continue;
                n[2 * k] += (int) (num(m.get("directGunTotalCount")) + num(m.get("exchangeGunTotalCount")));
                n[2 * k + 1] += (int) (num(m.get("directGunAvaiCount")) + num(m.get("exchangeGunAvaiCount")));
            }
        }
        return Map.of("result", "true", "statistics", Map.of("total", n[0], "idletotal", n[1], "provincetotal", n[2], "provinceidlecount", n[3], "citytotal", n[4], "cityidlecount", n[5]));
    }

    /** A station (as station() gives it) in the older version's lower-case site fields that its site list, a site's detail and its idle counts share. */
    private static Map<String, Object> oldSite(Map<String, Object> m) {
        Map<String, Object> site = new LinkedHashMap<>();
        site.put("phonenumber", m.get("serviceTel"));
        site.put("operatingtime", m.get("busineHoursDescribe") + "#" + m.get("busineHoursDescribe")); // the text shown, then the range
        site.put("curchargeprice", money(num(m.get("currentElePrice"))));
        site.put("original_price", money(num(m.get("currentElePrice")))); // no member prices here: the base price is the current one
        site.put("parkingratemerchant", m.get("parkingRate"));
        site.put("acidlecount", m.get("exchangeGunAvaiCount"));
        site.put("actotal", m.get("exchangeGunTotalCount"));
        site.put("dcidlecount", m.get("directGunAvaiCount"));
        site.put("dctotal", m.get("directGunTotalCount"));
        site.put("charge_mode", "APP"); // each started from the app, as the site detail takes a site that names no start mode
        return site;
    }

    /** A connector as the older version's pile (Ws_ChargerInfo_new) with its one gun, numbered "0". */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> pile(Map<String, Object> c) {
        Map<String, Object> st = (Map<String, Object>) c.get("station");
        String status = Map.of("IDLE", "ready", "OCCUPATION_CHARGING", "charging", "OCCUPATION_UNCHARGED", "chargestop", "FAULT", "faulted", "OFFLINE", "offline")
                .getOrDefault(str(c.get("status")), str(c.get("status")).toLowerCase());
        boolean dc = "DC".equals(c.get("eqType"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chargepointid", c.get("connectorCode"));
        m.put("chargepointserialnumber", c.get("connectorCode"));
        m.put("chargepointqrcode", c.get("qrCode"));
        m.put("chargepointname", c.get("connectorName"));
        m.put("sitename", st.get("stationName"));
        m.put("devicetype", dc ? "0" : "1");
        m.put("level", dc ? "2" : "1");
        m.put("gldef", money(num(c.get("powerKw")) * 1000));
        m.put("curchargeprice", money(num(st.get("elePrice")) + num(st.get("sevPrice"))));
        m.put("selfsupport", "SELF".equals(st.get("natureStation")) ? 1 : 0);
        m.put("isuse", "1");
        m.put("chargestatus", status);
        m.put("chargepointstatus", status);
        m.put("chargingPile", List.of(Map.of("chargeinterfaceno", "0", "chargestatus", status, "chargepointstatus", status)));
        return m;
    }

    /** A connector as GunInfoBean. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> gun(Map<String, Object> c) {
        Map<String, Object> st = (Map<String, Object>) c.get("station");
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"connectorCode", "connectorName", "qrCode"}) m.put(k, c.get(k));
        m.put("eqType", "DC".equals(c.get("eqType")) ? "DIRECT" : "EXCHANGE"); // the app's gun types (ChargerType)
        m.put("connectorId", c.get("connectorCode"));
        m.put("connectorNo", c.get("connectorCode"));
        m.put("connectorStatus", c.get("status"));
        m.put("stationId", st.get("stationId"));
        m.put("stationName", st.get("stationName"));
        m.put("currentPrice", price(num(st.get("elePrice")) + num(st.get("sevPrice"))));
        m.put("originalPrice", price(num(st.get("elePrice")) + num(st.get("sevPrice"))));
        m.put("powerUpLimits", num(c.get("powerKw")) * 1000); // watts, as GunListAdapter reads them
        m.put("powerLowLimits", 0.0);
        m.put("parkingRate", st.get("parkingRate"));
        m.put("minStartUpMoney", "5.00");
        m.put("multiStartUpType", false);
        m.put("qrCodeType", "CONNECTOR");
        m.put("isSelf", true);
        m.put("supportUnderWrite", false);
        return m;
    }

    /** A charging order as the older version's client has it, its figures from the current order detail (info). */
    static Map<String, Object> oldOrder(StandInServer.Order o) {
        Map<String, Object> info = o.info(), st = o.station(), c = new LinkedHashMap<>();
        c.put("orderno", o.orderNo);
        c.put("ordertime", info.get("createTime"));
        c.put("address", st.get("address"));
        c.put("chargeinterfaceqrcode", o.connector.get("qrCode")); // the gun's QR text
        c.put("sdatadate", info.get("createTime"));
        c.put("edatadate", info.get("endTime"));
        c.put("timeconsume", String.valueOf((int) o.seconds()));
        c.put("energconsume", info.get("chargingElectricity"));
        for (String k : new String[] {"cdtotaltamount", "totaltamount"}) c.put(k, info.get("chargingAmount"));
        c.put("amountpayable", o.paidFees != null ? o.paidFees.get("amount") : info.get("chargingAmount")); // once paid, what was paid
        c.put("electricityPrice", money(num(st.get("elePrice"))));
        c.put("serviceFee", money(num(st.get("sevPrice"))));
        c.put("selfsupport", "SELF".equals(st.get("natureStation")) ? "1" : "0");
        c.put("service_agio", ""); // no discounts apply
        c.put("total_agio", "");
        c.put("saletype", ""); // nor any sale
        c.put("saletotle", "0.00");
        // older statuses: 3 unpaid, 4 paid (pay type 8, the wallet: the only pay this server completes), 7 hung up; a running order has none
        boolean paid = o.paymentStatus.equals("PAYED");
        c.put("status", paid ? 4 : o.desc != null ? 7 : o.running() ? 0 : 3);
        c.put("paytype", paid ? "8" : "");
        return c;
    }
}
