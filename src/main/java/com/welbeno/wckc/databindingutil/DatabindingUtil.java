/*
 * Static formatters that turn raw strings and numbers from charger, order, coupon and refund data
 * into display text, mostly Chinese labels. Each method stands alone and keeps no state. Numeric
 * checks and number formatting are delegated to Activity_Control, and several methods log their
 * input through AppLog. Most return a fixed placeholder or an empty string for null or non-numeric
 * input, but a few parse without checking and throw on malformed text.
 */
package com.welbeno.wckc.databindingutil;

import com.welbeno.wckc.po.CouponBean;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;

import java.text.DecimalFormat;

public class DatabindingUtil {
    /*空值转为"无"*/
    public static String nullToEmptystr(String args) {
        // Only null is replaced; an empty string is returned unchanged.
        return args == null ? "无" : args;
    }

    /*string转int*/
    public static int String2int(String args) {
        int arg = 0;
        // Null and empty give 0. Any other text goes to Integer.parseInt and must be a plain
        // integer, or a NumberFormatException is thrown.
        if (args != null && !"".equals(args)) {
            arg = Integer.parseInt(args);
        }
        return arg;
    }

    /*判断string为空*/
    public static boolean StringisnullOrEmpty(String args) {
        return args == null || "".equals(args);
    }

    /*获取枪头的状态*/
    public static int getsiteState(String state) {
        // Keywords are matched case-insensitively in order and the first match wins, so a state
        // containing both ready and charging gives 1. Example: "Charging_A" lowercases to contain
        // charging and gives 2. Results are 1 for ready, 2 for charging and 4 for offline.
        // Faulted, chargestop, any other text, null and empty all give 0.
        int res = 0;
        AppLog.logInfoWithTag("aa","state:"+state);
        if (state != null && !"".equals(state)) {
            if (state.toLowerCase().contains("ready")) {
                res = 1;//空闲中
            } else if (state.toLowerCase().contains("charging")) {
                res = 2;//充电中
            } else if (state.toLowerCase().contains("faulted")) {
                res = 0;//暂不可用
            } else if (state.toLowerCase().contains("offline")) {
                res = 4;//离线
            } else if (state.toLowerCase().contains("chargestop")) {
                res = 0;//结束充电
            }
        }
        return res;
    }

    /**
     * 状态转成String
     */
    public static String fromStatue2Str(String state) {
        // Null or empty gives the unknown label. Ready and charging get their own labels, and
        // every other non-empty state, matched or not, shares one unavailable label.
        String res = "未知";
        if (state != null && !"".equals(state)) {
            if (state.toLowerCase().contains("ready")) {
                res = "空闲";
            } else if (state.toLowerCase().contains("charging")) {
                res = "充电中";
            } else if (state.toLowerCase().contains("faulted")) {
                res = "暂不可用";
            } else if (state.toLowerCase().contains("offline")) {
                res = "暂不可用";
            } else if (state.toLowerCase().contains("chargestop")) {
                res = "暂不可用";
            } else {
                res = "暂不可用";
            }
        }
        return res;
    }

    /*距离格式化*/
    public static String formatDistance(Double distance) {
        String res = "未知";
        // Input is in metres. Strictly above 1000 it is divided into kilometres, so 1500 becomes
        // 1.5 with the kilometre unit, while exactly 1000 stays 1000 with the metre unit.
        if (distance > 1000) {
            res = Activity_Control.getDecimalFormat(distance / 1000) + "公里";
        } else {
            res = Activity_Control.getDecimalFormat(distance) + "米";
        }
        return res;
    }

    /*营业时间*/
    public static String formatOpenTime(String time) {
        String res = "";
        if (time != null) {
            // Keeps only the text before the first #, so "08:00-22:00#x" gives "08:00-22:00". Text
            // without # is returned whole, and null gives an empty string.
            res += time.split("#")[0];
        }
        return res;
    }

    /*订单状态构建*/
    public static String getOrderStatusStr(int statu) {
        String res = "";
        // Codes 3, 4, 5, 7, 8, 9 and 10 have labels; any other value, including 6, yields an empty
        // string.
        switch (statu) {
            case 3:
                res = "未支付";
                break;
            case 4:
                res = "已支付";
                break;
            case 5:
                res = "已完成";
                break;
            case 7:
                res = "挂单";
                break;
            case 8:
                res = "免单";
                break;
            case 9:
                res = "退款中";
                break;
            case 10:
                res = "已退款";
                break;
        }
        return res;
    }

