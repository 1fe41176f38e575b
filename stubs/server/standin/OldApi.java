// Stands in for the company's server as the older version's client reaches it for its account, profile,
// feedback, home, wallet, pay, monthly rent and coupon screens: form posts under the host answered with
// "result"/"resultmsg", and the older SOAP service's wallet balance (ucm_qum), authorization file
// (aswm_guaf), and the login, order pay and web page recharge that mirror form posts; each answer is
// worked out from the stand-in server's in-memory state (users, messages, ads, home buttons, wallets,
// recharge and charging orders, coupons, feedback, and the monthly rent bills and settlements that
// WalletApi.soap keeps).
package standin;

import static standin.StandInServer.money;
import static standin.StandInServer.num;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

final class OldApi {
    private OldApi() {
    }

    /**
     * Per server: mobile -> the MD5 password the older client set (register, reset, change); "verified/" + mobile once its reset
     * code checked out; "sessions/" + mobile -> the session ids its older logins got, space-separated, until it logs out.
     */
    private static final Map<StandInServer, Map<String, String>> STATE = new WeakHashMap<>();

    private static Map<String, Object> result(boolean ok, String msg, Object... kv) {
        Map<String, Object> m = StandInServer.reply(ok ? "true" : "false", msg, kv);
        m.put("result", m.remove("code"));
        m.put("resultmsg", m.remove("msg"));
        return m;
    }

