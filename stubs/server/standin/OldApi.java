// Stands in for the company's server as the older version's client reaches it for its account, home,
// wallet and pay screens: form posts under the host answered with "result"/"resultmsg", and the
// older SOAP service's wallet balance (ucm_qum) and authorization file (aswm_guaf); each answer is
// worked out from the stand-in server's in-memory state (users, messages, ads, home buttons, wallets,
// recharge and charging orders).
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

    /** Per server: mobile -> the MD5 password the older client set (register, reset); "verified/" + mobile once its reset code checked out. */
    private static final Map<StandInServer, Map<String, String>> STATE = new WeakHashMap<>();

    private static Map<String, Object> result(boolean ok, String msg, Object... kv) {
        Map<String, Object> m = StandInServer.reply(ok ? "true" : "false", msg, kv);
        m.put("result", m.remove("code"));
        m.put("resultmsg", m.remove("msg"));
        return m;
    }

    /** The reply to an older client's form post this class answers, else null. */
    static Object route(StandInServer s, String path, Map<String, Object> body) {
        Map<String, String> md5 = STATE.computeIfAbsent(s, k -> new LinkedHashMap<>());
        String account = str(body.get("account"));
        Map<String, Object> u = s.users.get(account);
        switch (path) {
            case "/login": { // the older client posts the password's MD5; a session follows
                if (u == null || !str(body.get("password")).equals(md5.getOrDefault(account, md5(str(u.get("password")))))) return result(false, "手机号或密码错误");
                return result(true, "登录成功", "sessionid", s.newToken(u));
            }
            case "/getUserInfo": {
                if (u == null) return result(false, "账号不存在");
                Map<String, Object> car = null;
                for (Map<String, Object> c : s.cars) if (u.get("custId").equals(c.get("custId")) && (car == null || Boolean.TRUE.equals(c.get("isDefault")))) car = c;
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
                return result(true, "密码重置成功", "sessionid", s.newToken(u));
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
        if (u == null) return path.matches("/(getWalletBalance|walletData|getLedgerRecords|queryRechargeRecords|request(Alipay|Wechat|Union)Pay|getAlipayPayInfo|getWxpayOrder|getUnionpayTn|payWithWallet)")
                ? result(false, "账号不存在") : null;
        double balance = num(u.get("balance"));
        List<Map<String, Object>> rechargeOrders = WalletApi.rechargeOrders(s, account);
        StandInServer.Order o = s.orders.get(str(body.get("orderno")));
        boolean payable = o != null && o.mobile.equals(account) && !o.running() && o.paymentStatus.equals("UN_PAY");
        switch (path) {
            case "/getWalletBalance":
                return result(true, "成功", "money", money(balance));
            case "/walletData": { // the refund screen's wallet: all of it refundable while no refund is under way
                String refundable = refunding(s, account) ? "0.00" : money(balance);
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
            case "/payWithWallet": { // as the current pay's wallet: refused when the wallet is too low
                if (!payable) return result(false, "订单不存在或不可支付");
                double cost = Math.round(o.cost() * 100) / 100.0;
                if (balance < cost) return result(false, "钱包余额不足");
                s.walletChange(u, "充电支付 " + o.orderNo, -cost);
                o.paymentStatus = "PAYED";
                return result(true, "支付成功");
            }
        }
        return null;
    }

    /** The older SOAP service's wallet (ucm_qum): the balance (the wallet reads user_money, Mine balance), the least a start takes, state 1 while a refund is under way; else null. */
    static Map<String, Object> soap(StandInServer s, Map<String, Object> in) {
        if ("aswm_guaf".equals(in.get("enter"))) return authFile(s, s.users.get(str(in.get("account"))), in); // as /getAuthFile
        if (!"ucm_qum".equals(in.get("enter"))) return null;
        Map<String, Object> u = s.users.get(str(in.get("account")));
        if (u == null) return result(false, "账号不存在");
        return result(true, "成功", "user_money", money(num(u.get("balance"))), "balance", money(num(u.get("balance"))), "user_largess", "0.00", "minimumsum", "0.01",
                "state", refunding(s, str(in.get("account"))) ? "1" : "0");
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

    private static boolean refunding(StandInServer s, String mobile) {
        return WalletApi.list(s, mobile + "/refunds").stream().anyMatch(r -> List.of("REFUNDING", "REQUESTED").contains(r.get("refundStatus")));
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