    /*构建充电时间*/
    public static String formatChargTime(String tc) {
        int t = 0;
        // Text that Activity_Control.isNumeric rejects counts as 0 seconds. An accepted value is
        // read as an int and widened for second2hms.
        if (Activity_Control.isNumeric(tc)) {
            t = Integer.valueOf(tc);
        }
        return Activity_Control.second2hms((long) t);
    }

    //实付款
    public static String formatChargmoney(int ordertatus, String amountpayable) {
        String res = "";
        // An amount failing isFloatNum gives an empty string whatever the status. Status 8,
        // labelled free in getOrderStatusStr, shows zero, and statuses 5, 7, 9 and 10 show dashes.
        // Any other status, such as 4 with "12.5", shows the yen sign plus the formatted amount.
        if (Activity_Control.isFloatNum(amountpayable)) {
            if (8 == ordertatus) {
                res = "¥0.00";
            } else if (7 == ordertatus || 5 == ordertatus || 9 == ordertatus || 10 == ordertatus) {
                res = "---";
            } else {
                res = "¥" + Activity_Control.getDecimalFormat(Float.valueOf(amountpayable));
            }
        }
        return res;
    }

    //活动内容式
    public static String formatActivityContext(String discountprice, String service_agio, String total_agio, String saletype, String saletotle) {
        StringBuilder sb = new StringBuilder();
        // A non-empty sale type adds one line holding the type, the total and the yuan unit.
        if (!"".equals(saletype)) {
            sb.append(saletype).append("--").append(saletotle).append("元\n");
        }
        // The discount line appears only for a positive numeric discountprice. A service_agio
        // other than the exact text 1.00 is used as a service-fee rate; otherwise total_agio is
        // used. The rate is multiplied by 10 and printed with one decimal, so 0.85 becomes 8.5
        // before the discount unit.
        if (Activity_Control.isFloatNum(discountprice) && Float.parseFloat(discountprice) > 0) {
            if (!"1.00".equals(service_agio)) {
                sb.append("[服务费折扣]：").
                        append(new DecimalFormat("####0.0").format(Double.parseDouble(service_agio) * 10) + "折--").
                        append("优惠" + discountprice + "元\n");
            } else {
                sb.append("[总费用折扣]：").
                        append(new DecimalFormat("####0.0").format(Double.parseDouble(total_agio) * 10) + "折--").
                        append("优惠" + discountprice + "元\n");
            }
        }
        // If nothing was appended, the placeholder for none is returned instead of an empty
        // string.
        return "".equals(sb.toString()) ? "无" : sb.toString();
    }
    //优惠券显示
    public static String showDiscountText(CouponBean coupon) {
        String s = "";
        //优惠券已选择
        if (coupon != null) {
            StringBuilder str = new StringBuilder();
            // Coupon type 1 is labelled a cash voucher and type 2 a discount coupon; other types
            // add no label.
            if ("1".equals(coupon.getCoupon_type())) {
                str.append("代金券");
            }
            if ("2".equals(coupon.getCoupon_type())) {
                str.append("折扣券");
            }
            // Derate type must be integer text or parseInt throws. Values 1, 2 and 3 add the
            // electricity, service or total fee label, and other numbers add nothing.
            switch (Integer.parseInt(coupon.getDerate_type())) {
                case 1:
                    str.append("-抵扣电费");
                    break;
                case 2:
                    str.append("-抵扣服务费");
                    break;
                case 3:
                    str.append("-抵扣总费用");
                    break;
            }
            String money = coupon.getAmount();
            // The amount is reformatted only if numeric; otherwise its raw text is kept.
            if (Activity_Control.isFloatNum(money)) {
                money = Activity_Control.getDecimalFormat(Float.valueOf(money));
            }
            if ("1".equals(coupon.getCoupon_type())) {
                str.append(":" + money + "元");
            }
            if ("2".equals(coupon.getCoupon_type())) {
                // For a discount coupon the amount is a rate multiplied by 10, so 0.8 is formatted
                // from 8.0 before the discount unit. A non-numeric amount makes parseFloat throw.
                str.append(Activity_Control.getDecimalFormat(Float.parseFloat(money) * 10) + "折");
            }
            s = str.toString();
        } else {
            //没有可用优惠券
            s = "暂无可用优惠券";
        }
        return s;
    }

