// Stands in for the company's order API beyond listing and wallet pay: the fees and usable
// coupons and cards of a charging order, the pay apps' orders for third-party pay, ratings, and
// the parking-space (occupancy-fee) orders, all worked out from this server's in-memory state.
package standin;

import static standin.StandInServer.OK;
import static standin.StandInServer.fail;
import static standin.StandInServer.money;
import static standin.StandInServer.num;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class OrderApi {
    private OrderApi() {
    }

    /** Returns the reply for a logged-in request this class answers, else null. */
    static Object route(StandInServer s, String path, Map<String, Object> body, Map<String, Object> user) {
        String mobile = (String) user.get("mobile");
        String no = path.substring(path.lastIndexOf('/') + 1);
        StandInServer.Order o = s.orders.get(String.valueOf(path.matches(".*/(availableCard|getUsableCoupon)/.*") ? no : body.get("orderNo")));
        boolean payable = o != null && o.mobile.equals(mobile) && !o.running() && o.paymentStatus.equals("UN_PAY");
        if (path.startsWith("/api/charge_order/availableCard/")) { // the user's cards with a balance, for an order waiting for pay
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> c : WalletApi.list(s, mobile + "/cards")) if (payable && "AVAILABLE".equals(c.get("cardStatusEnum")) && num(c.get("balance")) > 0) cards.add(c);
            return ok(cards);
        }
        if (path.startsWith("/api/charge_order/getUsableCoupon/")) { // the user's coupons valid on the day of an order waiting for pay
            return reply(OK, "成功", "usableCouponVOs", payable ? WalletApi.couponsValidOn(s, mobile, StandInServer.now(o.startMillis).substring(0, 10)) : List.of());
        }
        if (o != null && !o.mobile.equals(mobile)) o = null;
        Map<String, Object> space = null;
        for (Map<String, Object> so : s.spaceOrders) if (so.get("spaceOrderNo").equals(body.get("spaceOrderNo")) && so.get("custId").equals(user.get("custId"))) space = so;
        switch (path) {
            case "/api/charge_order/fee_calculate": // none chosen yet: no coupon or card applies
            case "/api/charge_order/order_fee_calculate":
                if (o == null) return fail("A0404", "订单不存在");
                return ok(fees(s, o, body.get("couponId"), body.get("cards")));
            case "/api/charge_order/evaluate":
                if (o == null) return fail("A0404", "订单不存在");
                if (o.running()) return fail("A0402", "订单未结束，不能评价");
                o.evaluation = new LinkedHashMap<>(body);
                return ok("评价成功");
            case "/api/seatfee/order/getSpaceInfoOrderList": {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> so : s.spaceOrders) {
                    if (!so.get("custId").equals(user.get("custId"))) continue;
                    if (body.get("payStatusEnum") == null || body.get("payStatusEnum").equals(so.get("payStatusEnum"))) list.add(view(so));
                }
                return Api.page(list, body);
            }
            case "/api/seatfee/order/getSpaceInfoOrderDetail":
                return space == null ? fail("A0404", "订单不存在") : ok(view(space));
            case "/api/seatfee/order/paySpaceOrder": {
                if (space == null) return fail("A0404", "订单不存在");
                if (!"UNPAID".equals(space.get("payStatusEnum"))) return fail("A0402", "订单已支付");
                double cost = cost(space);
                String way = String.valueOf(body.get("paymentWayEnum"));
                Object form = thirdPartyForm((String) space.get("spaceOrderNo"), way, cost);
                if (form != null) return reply(OK, "下单成功", "form", form); // paid only when the pay app reports back
                if (!"WALLET_PAY".equals(way)) return fail("A0503", "该支付方式暂不可用");
                if (num(user.get("balance")) < cost) return fail("A0501", "钱包余额不足");
                s.walletChange(user, "占位费 " + space.get("spaceOrderNo"), -cost);
                space.put("payStatusEnum", "PAID");
                return reply(OK, "支付成功", "form", "");
            }
        }
        return null;
    }

    /** The pay app's order for a third-party pay type, or null for any other type. */
    static Object thirdPartyForm(String orderNo, String payType, double amount) {
        switch (payType) {
            case "WX_PAY":
            case "WECHAT_PAY": {
                String nonce = Integer.toHexString(Objects.hash(orderNo, System.nanoTime()));
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                return StandInServer.toJson(Map.of("appid", "wx-standin", "partnerid", "1900000001", "prepayid", "wx" + orderNo, "orderno", orderNo,
                        "noncestr", nonce, "timestamp", time, "package", "Sign=WXPay", "sign", Integer.toHexString(Objects.hash(orderNo, nonce, time, money(amount)))));
            }
            case "ALY_PAY":
                return "out_trade_no=" + orderNo + "&total_amount=" + money(amount) + "&subject=" + orderNo;
            case "UNION_PAY":
                return "tn" + orderNo;
        }
        return null;
    }

    /** Occupancy fee: the minutes of the overtime (kept in seconds) at the unit price. */
    private static double cost(Map<String, Object> so) {
        return num(so.get("timeoutOccupancyTime")) / 60 * num(so.get("timeoutOccupancyUnitprice"));
    }

    /**
     * An order's fees with the chosen coupon and cards: the charge plus the station's safe-charge fee, less the coupon's money off the part it
     * derates (electricity, service fee or the whole) and then the cards' balances (a SERVICE_DISCOUNT card only off the service fee). No activity applies.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> fees(StandInServer s, StandInServer.Order o, Object couponId, Object cardIds) {
        double service = o.energy() * num(o.station().get("sevPrice")), total = o.cost() + num(o.station().get("safeChargeFee"));
        double coupon = 0, card = 0;
        String usedCoupon = "";
        for (Map<String, Object> c : WalletApi.list(s, o.mobile + "/coupons")) {
            if (!c.get("id").equals(String.valueOf(couponId))) continue;
            double part = Map.of("CHARGE", o.cost() - service, "SERVICE", service).getOrDefault(String.valueOf(c.get("derateType")), total);
            coupon = Math.min(part, num(c.get("amount")));
            usedCoupon = (String) c.get("id");
        }
        List<String> usedCards = new ArrayList<>();
        for (Map<String, Object> c : WalletApi.list(s, o.mobile + "/cards")) {
            if (!(cardIds instanceof List) || !((List<Object>) cardIds).contains(c.get("cardId"))) continue;
            double off = Math.min(num(c.get("balance")), ("SERVICE_DISCOUNT".equals(c.get("cardType")) ? service : total - coupon) - card);
            if (off <= 0) continue;
            card += off;
            usedCards.add((String) c.get("cardId"));
        }
        return Map.of("orderFeeActivity", Map.of("balance", "0.00", "desc", ""), "orderFeeCoupon", Map.of("balance", money(coupon), "couponId", usedCoupon, "desc", ""),
                "orderFeeCard", Map.of("balance", money(card), "cardIds", usedCards, "desc", ""), "amount", money(Math.max(total - coupon - card, 0)));
    }

    /** A paid order's coupon is used up and its cards pay their part, in the order they were exchanged, each payment kept in the card's records. */
    @SuppressWarnings("unchecked")
    static void useDiscounts(StandInServer s, StandInServer.Order o, Map<String, Object> fees) {
        Map<String, Object> coupon = (Map<String, Object>) fees.get("orderFeeCoupon"), card = (Map<String, Object>) fees.get("orderFeeCard");
        WalletApi.list(s, o.mobile + "/coupons").removeIf(c -> c.get("id").equals(coupon.get("couponId")));
        double left = num(card.get("balance"));
        for (Map<String, Object> c : WalletApi.list(s, o.mobile + "/cards")) {
            if (left <= 0 || !((List<Object>) card.get("cardIds")).contains(c.get("cardId"))) continue;
            double off = Math.min(left, num(c.get("balance")));
            left -= off;
            c.put("balance", money(num(c.get("balance")) - off));
            WalletApi.list(s, (String) c.get("cardId")).add(0, Map.of("orderNo", o.orderNo, "orderTime", StandInServer.now(System.currentTimeMillis()), "amount", money(off), "balance", c.get("balance")));
        }
    }

    /** A parking-space order as SpaceInfoOrder / SpaceInfoOrderDetail. */
    private static Map<String, Object> view(Map<String, Object> so) {
        Map<String, Object> m = new LinkedHashMap<>(so);
        m.remove("custId");
        m.put("timeoutOccupancyCost", money(cost(so)));
        return m;
    }
}
