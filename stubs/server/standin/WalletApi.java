package standin;

import static standin.StandInServer.OK;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Wallet and benefits of the stand-in server: refundable recharges and refunds, coupons and charge cards won by exchange code, card records, member grades, pay switches. */
final class WalletApi {
    private WalletApi() {
    }

    /** Exchange codes the stand-in accepts, each once per user: coupon amounts and card amounts. */
    static final Map<String, String> COUPON_CODES = Map.of("WELCOME10", "10.00", "SAVE5", "5.00");
    static final Map<String, String> CARD_CODES = Map.of("CARD100", "100.00", "CARD50", "50.00");
    private static final Map<StandInServer, Map<String, List<Map<String, Object>>>> STATE = new WeakHashMap<>();

    static List<Map<String, Object>> list(StandInServer s, String key) {
        return STATE.computeIfAbsent(s, k -> new LinkedHashMap<>()).computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The user's coupons whose time scope ("from至to") holds the day (yyyy-MM-dd). */
    static List<Map<String, Object>> couponsValidOn(StandInServer s, String mobile, String day) {
        List<Map<String, Object>> valid = new ArrayList<>();
        for (Map<String, Object> c : list(s, mobile + "/coupons")) {
            String[] scope = String.valueOf(c.get("timeScope")).split("至");
            if (scope.length == 2 && day.compareTo(scope[0]) >= 0 && day.compareTo(scope[1]) <= 0) valid.add(c);
        }
        return valid;
    }

    static List<Map<String, Object>> rechargeOrders(StandInServer s, String mobile) {
        return list(s, mobile + "/rechargeOrders");
    }

    /** The user's online recharges that a refund goes back through (a balance recharged offline, by bank transfer, has none). */
    static List<Map<String, Object>> refundable(StandInServer s, Map<String, Object> user) {
        synchronized (s) {
            List<Map<String, Object>> recharges = list(s, user.get("mobile") + "/recharges");
            if (recharges.isEmpty() && !Boolean.TRUE.equals(user.get("offlineRecharge"))) for (int i = 1; i <= 2; i++) {
                recharges.add(new LinkedHashMap<>(Map.of("rcid", "RC" + i, "rechargeOrderno", "R2026120" + i, "money", 50.0 * i, "paidType", "WX_PAY",
                        "orderTime", "2026-12-0" + i + " 09:00:00", "refundableAmount", 50.0 * i, "refundedAmount", 0.0, "refundingAmount", 0.0, "isRefundable", true)));
            }
            return recharges;
        }
    }

    static Object route(StandInServer s, String path, Map<String, Object> body, Map<String, Object> user) {
        synchronized (s) {
            String mobile = String.valueOf(user.get("mobile"));
            List<Map<String, Object>> coupons = list(s, mobile + "/coupons"), cards = list(s, mobile + "/cards");
            List<Map<String, Object>> recharges = refundable(s, user), refunds = list(s, mobile + "/refunds");
            String id = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/api/refund/refundable-orders/") || path.startsWith("/api/refund/orders/")) {
                for (Map<String, Object> r : path.contains("refundable") ? recharges : refunds) if (id.equals(r.get("rcid")) || id.equals(r.get("refundId"))) return ok(r);
                return fail("A0404", "记录不存在");
            }
            switch (path) {
                case "/api/profile/coupon/exchangeCoupon": {
                    String code = String.valueOf(body.get("certificateCode"));
                    String amount = COUPON_CODES.get(code);
                    if (amount == null || coupons.stream().anyMatch(c -> code.equals(c.get("code")))) return fail("A0402", "兑换码无效或已使用");
                    coupons.add(new LinkedHashMap<>(Map.of("id", "CP" + (coupons.size() + 1), "code", code, "amount", amount, "couponName",
                            amount + "元充电券", "couponType", "MONEY", "derateType", "PAYFEE", "condition", "无门槛", "timeScope", "2026-01-01至2027-12-31")));
                    return ok("兑换成功");
                }
                case "/api/profile/coupon/getUserCoupon":
                    return reply(OK, "成功", "usableCouponVOs", "UNUSED".equals(body.get("couponStatus")) ? coupons : List.of(),
                            "pageInfo", Map.of("totalSize", coupons.size(), "totalPage", 1, "page", 1, "size", 20));
                case "/api/profile/card/exchangeCard": {
                    String code = String.valueOf(body.get("exchangeCode"));
                    String amount = CARD_CODES.get(code);
                    if (amount == null || cards.stream().anyMatch(c -> code.equals(c.get("code")))) return fail("A0402", "兑换码无效或已使用");
                    String cardId = "CARD" + (cards.size() + 1);
                    // the card comes with two charges already paid from it (newest first); the app adds the records' minus sign itself
                    double balance = StandInServer.num(amount);
                    List<Map<String, Object>> records = list(s, cardId);
                    for (String[] r : new String[][]{{"R1", "2026-12-01 10:00:00", "12.50"}, {"R2", "2026-12-08 18:30:00", "7.20"}}) {
                        balance -= StandInServer.num(r[2]);
                        records.add(0, Map.of("orderNo", cardId + "-" + r[0], "orderTime", r[1], "amount", r[2], "balance", StandInServer.money(balance)));
                    }
                    cards.add(new LinkedHashMap<>(Map.of("cardId", cardId, "code", code, "cardNo", "8800" + (1000 + cards.size()), "amount", amount,
                            "balance", StandInServer.money(balance), "cardStatusEnum", "AVAILABLE", "cardType", "PAY_DISCOUNT", "startTime", "2026-01-01", "endTime", "2027-12-31")));
                    return ok("兑换成功");
                }
                case "/api/profile/card/user_card_page": {
                    List<Object> mine = new ArrayList<>();
                    for (Map<String, Object> c : cards) if (c.get("cardStatusEnum").equals(body.get("cardStatus"))) mine.add(c);
                    return Api.page(mine, body);
                }
                case "/api/profile/card/page_card_record":
                    return Api.page(list(s, String.valueOf(body.get("cardId"))), body);
                case "/api/refund/refundable-orders":
                    return reply(OK, "成功", "orders", recharges);
                case "/api/refund/orders":
                    return Api.page(refunds, body);
                case "/api/refund/request":
                    for (Map<String, Object> r : recharges) {
                        if (!r.get("rcid").equals(body.get("rcid")) || !Boolean.TRUE.equals(r.get("isRefundable"))) continue;
                        r.put("isRefundable", false);
                        r.put("refundingAmount", r.get("refundableAmount"));
                        r.put("refundableAmount", 0.0);
                        refunds.add(0, new LinkedHashMap<>(Map.of("refundId", "RF" + (refunds.size() + 1), "refundNo", "T" + r.get("rechargeOrderno"),
                                "refundFee", r.get("refundingAmount"), "payChannels", r.get("paidType"), "refundStatus", "REQUESTED", "verifyStatus", "AUDITING",
                                "startedTime", StandInServer.now(System.currentTimeMillis()), "datadate", StandInServer.now(System.currentTimeMillis()), "custId", String.valueOf(user.get("custId")), "rcid", r.get("rcid"))));
                        return reply(OK, "退款申请已提交", "data", Map.of("refunded", true));
                    }
                    return fail("A0403", "该订单不可退款");
                case "/api/profile/wallet/unite_recharge": { // a recharge order waiting for the pay channel's answer
                    double amount = StandInServer.num(body.get("balance"));
                    String payType = String.valueOf(body.get("payType"));
                    if (amount <= 0) return fail("A0400", "充值金额不正确");
                    List<Map<String, Object>> rechargeOrders = list(s, mobile + "/rechargeOrders");
                    String no = "RO" + System.currentTimeMillis() + rechargeOrders.size();
                    rechargeOrders.add(new LinkedHashMap<>(Map.of("rechargeOrderno", no, "money", amount, "paidType", payType, "status", "UN_PAY")));
                    switch (payType) {
                        case "WX_PAY":
                            // Every pay parameter here is fixed or reuses the order number, sign
                            // included, unlike a real WeChat Pay app order, whose sign is computed
                            // over the other fields with the merchant key, so the WeChat SDK gets
                            // a request it cannot pay.
                            return reply(OK, "成功", "form", StandInServer.toJson(Map.of("appid", "standin", "partnerid", "standin", "prepayid", no, "orderno", no,
                                    "noncestr", no, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", no)));
                        case "ALI_PAY":
                            // This order string holds only app_id, out_trade_no and total_amount,
                            // unlike a real Alipay app order string, which also carries the
                            // method, biz_content, sign_type and a signature made with the
                            // merchant's private key.
                            return reply(OK, "成功", "form", "app_id=standin&out_trade_no=" + no + "&total_amount=" + StandInServer.money(amount));
                        case "UNION":
                            return reply(OK, "成功", "tn", no);
                        default:
                            rechargeOrders.remove(rechargeOrders.size() - 1);
                            return fail("A0503", "不支持的支付方式");
                    }
                }
                case "/api/manual-refund/v1/refund_application": { // the wallet balance back to a bank account, checked by hand
                    if (String.valueOf(body.getOrDefault("payee", "")).isBlank() || String.valueOf(body.getOrDefault("bankAccount", "")).isBlank()) return fail("A0400", "请填写收款信息");
                    String now = StandInServer.now(System.currentTimeMillis());
                    refunds.add(0, new LinkedHashMap<>(Map.of("refundId", "RF" + (refunds.size() + 1), "refundNo", "M" + System.currentTimeMillis(), "refundFee",
                            StandInServer.money(StandInServer.num(user.get("balance"))), "payChannels", "BANK", "refundStatus", "REQUESTED", "verifyStatus", "AUDITING",
                            "startedTime", now, "datadate", now, "refundDesc", String.valueOf(body.get("reason")))));
                    return reply(OK, "申请已提交");
                }
                case "/api/vip/memberGradeWelfareActivity/findMemberGradeWelfareActivityList":
                    return ok(List.of(grade("G1", "普通会员", 0, 100), grade("G2", "白银会员", 100, 500), grade("G3", "黄金会员", 500, 2000)));
                case "/api/creditPayment/auto-deduction":
                    user.put("couponSwitch", body.get("couponStatus"));
                    user.put("cardSwitch", body.get("chargeCardStatus"));
                    return reply(OK, "设置成功", "data", Map.of("result", "true"));
                case "/api/creditPayment/getCreditAmount": // the credit line of a signed credit pay
                    return ok(Map.of("amount", StandInServer.money(StandInServer.num(user.get("creditAmount")))));
                case "/api/creditPayment/open-creditPay": // the string Alipay signs the agreement with; signing happens in Alipay, which the stand-in never completes
                    return ok(Map.of("signStr", "app_id=standin&method=zhima.credit.payafteruse.creditagreement.sign&biz_content="
                            + StandInServer.toJson(Map.of("out_agreement_no", "CA" + user.get("custId"), "return_back_link", String.valueOf(body.get("returnBackLink")),
                            "cancel_back_link", String.valueOf(body.get("cancelBackLink"))))));
                case "/api/creditPayment/getCreditPay":
                    return ok(Map.of("creditPayment", user.getOrDefault("creditPayment", 0), "coupon", user.getOrDefault("couponSwitch", 0), "chargeCard", user.getOrDefault("cardSwitch", 0)));
            }
            return null;
        }
    }

    /** Monthly rent over the older SOAP service: bills (orm_qmr), mileage settlements (orm_qms), Alipay (asm_mrap) and WeChat (asm_mrwp) orders for a bill. */
    static Map<String, Object> soap(StandInServer s, Map<String, Object> in) {
        synchronized (s) {
            if (List.of("cpm_gcslixq", "cpm_gcsliss_tj_v2", "cmp_site_v2").contains(String.valueOf(in.get("enter")))) return Api.siteSoap(s, in);
            Map<String, Object> balance = OldApi.soap(s, in); // the older wallet's balance (ucm_qum), and the logins and pays answered as form posts
            if (balance == null) balance = OldChargeApi.soap(s, in); // its favourites, unpaid order, piles and running charge, ground lock (cpm_gcf, orm_qnp, cpm_gci, cpm_gcibsi, a2sm_gci, cpm_gcs, a2sm_sec, a2sm_secgd, a2sm_sgl)
            if (balance != null) return balance;
            String account = String.valueOf(in.get("account"));
            if (!s.users.containsKey(account)) return Map.of("result", "false", "resultmsg", "账号不存在");
            List<Map<String, Object>> rents = list(s, account + "/rents"), settlements = list(s, account + "/settlements");
            if (rents.isEmpty() && "10001".equals(s.users.get(account).get("custId"))) { // the seed driver rents a car by the month
                for (String[] r : new String[][]{{"202612", "0"}, {"202611", "0"}, {"202610", "1"}}) {
                    rents.add(new LinkedHashMap<>(Map.of("orderno", "MR" + r[0], "rentalmonth", r[0], "carnum", "A12345", "dname", "Test Driver",
                            "rental_base", "3000.00", "reductionday", "0", "amountpayable", "3000.00", "remarks", "", "payment_status", r[1])));
                }
                for (String[] m : new String[][]{{"2026-11", "1000", "2500", "100", "20"}, {"2026-10", "0", "1000", "0", "0"}}) { // month, mileage start and end, mileage and parking relief
                    int total = Integer.parseInt(m[2]) - Integer.parseInt(m[1]), settled = total - Integer.parseInt(m[3]);
                    double service = settled * 0.50, parking = Double.parseDouble(m[4]);
                    Map<String, Object> r = new LinkedHashMap<>(Map.of("rsid", "RS" + m[0], "rptdate", m[0], "carnum", "A12345", "dname", "Test Driver", "mileage_start", m[1],
                            "mileage_end", m[2], "mileage_Total", String.valueOf(total), "mileage_derate", m[3], "mileage_settlement", String.valueOf(settled), "service_Price", "0.50"));
                    r.putAll(Map.of("service_Total", StandInServer.money(service), "parking_derate", StandInServer.money(parking), "extra_derate", "0.00",
                            "settlement_Total", StandInServer.money(service - parking)));
                    settlements.add(r);
                }
            }
            String orderno = String.valueOf(in.getOrDefault("orderno", in.getOrDefault("order", "")));
            Map<String, Object> bill = null;
            for (Map<String, Object> r : rents) if (r.get("orderno").equals(orderno)) bill = r;
            switch (String.valueOf(in.get("enter"))) {
                case "orm_qmr": {
                    List<Object> found = new ArrayList<>();
                    for (Map<String, Object> r : rents) {
                        if (orderno.isEmpty() ? r.get("payment_status").equals(in.get("state")) : r == bill) found.add(r);
                    }
                    return Map.of("result", "true", "monthlyrentlist", found);
                }
                case "orm_otd": { // the older version's order list: the account's charging orders of the month in ordertime
                    List<Object> found = new ArrayList<>();
                    for (StandInServer.Order o : s.orders.values()) {
                        if (o.mobile.equals(account) && StandInServer.now(o.startMillis).startsWith(String.valueOf(in.get("ordertime")))) found.add(Api.oldOrder(o));
                    }
                    return Map.of("result", "true", "orderlist", found);
                }
                case "orm_qod": // the older version's order detail: the posted account's order, as getOrderDetail answers it
                    return (Map<String, Object>) Api.route(s, "POST", "/getOrderDetail", in, null, null);
                case "ucm_gui": // the older Mine's user details, as getUserInfo answers them
                    return (Map<String, Object>) Api.route(s, "POST", "/getUserInfo", in, null, null);
                case "ulm_cts": // the older Mine's counts: unpaid orders, coupons, favourites, unread messages, rent bills still to pay
                    return Map.of("result", "true", "counts", Map.of("ordercount", String.valueOf(Api.unpaid(s, account).size()),
                            "promotioncount", String.valueOf(list(s, account + "/coupons").size()),
                            "collectioncount", String.valueOf(s.collected.getOrDefault(account, java.util.Set.of()).size()),
                            "newmsgcount", String.valueOf(Api.myMessages(s, s.users.get(account)).stream().filter(m -> !Boolean.TRUE.equals(m.get("isRead"))).count()),
                            "monthlyrentcount", String.valueOf(rents.stream().filter(r -> "0".equals(r.get("payment_status"))).count())));
                case "cpm_qwcr": // the older version's check for a running charge
                    return OldChargeApi.chargingRecord(s, account);
                case "asm_cus": // the older version's check before its scanner opens: as StartCharge, a start takes a wallet with money in it
                    return StandInServer.num(s.users.get(account).get("balance")) <= 0 ? Map.of("result", "false", "resultmsg", "余额不足")
                            : Map.of("result", "true", "resultmsg", "");
                case "orm_qpo": { // the older version's amount of an unpaid order with a coupon: the coupon's money off the part it derates (electricity, service fee or the whole)
                    StandInServer.Order o = s.orders.get(orderno);
                    Map<String, Object> coupon = null;
                    for (Map<String, Object> c : list(s, account + "/coupons")) if (c.get("id").equals(in.get("coupon_code"))) coupon = c;
                    if (o == null || !o.mobile.equals(account) || coupon == null) return Map.of("result", "false", "resultmsg", "订单或优惠券不存在");
                    double total = o.cost(), service = o.energy() * StandInServer.num(o.station().get("sevPrice"));
                    double part = Map.of("CHARGE", total - service, "SERVICE", service).getOrDefault(String.valueOf(coupon.get("derateType")), total);
                    return Map.of("result", "true", "amountpayable", StandInServer.money(total - Math.min(part, StandInServer.num(coupon.get("amount")))));
                }
                case "orm_qms":
                    return Map.of("result", "true", "monthlystatementlist", settlements);
                case "asm_mrap":
                case "asm_mrwp": {
                    if (bill == null || !"0".equals(bill.get("payment_status"))) return Map.of("result", "false", "resultmsg", "账单不存在或已缴费");
                    String no = "MP" + System.currentTimeMillis();
                    if (in.get("enter").equals("asm_mrap")) {
                        return Map.of("result", "true", "payInfo", "app_id=standin&out_trade_no=" + no + "&total_amount=" + bill.get("amountpayable"));
                    }
                    // As with the wallet recharge above, these WeChat pay fields are fixed or
                    // repeat a generated number in place of a merchant-key signature, so they
                    // imitate only the shape of a real prepay answer.
                    return new LinkedHashMap<>(Map.of("result", "true", "appid", "standin", "partnerid", "standin", "prepayid", no, "orderno", bill.get("orderno"),
                            "noncestr", no, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", no));
                }
                default:
                    return Map.of("result", "false", "resultmsg", "不支持的操作：" + in.get("enter"));
            }
        }
    }

    private static Map<String, Object> grade(String id, String name, int from, int to) {
        return Map.of("gradeId", id, "gradeName", name, "gradePic", "", "startValue", from, "endValue", to,
                "memberWelfareVOList", List.of(Map.of("welfareId", id + "-W1", "welfareName", name + "充电折扣", "welfareIcon", "", "pieces", 1, "isBind", "0", "labelName", "权益")));
    }
}