    /*获取可退款金额*/
    public static String getCanRefundMoney(String money, String rechargemongy) {
        AppLog.logInfoWithTag("aa", money + "====" + rechargemongy);
        String res = "";
        // Returns the smaller amount as its original text, so "50" and "30" give "30". Equal
        // values return rechargemongy, and a non-numeric input on either side gives an empty
        // string.
        if (Activity_Control.isFloatNum(money) && Activity_Control.isFloatNum(rechargemongy)) {
            if (Double.parseDouble(money) >= Double.parseDouble(rechargemongy)) {
                res = rechargemongy;
            } else {
                res = money;
            }
        }
        return res;
    }

    /*获取可退款金额-有点细节*/
    public static String getCanRefundMoneyDetail(String money, String rechargemongy, String hasReturnmonry, String retruningmoney) {
        AppLog.logInfoWithTag("aa", money + "====" + rechargemongy);
        String res = "";
        if (Activity_Control.isFloatNum(money) && Activity_Control.isFloatNum(rechargemongy) && Activity_Control.isFloatNum(hasReturnmonry) && Activity_Control.isFloatNum(retruningmoney)) {
            // div is rechargemongy minus hasReturnmonry minus retruningmoney, so 100, 20 and 10
            // give 70. With that div, money 80 returns 70 formatted, money 50 returns 50
            // formatted, and money -5 returns 0.00. Any of the four inputs failing isFloatNum
            // leaves an empty result.
            Double div = Double.parseDouble(rechargemongy) - Double.parseDouble(hasReturnmonry) - Double.parseDouble(retruningmoney);
            if (Float.parseFloat(money) >= div) {
                res = Activity_Control.getDecimalFormat(div);
            } else if (Float.parseFloat(money) >= 0) {
                res = Activity_Control.getDecimalFormat(Double.parseDouble(money));
            } else {
                res = "0.00";
            }
        }
        return res;
    }

    /*设置审核状态*/
    public static String getVerifyStatusstr(String status) {
        String res = "";
        // Null returns early, because switching on a null String would throw. Codes 0 to 2 have
        // labels, and any other text gets the unknown label.
        if (status == null) {
            return res;
        }
        switch (status) {
            case "0":
                res = "未审核";
                break;
            case "1":
                res = "审核通过";
                break;
            case "2":
                res = "审核不通过";
                break;
            default:
                res = "未知";
        }
        return res;
    }

    /*设置退款状态*/
    public static String getRefundStatusstr(String status) {
        AppLog.logInfoWithTag("cc", "getRefundStatusstr:" + status);
        String res = "";
        if (status == null) {
            return res;
        }
        // Codes 3, 4 and 5 map to an empty string here, whereas getRefundStatusstr1 gives them
        // failed, abnormal and cancelled labels. Other text gets the unknown label.
        switch (status) {
            case "0":
                res = "未审核";
                break;
            case "1":
                res = "审核中";
                break;
            case "2":
                res = "退款成功";
                break;
            case "3":
                res = "";
                break;
            case "4":
                res = "";
                break;
            case "5":
                res = "";
                break;
            default:
                res = "未知";
        }
        return res;
    }

    /*设置退款状态*/
    public static String getRefundStatusstr1(String status) {
        AppLog.logInfoWithTag("cc", "getRefundStatusstr:" + status);
        String res = "";
        if (status == null) {
            return res;
        }
        // Same codes as getRefundStatusstr, except that 3 to 5 get their own labels.
        switch (status) {
            case "0":
                res = "未审核";
                break;
            case "1":
                res = "审核中";
                break;
            case "2":
                res = "退款成功";
                break;
            case "3":
                res = "退款失败";
                break;
            case "4":
                res = "退款异常";
                break;
            case "5":
                res = "退款取消";
                break;
            default:
                res = "未知";
        }
        return res;
    }

    public static Integer getRefundStatu(String status) {
        AppLog.logInfoWithTag("cc", "getRefundStatu:" + status);
        Integer res = 0;
        // Null gives 0. Any other text must be integer text or parseInt throws, and the parsed
        // code is returned as is.
        if (status == null) {
            return res;
        } else {
            res = Integer.parseInt(status);
        }
        return res;
    }
}
