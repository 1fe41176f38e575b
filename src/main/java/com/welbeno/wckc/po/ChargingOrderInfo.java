/*
 * Holds the details of one charging order for display through Android data binding. The class
 * extends BaseObservable, and six setters (saletotle, isscore, saletype, jzorder, status and
 * amountpayable) call notifyPropertyChanged so bound views re-read those values. Every other
 * setter only stores its value and raises no notification. Most values are Strings kept as
 * received. getServiceFee and getElectricityPrice are the only getters that alter what they
 * return, turning an empty string into "0". The int fields start at 0 until set.
 */
package com.welbeno.wckc.po;

import android.databinding.BaseObservable;

public class ChargingOrderInfo extends BaseObservable {
    private String orderno;
    private String amountpayable;
    private String paytime;
    private String paytype;
    private String chargepointname;
    private String chargingtype;
    private String chargingvalue;
    private String sdatadate;
    private String edatadate;
    private String timeconsume;
    private String energconsume;
    private String address;
    private String cdtotaltamount;
    /**
     * Defaults to 0, which is none of the listed codes. Until setStatus runs, a check against 1, 2
     * or 3 matches nothing.
     */
    private int status;//1.需要在线支付2.管理员处理不需要支付3.无需处理在线支付
    private String totaltamount;

    private String discountPrice;//优惠金额
    private String serviceFee;//服务费用
    private String electricityPrice;//电量费用

    private String promotion_id;//服务费优惠id
    /**
     * Starts at 0, so an object whose isscore was never set reads as the 0 case in the comment.
     */
    private int isscore;//0:未对账；1:已对账
    private String coupon_url;//优惠券分享连接
    private String parkingmsg;//停车信息（返回中文名称）
    private String parkingstatus;//停车状态
    private String carnum;//车牌号
    private String saletotle;//优惠总价
    /**
     * Like isscore, this starts at 0, so an unset value reads as the 0 case.
     */
    private int jzorder;//是否是接种卡订单(0不是，1是)
    private String couponDiscounts;//优惠券优惠金额
    private String activityDiscounts;//活动优惠金额

    private String active_content;//活动内容
    private String limit_time;//活动时间(双枪并行时间)
    private String chargeinterfaceqrcode;
    private String selfsupport;//是否自营场站1是0不是
    private String service_agio;//服务费打折价格

    private String agioprice;//打折金额（仅对评论、站点、运营请求接口赋值）


    /**
     * Held as text, so a refund-state check must compare with strings such as "2", not ints. It is
     * null until set.
     */
    private String saletype;//订单退款状态（0没有退款，1退款申请，2退款成功，3退款失败）

    private String reason_desc;//退款审核拒绝原因

    private String total_agio;//是总优惠的金额
    private String share_title;
    private String share_desc;
    private String share_ico;


    public String getSaletotle() {
        return saletotle;
    }

    public void setSaletotle(String saletotle) {
        this.saletotle = saletotle;
        // Raises a change for the fixed id passed here so that bound views re-read this property.
        // The id has to be the one the binding layer assigns to this property; otherwise the views
        // of another property, or none, are refreshed.
        notifyPropertyChanged(6);
    }

    public int getIsscore() {
        return isscore;
    }

    public void setIsscore(int isscore) {
        this.isscore = isscore;
        // Same notification pattern as setSaletotle, with this property's own id.
        notifyPropertyChanged(5);
    }

    public String getSaletype() {
        return saletype;
    }

    public void setSaletype(String saletype) {
        this.saletype = saletype;
        // Notifies after storing, so observers reading the refund state see the new value.
        notifyPropertyChanged(27);
    }

    public String getReason_desc() {
        return reason_desc;
    }

