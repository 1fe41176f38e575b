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

/** Benefits of the stand-in server: coupons and charge cards won by exchange code, card records, member grades, pay switches. */
final class WalletApi {
    private WalletApi() {
    }

    /** Exchange codes the stand-in accepts, each once per user: coupon amounts and card amounts. */
    static final Map<String, String> COUPON_CODES = Map.of("WELCOME10", "10.00", "SAVE5", "5.00");
    static final Map<String, String> CARD_CODES = Map.of("CARD100", "100.00", "CARD50", "50.00");
    private static final Map<StandInServer, Map<String, List<Map<String, Object>>>> STATE = new WeakHashMap<>();

    private static List<Map<String, Object>> list(StandInServer s, String key) {
        return STATE.computeIfAbsent(s, k -> new LinkedHashMap<>()).computeIfAbsent(key, k -> new ArrayList<>());
    }

    static Object route(StandInServer s, String path, Map<String, Object> body, Map<String, Object> user) {
        synchronized (s) {
            String mobile = String.valueOf(user.get("mobile"));
            List<Map<String, Object>> coupons = list(s, mobile + "/coupons"), cards = list(s, mobile + "/cards");
            switch (path) {
                case "/api/profile/coupon/exchangeCoupon": {
                    String code = String.valueOf(body.get("certificateCode"));
                    String amount = COUPON_CODES.get(code);
                    if (amount == null || coupons.stream().anyMatch(c -> code.equals(c.get("code")))) return fail("A0402", "兑换码无效或已使用");
                    coupons.add(new LinkedHashMap<>(Map.of("id", "CP" + (coupons.size() + 1), "code", code, "amount", amount, "couponName",
                            amount + "元充电券", "couponType", "CASH", "derateType", "FULL", "condition", "无门槛", "timeScope", "2026-01-01至2027-12-31")));
                    return ok("兑换成功");
                }
                case "/api/profile/coupon/getUserCoupon":
                    return reply(OK, "成功", "usableCouponVOs", "UNUSED".equals(body.get("couponStatus")) ? coupons : List.of(),
                            "pageInfo", Map.of("totalSize", coupons.size(), "totalPage", 1, "page", 1, "size", 20));
                case "/api/profile/card/exchangeCard": {
                    String code = String.valueOf(body.get("exchangeCode"));
                    String amount = CARD_CODES.get(code);
                    if (amount == null || cards.stream().anyMatch(c -> code.equals(c.get("code")))) return fail("A0402", "兑换码无效或已使用");
                    String id = "CARD" + (cards.size() + 1);
                    cards.add(new LinkedHashMap<>(Map.of("cardId", id, "code", code, "cardNo", "8800" + (1000 + cards.size()), "amount", amount,
                            "balance", amount, "cardStatusEnum", "AVAILABLE", "cardType", "充电卡", "startTime", "2026-01-01", "endTime", "2027-12-31")));
                    List<Map<String, Object>> records = list(s, id);
                    records.add(Map.of("orderNo", id + "-R1", "orderTime", "2026-12-01 10:00:00", "amount", "-12.50", "balance", amount));
                    records.add(Map.of("orderNo", id + "-R2", "orderTime", "2026-12-08 18:30:00", "amount", "-7.20", "balance", amount));
                    return ok("兑换成功");
                }
                case "/api/profile/card/user_card_page": {
                    List<Object> mine = new ArrayList<>();
                    for (Map<String, Object> c : cards) if (c.get("cardStatusEnum").equals(body.get("cardStatus"))) mine.add(c);
                    return Api.page(mine, body);
                }
                case "/api/profile/card/page_card_record":
                    return Api.page(list(s, String.valueOf(body.get("cardId"))), body);
                case "/api/vip/memberGradeWelfareActivity/findMemberGradeWelfareActivityList":
                    return ok(List.of(grade("G1", "普通会员", 0, 100), grade("G2", "白银会员", 100, 500), grade("G3", "黄金会员", 500, 2000)));
                case "/api/creditPayment/auto-deduction":
                    user.put("couponSwitch", body.get("couponStatus"));
                    user.put("cardSwitch", body.get("chargeCardStatus"));
                    return reply(OK, "设置成功", "data", Map.of("result", "true"));
                case "/api/creditPayment/getCreditPay":
                    return ok(Map.of("creditPayment", 0, "coupon", user.getOrDefault("couponSwitch", 0), "chargeCard", user.getOrDefault("cardSwitch", 0)));
            }
            return null;
        }
    }

    private static Map<String, Object> grade(String id, String name, int from, int to) {
        return Map.of("gradeId", id, "gradeName", name, "gradePic", "", "startValue", from, "endValue", to,
                "memberWelfareVOList", List.of(Map.of("welfareId", id + "-W1", "welfareName", name + "充电折扣", "welfareIcon", "", "pieces", 1, "isBind", "0", "labelName", "权益")));
    }
}
