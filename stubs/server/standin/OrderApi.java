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
        if (path.startsWith("/api/charge_order/availableCard/")) return ok(List.of());
        if (path.startsWith("/api/charge_order/getUsableCoupon/")) return reply(OK, "成功", "usableCouponVOs", List.of());
        StandInServer.Order o = s.orders.get(String.valueOf(body.get("orderNo")));
        if (o != null && !o.mobile.equals(mobile)) o = null;
        Map<String, Object> space = null;
        for (Map<String, Object> so : s.spaceOrders) if (so.get("spaceOrderNo").equals(body.get("spaceOrderNo")) && so.get("custId").equals(user.get("custId"))) space = so;
        switch (path) {
            case "/api/charge_order/fee_calculate":
            case "/api/charge_order/order_fee_calculate": // no activity, coupon or card applies here
                if (o == null) return fail("A0404", "订单不存在");
                return ok(Map.of("orderFeeActivity", Map.of("balance", "0.00", "desc", ""), "orderFeeCoupon", Map.of("balance", "0.00", "couponId", "", "desc", ""),
                        "orderFeeCard", Map.of("balance", "0.00", "cardIds", List.of(), "desc", ""), "amount", money(o.cost())));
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

    /** Occupancy fee: minutes over the free time at the unit price. */
    private static double cost(Map<String, Object> so) {
        return num(so.get("timeoutOccupancyTime")) * num(so.get("timeoutOccupancyUnitprice"));
    }

    /** A parking-space order as SpaceInfoOrder / SpaceInfoOrderDetail. */
    private static Map<String, Object> view(Map<String, Object> so) {
        Map<String, Object> m = new LinkedHashMap<>(so);
        m.remove("custId");
        m.put("timeoutOccupancyCost", money(cost(so)));
        return m;
    }
}