    /** The reply to an older client's form post this class answers, else null. */
    @SuppressWarnings("unchecked")
    static Object route(StandInServer s, String path, Map<String, Object> body) {
        Map<String, String> md5 = STATE.computeIfAbsent(s, k -> new LinkedHashMap<>());
        String account = str(body.get("account"));
        Map<String, Object> u = s.users.get(account);
        switch (path) {
            case "/login": { // the older client posts the password's MD5; a session follows
                if (u == null || !str(body.get("password")).equals(md5.getOrDefault(account, md5(str(u.get("password")))))) return result(false, "手机号或密码错误");
                return result(true, "登录成功", "sessionid", session(s, md5, u));
            }
            case "/getUserInfo": {
                if (u == null) return result(false, "账号不存在");
                Map<String, Object> car = defaultCar(s, u);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("account", account);
                info.put("mobile", account);
                info.put("uid", u.get("custId"));
                info.put("user_name", u.get("nickName"));
                info.put("head_pic", u.get("headUrl"));
                info.put("user_birthday", u.get("birthday"));
                info.put("platenumber", car == null ? "" : car.get("licensePlate"));
                info.put("models", car == null ? "" : car.get("carModelName"));
                info.put("showmsg", "");
                for (String k : OLD_PROFILE) info.put(k, str(u.get(k))); // as updateUserInfo keeps them
                return result(true, "成功", "userinfo", info);
            }
            case "/sendCaptcha": { // regedit for a new phone, forgetpwd for a registered one
                if (!account.matches("1\\d{10}")) return result(false, "手机号格式不正确");
                if ("regedit".equals(body.get("type")) == (u != null)) return result(false, u != null ? "该手机号已注册" : "该手机号未注册");
                s.sendSms(account);
                return result(true, "验证码已发送", "sessionid", UUID.randomUUID().toString().replace("-", ""));
            }
            case "/verifyCaptcha": // the code lets the reset that follows through
            case "/register": {
                if (path.equals("/register") && u != null) return result(false, "该手机号已注册");
                if (!str(body.get("captcha")).equals(s.smsCodes.get(account))) return result(false, "验证码错误");
                s.smsCodes.remove(account);
                if (path.equals("/verifyCaptcha")) {
                    md5.put("verified/" + account, "");
                    return result(true, "验证成功");
                }
                u = s.newUser(account);
                md5.put(account, str(body.get("password")));
                if (!str(body.get("platenumber")).isEmpty()) s.cars.add(new LinkedHashMap<>(Map.of("id", "C" + (s.cars.size() + 1) + "-" + System.nanoTime() % 1000,
                        "custId", u.get("custId"), "licensePlate", body.get("platenumber"), "carModelId", "", "carModelName", str(body.get("cartype")), "vin", "", "isDefault", true)));
                return result(true, "注册成功");
            }
            case "/resetPassword":
                if (u == null || md5.remove("verified/" + account) == null) return result(false, "请先验证手机号");
                md5.put(account, str(body.get("password")));
                return result(true, "密码重置成功", "sessionid", session(s, md5, u));
            case "/getAuthFile": // the authorization file that an online login keeps for offline starts
                return authFile(s, u, body);
            case "/homePageData": // the carousel (and the top line, the discover list): the rotation ads
            case "/rentCarMessageData": { // the rental tiles: the extension ads
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> ad : s.ads) {
                    if (!ad.get("pageType").equals(path.equals("/homePageData") ? "ROTATION" : "EXTENSION")) continue;
                    list.add(path.equals("/homePageData") ? ad : Map.of("first_title", ad.get("title"), "second_title", "", "little_title", "",
                            "picture_url", ad.get("pictureUrl"), "page_url", ad.get("pageUrl")));
                }
                return list;
            }
            case "/customerServicesData": { // the service grid: the home buttons
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> f : s.functions) list.add(Map.of("first_title", f.get("funcName"), "picture_url", f.get("pictureUrl"), "page_url", f.get("appUrl")));
                return list;
            }
            case "/remindMessageData": { // the posted account's messages (everyone's without one), newest first, a page of pageContent
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> m : s.messages) {
                    if ("*".equals(m.get("custId")) || u != null && u.get("custId").equals(m.get("custId"))) mine.add(Map.of("title", m.get("title"), "content", m.get("content"),
                            "type_title", m.get("msgType"), "createTime", m.get("msgTime"), "url", "", "icon", ""));
                }
                mine.sort((a, b) -> str(b.get("createTime")).compareTo(str(a.get("createTime"))));
                return page(mine, body.get("pageContent"), body.get("index"));
            }
        }
        if (u == null) return path.matches("/(getWalletBalance|walletData|chargeRecordData|getLedgerRecords|queryRechargeRecords|request(Alipay|Wechat|Union)Pay|getAlipayPayInfo|getWxpayOrder|getUnionpayTn|payWithWallet"
                + "|submitFeedback|logout|update(UserInfo|Password)|getMonthly(RentList|Statements)|queryMonthlyRent|request(AlipayPayInfo|WxPayOrder|UnionPayTn)|queryPromotion(s|List))")
                ? result(false, "账号不存在") : null;
        double balance = num(u.get("balance"));
        List<Map<String, Object>> rechargeOrders = WalletApi.rechargeOrders(s, account);
        StandInServer.Order o = s.orders.get(str(body.get("orderno")));
        boolean payable = o != null && o.mobile.equals(account) && !o.running() && o.paymentStatus.equals("UN_PAY");
        switch (path) {
            case "/submitFeedback": // kept with the current screens' feedback (insertFeekBack); empty text refused
                if (str(body.get("content")).isBlank()) return result(false, "请填写反馈内容");
                s.feedback.add(new LinkedHashMap<>(Map.of("suggestion", body.get("content"), "mobile", account)));
                return result(true, "提交成功");
            case "/logout": // the session ids of the account's older logins end
                for (String id : str(md5.remove("sessions/" + account)).split(" ")) s.tokens.remove(id);
                return result(true, "已退出");
            case "/updateUserInfo": { // the posted user: name and birthday as the current profile keeps them, the plate and model on the default car, the rest as posted
                Map<String, Object> in = StandInServer.parseBody(str(body.get("user")));
                if (in.containsKey("user_name")) u.put("nickName", str(in.get("user_name")));
                if (in.containsKey("user_birthday")) u.put("birthday", str(in.get("user_birthday")));
                for (String k : OLD_PROFILE) if (in.containsKey(k)) u.put(k, str(in.get(k)));
                String plate = str(in.get("platenumber"));
                if (plate.length() > 1) { // a province word alone is no plate
                    Map<String, Object> car = defaultCar(s, u);
                    if (car == null) s.cars.add(car = new LinkedHashMap<>(Map.of("id", "C" + (s.cars.size() + 1) + "-" + System.nanoTime() % 1000,
                            "custId", u.get("custId"), "carModelId", "", "vin", "", "isDefault", true)));
                    car.put("licensePlate", plate);
                    car.put("carModelName", str(in.get("models")));
                }
                return result(true, "保存成功");
            }
            case "/updatePassword": // the old MD5 checked, the new one set for the older login
                if (!str(body.get("oldpassword")).equals(md5.getOrDefault(account, md5(str(u.get("password")))))) return result(false, "原密码不正确");
                if (str(body.get("newpassword")).isEmpty()) return result(false, "请输入新密码");
                md5.put(account, str(body.get("newpassword")));
                return result(true, "密码修改成功");
            case "/getMonthlyRentList": // the rent bills of status 0 (to pay) or 1 (paid), or the one of orderno, as orm_qmr gives them
            case "/queryMonthlyRent":
                return WalletApi.soap(s, Map.of("enter", "orm_qmr", "account", account, "state", str(body.get("status")), "orderno", str(body.get("orderno"))));
            case "/getMonthlyStatements": { // the settlements as orm_qms gives them, the parking relief also under the older bean's name
                List<Object> rows = new ArrayList<>();
                for (Object r : (List<?>) WalletApi.soap(s, Map.of("enter", "orm_qms", "account", account)).get("monthlystatementlist")) {
                    Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) r);
                    row.put("Parking_derate", row.get("parking_derate"));
                    rows.add(row);
                }
                return result(true, "成功", "monthlystatementlist", rows);
            }
            case "/requestAlipayPayInfo": // the pay app's order for a rent bill to pay, as asm_mrap / asm_mrwp give it; the bill stays unpaid
            case "/requestWxPayOrder":
            case "/requestUnionPayTn": { // UnionPay's tn for it as form_pay gives one, once asm_mrap finds the bill payable
                Map<String, Object> pay = WalletApi.soap(s, Map.of("enter", path.contains("Wx") ? "asm_mrwp" : "asm_mrap", "account", account, "orderno", str(body.get("orderno"))));
                return path.contains("Union") && "true".equals(pay.get("result")) ? result(true, "成功", "tn", OrderApi.thirdPartyForm(str(body.get("orderno")), "UNION_PAY", 0)) : pay;
            }
            case "/queryPromotions": // the account's coupons (those ulm_cts counts), or those it may use on its orderno order while that waits for pay (as usableCouponData)
            case "/queryPromotionList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> c : path.equals("/queryPromotions") ? WalletApi.list(s, account + "/coupons")
                        : payable ? WalletApi.couponsValidOn(s, account, StandInServer.now(o.startMillis).substring(0, 10)) : List.<Map<String, Object>>of()) {
                    String[] scope = str(c.get("timeScope")).split("至"); // voucherType 1 money off, 2 discount; couponType 1 the service fee, 2 the whole fee
                    list.add(Map.of("id", c.get("id"), "voucherType", "DISCOUNT".equals(c.get("couponType")) ? "2" : "1", "couponType", "SERVICE".equals(c.get("derateType")) ? "1" : "2",
                            "couponPrice", c.get("amount"), "startTime", scope[0], "endTime", scope[1]));
                }
                return result(true, "成功", path.equals("/queryPromotions") ? "promotion" : "promotionList", list);
            }
            case "/chargeRecordData": // the refund detail of the account's recharge orderNo, as the current refund has it
                for (Map<String, Object> r : refundable(s, u)) {
                    if (!r.get("orderno").equals(body.get("orderNo"))) continue;
                    Map<String, Object> detail = result(true, "成功");
                    detail.putAll(r);
                    return detail;
                }
                return result(false, "记录不存在");
            case "/refundRecordData": // the account's refund refundorderno, as 退款记录 lists it; else unknown (404), the screen's failure path
                for (Map<String, Object> r : WalletApi.list(s, account + "/refunds")) {
                    if (!r.get("refundNo").equals(body.get("refundorderno"))) continue;
                    Map<String, Object> detail = result(true, "成功");
                    detail.putAll(oldRefund(r));
                    return detail;
                }
                return null;
            case "/getWalletBalance":
                return result(true, "成功", "money", money(balance));
            case "/walletData": { // the refund screen's wallet: refundable is what it holds less the refunds under way
                double under = 0;
                for (Map<String, Object> r : WalletApi.list(s, account + "/refunds")) if (UNDER_WAY.contains(r.get("refundStatus"))) under += num(r.get("refundFee"));
                String refundable = money(Math.max(balance - under, 0));
                return result(true, "成功", "sumMoney", money(balance), "refund_fee_Money", refundable, "largess", "0.00", "USER_ID", u.get("custId"),
                        "refundDesc", "钱包余额" + money(balance) + "元，可退" + refundable + "元", "description", "退款按充值记录原路退回");
            }
            case "/getLedgerRecords": { // the wallet's records, type 0 spent, 1 paid in (-1 both), a page of pagesize
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> r : s.walletRecords.getOrDefault(account, List.of())) {
                    String type = str(r.get("amount")).startsWith("-") ? "0" : "1";
                    if (List.of("", "-1", type).contains(str(body.get("type")))) list.add(Map.of("type", type, "money", str(r.get("amount")).replaceFirst("^[-+]", ""),
                            "balance", r.get("balance"), "remarks", r.get("title"), "datadate", r.get("recordTime")));
                }
                return result(true, "成功", "commentlist", page(list, body.get("pagesize"), body.get("pageno")));
            }
            case "/queryRechargeRecords": { // the wallet's recharges (paid) and the recharge orders that wait for pay, or the one of orderno
                List<Object> list = new ArrayList<>();
                List<Map<String, Object>> records = s.walletRecords.getOrDefault(account, List.of());
                for (Map<String, Object> r : records) {
                    if (str(r.get("amount")).startsWith("-")) continue;
                    String title = str(r.get("title"));
                    list.add(recharge("R" + str(r.get("recordTime")).replaceAll("\\D", ""), r.get("recordTime"), str(r.get("amount")).substring(1),
                            title.contains("支付宝") ? "0" : title.contains("微信") ? "1" : title.contains("银联") ? "2" : "3"));
                }
                for (Map<String, Object> r : rechargeOrders) {
                    if ("UN_PAY".equals(r.get("status"))) list.add(0, recharge(str(r.get("rechargeOrderno")), r.get("orderTime"), money(num(r.get("money"))), ""));
                }
                list.removeIf(r -> !str(body.get("orderno")).isEmpty() && !body.get("orderno").equals(((Map<?, ?>) r).get("orderno")));
                return result(true, "成功", "rechargerecord", list);
            }
            case "/requestAlipayPay":
            case "/requestWechatPay":
            case "/requestUnionPay": { // a recharge order waiting for the pay app's answer
                double amount = num(body.get("money"));
                if (amount <= 0) return result(false, "充值金额不正确");
                String no = "RO" + System.currentTimeMillis() + rechargeOrders.size();
                String payType = path.contains("Alipay") ? "ALI_PAY" : path.contains("Wechat") ? "WX_PAY" : "UNION";
                rechargeOrders.add(new LinkedHashMap<>(Map.of("rechargeOrderno", no, "money", amount, "paidType", payType, "status", "UN_PAY",
                        "orderTime", StandInServer.now(System.currentTimeMillis()))));
                if (payType.equals("ALI_PAY")) return result(true, "成功", "payInfo", "app_id=standin&out_trade_no=" + no + "&total_amount=" + money(amount));
                if (payType.equals("UNION")) return result(true, "成功", "tn", no);
                Map<String, Object> wx = result(true, "成功");
                wx.putAll(Map.of("appid", "standin", "partnerid", "standin", "prepayid", no, "orderno", no, "noncestr", no,
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", no));
                return wx;
            }
            case "/getAlipayPayInfo": // the pay app's order for an unpaid charging order; paid only when the pay app reports back
            case "/getWxpayOrder":
            case "/getUnionpayTn": {
                if (!payable) return result(false, "订单不存在或不可支付");
                String payType = path.contains("Alipay") ? "ALY_PAY" : path.contains("Wx") ? "WX_PAY" : "UNION_PAY";
                String form = (String) OrderApi.thirdPartyForm(o.orderNo, payType, o.cost());
                if (payType.equals("ALY_PAY")) return result(true, "成功", "payInfo", form);
                if (payType.equals("UNION_PAY")) return result(true, "成功", "tn", form);
                Map<String, Object> wx = result(true, "成功");
                wx.putAll(StandInServer.parseBody(form));
                return wx;
            }
            case "/payWithWallet": { // as the current pay's wallet: refused when the wallet is too low; asm_bpo_v3's coupon_code off as orm_qpo works it out, and used up
                if (!payable) return result(false, "订单不存在或不可支付");
                double cost = Math.round(o.cost() * 100) / 100.0;
                Object coupon = body.get("coupon_code");
                if (!str(coupon).isEmpty()) {
                    Map<String, Object> off = WalletApi.soap(s, Map.of("enter", "orm_qpo", "account", account, "orderno", o.orderNo, "coupon_code", coupon));
                    if (!"true".equals(off.get("result"))) return off;
                    cost = num(off.get("amountpayable"));
                }
                if (balance < cost) return result(false, "钱包余额不足");
                s.walletChange(u, "充电支付 " + o.orderNo, -cost);
                Map<String, Object> fees = new LinkedHashMap<>(OrderApi.fees(s, o, coupon, null));
                fees.put("amount", money(cost));
                OrderApi.useDiscounts(s, o, fees);
                o.paidFees = fees;
                o.paymentStatus = "PAYED";
                return result(true, "支付成功");
            }
        }
        return null;
    }

    /**
     * A form post to the host's bare path, told apart by its fields: the behaviour log (opEvent), kept as the current screens'
     * log is; the parking ticket of a finished order (orderNo, CarNum); and just account, pageContent and index, which the
     * older charge order, recharge, refund, message and reminder lists all post, so the page answers each of them under
     * the keys that its screen reads; else null.
     */
    @SuppressWarnings("unchecked")
    static Object bare(StandInServer s, Map<String, Object> body) {
        if (body.containsKey("opEvent")) {
            s.behaviours.add(body);
            return result(true, "成功");
        }
        if (body.containsKey("CarNum")) {
            StandInServer.Order o = s.orders.get(str(body.get("orderNo")));
            if (o == null || o.running()) return Map.of("return_code", 1, "return_msg", o == null ? "订单不存在" : "充电未结束，无法打印停车券");
            return Map.of("return_code", 0, "return_msg", "已为车牌" + body.get("CarNum") + "打印订单" + o.orderNo + "的停车券");
        }
        if (body.containsKey("refundOrderNo")) { // a refund's cancel while it is not yet checked, else a recharge's refund submit under the current refund's rule
            Map<String, Object> u = s.users.get(str(body.get("account")));
            if (u == null) return Map.of("return_code", 1, "return_msg", "账号不存在");
            for (Map<String, Object> r : WalletApi.list(s, u.get("mobile") + "/refunds")) {
                if (!r.get("refundNo").equals(body.get("refundOrderNo"))) continue;
                if (!"REQUESTED".equals(r.get("refundStatus"))) return Map.of("return_code", 1, "return_msg", "该退款不可取消");
                r.put("refundStatus", "CANCELED");
                r.put("updatedTime", StandInServer.now(System.currentTimeMillis()));
                r.put("refundDesc", "用户取消退款");
                for (Map<String, Object> c : WalletApi.refundable(s, u)) {
                    if (!c.get("rcid").equals(r.get("rcid"))) continue;
                    c.put("refundableAmount", num(c.get("refundableAmount")) + num(r.get("refundFee")));
                    c.put("refundingAmount", num(c.get("refundingAmount")) - num(r.get("refundFee")));
                    c.put("isRefundable", true);
                }
                return Map.of("return_code", 0, "return_msg", "已取消退款");
            }
            String rcid = "";
            for (Map<String, Object> r : WalletApi.refundable(s, u)) if (r.get("rechargeOrderno").equals(body.get("refundOrderNo"))) rcid = str(r.get("rcid"));
            return returned(WalletApi.route(s, "/api/refund/request", Map.of("rcid", rcid), u));
        }
        if (body.containsKey("certificateCode") || body.containsKey("faultType")) { // the coupon screen's 兑换 and the fault report, as the current coupon redeem and fault report
            Map<String, Object> u = s.users.get(str(body.get("account")));
            if (u == null) return Map.of("return_code", 1, "return_msg", "账号不存在");
            return returned(body.containsKey("faultType") ? Api.route(s, "POST", "/api/profile/homePage/insertFaultFeekBack", body, u, null)
                    : WalletApi.route(s, "/api/profile/coupon/exchangeCoupon", body, u));
        }
        if (!body.keySet().equals(java.util.Set.of("account", "pageContent", "index"))) return null;
        String account = str(body.get("account"));
        Map<String, Object> u = s.users.get(account);
        List<Map<String, Object>> orders = new ArrayList<>(), recharges = List.of(), refunds = new ArrayList<>(), messages = new ArrayList<>();
        for (StandInServer.Order o : s.orders.values()) { // the charge orders, newest first, with their energy as chargeAmount
            if (!o.mobile.equals(account)) continue;
            Map<String, Object> row = Api.oldOrder(o);
            row.put("chargeAmount", row.get("energconsume"));
            orders.add(0, row);
        }
        if (u != null) {
            recharges = refundable(s, u);
            for (Map<String, Object> r : WalletApi.list(s, account + "/refunds")) refunds.add(oldRefund(r));
            for (Map<String, Object> m : Api.myMessages(s, u)) { // 0 a notice, 2 a coupon's, 3 an order's
                messages.add(Map.of("messageid", m.get("messageid"), "messagetitle", m.get("title"), "messagecontent", m.get("content"), "messagetime", m.get("msgTime"),
                        "messagetype", Math.max(List.of("SYSTEM", "", "COUPON_DEADLINE", "ORDER_PAY").indexOf(m.get("msgType")), 0),
                        "isRead", Boolean.TRUE.equals(m.get("isRead")) ? "1" : "0", "extras", ""));
            }
        }
        List<Object> reminders = (List<Object>) route(s, "/remindMessageData", Map.of("account", account));
        Object size = body.get("pageContent"), index = body.get("index");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orderData", page(orders, size, index));
        reply.put("orderSize", orders.size());
        reply.put("chargeRecordData", page(recharges, size, index));
        reply.put("refundRecordData", page(refunds, size, index));
        reply.put("dataSize", Math.max(recharges.size(), refunds.size())); // both read it: the shorter list asks for one empty page more
        reply.put("messageData", page(messages, size, index));
        reply.put("messageSize", messages.size());
        reply.put("remindMessageData", page(reminders, size, index));
        reply.put("remindMessageSize", reminders.size());
        return reply;
    }

    /** A current answer as the older bare path's: return_code 0 for success, else 1, with its message. */
    private static Map<String, Object> returned(Object reply) {
        return Map.of("return_code", StandInServer.OK.equals(((Map<?, ?>) reply).get("code")) ? 0 : 1, "return_msg", ((Map<?, ?>) reply).get("msg"));
    }

    /** The older profile's fields that the current profile lacks, kept as updateUserInfo posts them (the gender 1 male, 0 female). */
    private static final List<String> OLD_PROFILE = List.of("user_gender", "telnum", "user_qq", "email", "user_address", "remark");

    /** A new session id for the account's older client, kept so that its logout ends it. */
    private static String session(StandInServer s, Map<String, String> md5, Map<String, Object> u) {
        String id = s.newToken(u);
        md5.merge("sessions/" + u.get("mobile"), id, (a, b) -> a + " " + b);
        return id;
    }

    /** The user's default car (else their first). */
    private static Map<String, Object> defaultCar(StandInServer s, Map<String, Object> u) {
        Map<String, Object> car = null;
        for (Map<String, Object> c : s.cars) if (u.get("custId").equals(c.get("custId")) && (car == null || Boolean.TRUE.equals(c.get("isDefault")))) car = c;
        return car;
    }

    /**
     * The older SOAP service's version (ucm_gvi), authorization file (aswm_guaf), the operations that mirror a form post (SOAP_POSTS), and
     * wallet (ucm_qum): the balance (the wallet reads user_money, the personal centre money, Mine balance), the least a start takes, state 1 while a refund is under way; else null.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> soap(StandInServer s, Map<String, Object> in) {
        if ("ucm_gvi".equals(in.get("enter"))) return version(s.newVersion); // any caller, as checkVersion
        String path = SOAP_POSTS.get(str(in.get("enter")));
        if (path != null) { // answered as the form post that it mirrors, the order (asm_sap's "order") as orderno and the amount as money
            Map<String, Object> body = new LinkedHashMap<>(in);
            body.putIfAbsent("orderno", in.get("order"));
            body.putIfAbsent("money", in.get("amount"));
            return (Map<String, Object>) route(s, path, body);
        }
        if ("aswm_guaf".equals(in.get("enter"))) return authFile(s, s.users.get(str(in.get("account"))), in); // as /getAuthFile
        if (!"ucm_qum".equals(in.get("enter"))) return null;
        Map<String, Object> u = s.users.get(str(in.get("account")));
        if (u == null) return result(false, "账号不存在");
        String balance = money(num(u.get("balance")));
        return result(true, "成功", "user_money", balance, "money", balance, "balance", balance, "user_largess", "0.00", "minimumsum", "0.01",
                "state", refunding(s, str(in.get("account"))) ? "1" : "0");
    }

    /**
     * The older SOAP operations answered as a form post: the base screens' login again (ulm_ul_v2), the pay of a charge order
     * (asm_po WeChat, asm_sap Alipay, asm_ylp UnionPay, asm_bpo_v3 the wallet), and a web page's recharge (asm_sar Alipay, asm_por WeChat).
     */
    private static final Map<String, String> SOAP_POSTS = Map.of("ulm_ul_v2", "/login", "asm_po", "/getWxpayOrder", "asm_sap", "/getAlipayPayInfo",
            "asm_ylp", "/getUnionpayTn", "asm_bpo_v3", "/payWithWallet", "asm_sar", "/requestAlipayPay", "asm_por", "/requestWechatPay");

    /** The newer version that checkVersion offers, in the older client's versioninfo (its size that of /app.apk); none without one. */
    private static Map<String, Object> version(Map<String, Object> v) {
        if (v == null) return result(true, "已是最新版本");
        return result(true, "有新版本", "versioninfo", Map.of("APPVERSION", str(v.get("appVersion")), "APPURL", str(v.get("appUrl")), "APPNOTE", str(v.get("appNote")),
                "ISMANDATORYUPDATE", Boolean.TRUE.equals(v.get("isMandatoryUpdate")) ? "1" : "0", "APPSIZE", String.valueOf(StandInServer.APK.length()),
                "APPRELEASETIME", StandInServer.now(System.currentTimeMillis()).substring(0, 10)));
    }

    /**
     * The account's authorization file, for its own session: the account, its customer id, when the file was issued and
     * when it runs out (a day later), as hex, which the offline start frame hands the pile; resptime is its issue time.
     */
    private static Map<String, Object> authFile(StandInServer s, Map<String, Object> u, Map<String, Object> in) {
        if (u == null || !u.get("mobile").equals(s.tokens.get(str(in.get("sessionid"))))) return result(false, "登录已过期");
        long now = System.currentTimeMillis();
        String file = okio.ByteString.encodeUtf8(u.get("mobile") + "," + u.get("custId") + "," + now + "," + (now + 86_400_000L)).hex();
        return result(true, "成功", "authorizationfile", file, "resptime", String.valueOf(now));
    }

    /** The current refund statuses of a refund under way. */
    private static final List<String> UNDER_WAY = List.of("REFUNDING", "REQUESTED");

    private static boolean refunding(StandInServer s, String mobile) {
        return WalletApi.list(s, mobile + "/refunds").stream().anyMatch(r -> UNDER_WAY.contains(r.get("refundStatus")));
    }

    /**
     * A current refund as the older refund screens read it (Refund_History_Detail): refund_status 0 to check, 1 checking, 2
     * refunded, 3 failed, 4 abnormal, 5 cancelled; its pay type in words; the times its steps show.
     */
    private static Map<String, Object> oldRefund(Map<String, Object> r) {
        return Map.of("refundorderno", r.get("refundNo"), "refund_fee", money(num(r.get("refundFee"))), "datadate", r.get("datadate"),
                "paytype", PAY_WORDS.getOrDefault(str(r.get("payChannels")), str(r.get("payChannels"))), "verify_status", "AUDITING".equals(r.get("verifyStatus")) ? "1" : "2",
                "verify_datadate", str(r.get("startedTime")), "refund_datetime", str(r.getOrDefault("updatedTime", r.get("startedTime"))), "remark", str(r.get("refundDesc")),
                "refund_status", String.valueOf(Math.max(List.of("REQUESTED", "REFUNDING", "REFUNDED", "FAIL", "ABNORMAL", "CANCELED").indexOf(r.get("refundStatus")), 0)));
    }

    private static final Map<String, String> PAY_WORDS = Map.of("WX_PAY", "微信", "ALI_PAY", "支付宝", "UNION", "银联", "BANK", "银行转账");

    /**
     * The account's online recharges as the older refund screens read them (RechargeBean, RefundActionInfo): the current
     * refund's orders, each with what is still refundable, under way and refunded, and its pay type in words.
     */
    private static List<Map<String, Object>> refundable(StandInServer s, Map<String, Object> u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : WalletApi.refundable(s, u)) {
            boolean under = num(r.get("refundingAmount")) > 0;
            Map<String, Object> row = new LinkedHashMap<>(Map.of("orderno", r.get("rechargeOrderno"), "ordertime", r.get("orderTime"), "money", money(num(r.get("money"))),
                    "refundMoney", money(num(r.get("refundableAmount"))), "refundingMoney", money(num(r.get("refundingAmount"))), "refundedMoney", money(num(r.get("refundedAmount"))),
                    "refundment", under ? "退款审核中" : ""));
            row.put("paytype", PAY_WORDS.getOrDefault(str(r.get("paidType")), str(r.get("paidType"))));
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> recharge(String no, Object time, String money, String payType) {
        return Map.of("orderno", no, "ordertype", "0", "ordertime", str(time), "paytime", payType.isEmpty() ? "" : str(time), "paytype", payType, "money", money);
    }

    /** One page (1-based index) of the given size; all of it without a size. */
    private static <T> List<T> page(List<T> all, Object size, Object index) {
        int n = (int) num(size), from = Math.min(Math.max((int) num(index) - 1, 0) * n, all.size());
        return n <= 0 ? all : all.subList(from, Math.min(from + n, all.size()));
    }

    private static String md5(String text) {
        return okio.ByteString.encodeUtf8(text).md5().hex();
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