    public void setReason_desc(String reason_desc) {
        // No notification here, unlike setSaletype, so a view bound to the refusal reason is not
        // told when this value changes.
        this.reason_desc = reason_desc;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_ico() {
        return share_ico;
    }

    public void setShare_ico(String share_ico) {
        this.share_ico = share_ico;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    public String getParkingmsg() {
        return parkingmsg;
    }

    public void setParkingmsg(String parkingmsg) {
        this.parkingmsg = parkingmsg;
    }

    public String getParkingstatus() {
        return parkingstatus;
    }

    public void setParkingstatus(String parkingstatus) {
        this.parkingstatus = parkingstatus;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public int getJzorder() {
        return jzorder;
    }

    public void setJzorder(int jzorder) {
        this.jzorder = jzorder;
        // Notifies with this property's id after the store, as setIsscore does.
        notifyPropertyChanged(20);
    }

    public String getCouponDiscounts() {
        return couponDiscounts;
    }

    public void setCouponDiscounts(String couponDiscounts) {
        this.couponDiscounts = couponDiscounts;
    }

    public String getActivityDiscounts() {
        return activityDiscounts;
    }

    public void setActivityDiscounts(String activityDiscounts) {
        this.activityDiscounts = activityDiscounts;
    }

    public String getActive_content() {
        return active_content;
    }

    public String getLimit_time() {
        return limit_time;
    }

    public void setLimit_time(String limit_time) {
        this.limit_time = limit_time;
    }

    public void setActive_content(String active_content) {
        this.active_content = active_content;
    }

    public String getChargeinterfaceqrcode() {
        return chargeinterfaceqrcode;
    }

    public void setChargeinterfaceqrcode(String chargeinterfaceqrcode) {
        this.chargeinterfaceqrcode = chargeinterfaceqrcode;
    }

    public String getSelfsupport() {
        return selfsupport;
    }

    public void setSelfsupport(String selfsupport) {
        this.selfsupport = selfsupport;
    }

    public String getService_agio() {
        return service_agio;
    }

    public void setService_agio(String service_agio) {
        this.service_agio = service_agio;
    }

    public String getAgioprice() {
        return agioprice;
    }

    public void setAgioprice(String agioprice) {
        this.agioprice = agioprice;
    }

    public String getTotal_agio() {
        return total_agio;
    }

    public void setTotal_agio(String total_agio) {
        this.total_agio = total_agio;
    }

    public String getServiceFee() {
        // Maps only the exact empty string to "0". An empty string gives "0" and "3.20" gives
        // "3.20". Null gives null because "".equals(null) is false, so a caller parsing the result
        // must still handle null.
        return "".equals(serviceFee) ? "0" : serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getEdatadate() {
        return edatadate;
    }

    public void setEdatadate(String edatadate) {
        this.edatadate = edatadate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Notifies after storing, so a view switching on the status codes sees the new code.
        notifyPropertyChanged(32);
    }

    public String getTotaltamount() {
        return totaltamount;
    }

    public void setTotaltamount(String totaltamount) {
        this.totaltamount = totaltamount;
    }

    public String getEnergconsume() {
        return energconsume;
    }

    public void setEnergconsume(String energconsume) {
        this.energconsume = energconsume;
    }

    public String getCdtotaltamount() {
        return cdtotaltamount;
    }

    public void setCdtotaltamount(String cdtotaltamount) {
        this.cdtotaltamount = cdtotaltamount;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getDiscountPrice() {
        // Unlike the two fee getters, an empty discount comes back as the empty string, not "0".
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getTimeconsume() {
        return timeconsume;
    }

    public void setTimeconsume(String timeconsume) {
        this.timeconsume = timeconsume;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getElectricityPrice() {
        // Same rule as getServiceFee: an empty electricityPrice reads as "0", while null and any
        // other text come back unchanged.
        return "".equals(electricityPrice) ? "0" : electricityPrice;
    }

    public void setElectricityPrice(String electricityPrice) {
        this.electricityPrice = electricityPrice;
    }

    public String getChargingvalue() {
        return chargingvalue;
    }

    public void setChargingvalue(String chargingvalue) {
        this.chargingvalue = chargingvalue;
    }

    public String getChargepointname() {
        return chargepointname;
    }

    public void setChargepointname(String chargepointname) {
        this.chargepointname = chargepointname;
    }

    public String getChargingtype() {
        return chargingtype;
    }

    public void setChargingtype(String chargingtype) {
        this.chargingtype = chargingtype;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getAmountpayable() {
        return amountpayable;
    }

    public void setAmountpayable(String amountpayable) {
        this.amountpayable = amountpayable;
        // Notifies after storing, so a bound payable amount refreshes on each set, even when the
        // value is unchanged.
        notifyPropertyChanged(1);
    }

    /**
     * Declared here rather than with the other fields, which makes no difference. Like the rest,
     * they are null until set.
     */
    private String price4;
    private String price3;
    private String price2;
    private String price1;

    public String getPrice4() {
        return price4;
    }

    public void setPrice4(String price4) {
        this.price4 = price4;
    }

    public String getPrice3() {
        return price3;
    }

    public void setPrice3(String price3) {
        this.price3 = price3;
    }

    public String getSdatadate() {
        return sdatadate;
    }

    public void setSdatadate(String sdatadate) {
        this.sdatadate = sdatadate;
    }

    public String getPrice2() {
        return price2;
    }

    public void setPrice2(String price2) {
        this.price2 = price2;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }
}
