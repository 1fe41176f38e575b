/*
 * Holds one site entry from a site search and acts as a map cluster item. Most accessors read and
 * write their field unchanged. getPosition builds a point from the latitude and longitude strings
 * only when both are present. equals and hashCode both use siteId, so two instances with the same
 * non-null siteId count as one item in sets and maps, whatever their other fields hold.
 */
package com.welbeno.wckc.po;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.welbeno.wckc.interfaceI.ClusterItem;

import java.io.Serializable;

public class FindSiteItem implements ClusterItem, Serializable {
    /**
     * Starts at 0, so an item counts as not favourited until setIsfav sets it.
     */
    private int isfav = 0;     // 	收藏
    private String charge_mode;     //	收费模式
    /**
     * Capitalised field name; setOperatorName assigns it without "this.", which works because the
     * parameter is spelled with a lowercase "o".
     */
    private String OperatorName;     //	运营商名称
    private String parkingDesc;     //	停车费率说明
    private int acTotal;     //	交流接口数量
    private String address;     //	详细地址
    private String originalPrice;
    private double distance;     //	距离
    /**
     * Kept as text and parsed only in getPosition; a non-numeric value is stored here without
     * error and fails later, when the position is read.
     */
    private String latitude;     //	纬度
    private int dcIdleCount;     //	直流接口空闲数量
    private String siteName;     //	站点名称
    private String operatingTime;     //	运营时间
    private String curChargePrice;     //	电费费率说明
    /**
     * An int, whereas ChargingSite keeps its score as a float, so fractional scores cannot be held
     * here.
     */
    private int score;     //	分数
    private int selfSupport;     //	自营属性
    private int dcTotal;     //	直流接口数量
    private String siteId;     //	站点编号
    private String tag;     //	充电 或者充电+停车
    private int isAppointment;     // 	是否可预约
    /**
     * Stored on its own and not computed from acIdleCount and dcIdleCount, so nothing here keeps
     * it equal to their sum.
     */
    private int idleCount;     //	空闲桩数量
    /**
     * Same rule as latitude: stored as text, parsed only when getPosition runs.
     */
    private String longitude;     //	经度
    private int acIdleCount;     //	交流接口空闲数量
    private String phonenumber;
    private int isOperate;
    private String baseChargePrice;
    /**
     * Kept as the raw string; unlike ChargingSite.getPiclist, the getter does not split it on
     * commas.
     */
    private String piclist;
    private String couponUrl;//优惠券链接

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getBaseChargePrice() {
        return baseChargePrice;
    }

    public void setBaseChargePrice(String baseChargePrice) {
        this.baseChargePrice = baseChargePrice;
    }

    public int getIsOperate() {
        return isOperate;
    }

    public void setIsOperate(int isOperate) {
        this.isOperate = isOperate;
    }

    public String getPiclist() {
        return piclist;
    }

    public void setPiclist(String piclist) {
        this.piclist = piclist;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }


    public int getIsfav() {
        return isfav;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    public String getCharge_mode() {
        return charge_mode;
    }

    public void setCharge_mode(String charge_mode) {
        this.charge_mode = charge_mode;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }

    public String getParkingDesc() {
        return parkingDesc;
    }

    public void setParkingDesc(String parkingDesc) {
        this.parkingDesc = parkingDesc;
    }

    public int getAcTotal() {
        return acTotal;
    }

    public void setAcTotal(int acTotal) {
        this.acTotal = acTotal;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getDcIdleCount() {
        return dcIdleCount;
    }

    public void setDcIdleCount(int dcIdleCount) {
        this.dcIdleCount = dcIdleCount;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getOperatingTime() {
        return operatingTime;
    }

    public void setOperatingTime(String operatingTime) {
        this.operatingTime = operatingTime;
    }

    public String getCurChargePrice() {
        return curChargePrice;
    }

    public void setCurChargePrice(String curChargePrice) {
        this.curChargePrice = curChargePrice;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSelfSupport() {
        return selfSupport;
    }

    public void setSelfSupport(int selfSupport) {
        this.selfSupport = selfSupport;
    }

    public int getDcTotal() {
        return dcTotal;
    }

    public void setDcTotal(int dcTotal) {
        this.dcTotal = dcTotal;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public int getIdleCount() {
        return idleCount;
    }

    public void setIdleCount(int idleCount) {
        this.idleCount = idleCount;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getAcIdleCount() {
        return acIdleCount;
    }

    public void setAcIdleCount(int acIdleCount) {
        this.acIdleCount = acIdleCount;
    }



    /**
     * Returns null when either coordinate is null or empty, so callers must handle a missing
     * position. A non-numeric value makes Double.parseDouble throw NumberFormatException. Unlike
     * ChargingSite, no Activity_Control.convertFromBDToGD step is applied here.
     */
    @Override
    public LatLng getPosition() {
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
            return new LatLng(Double.parseDouble(latitude+""), Double.parseDouble(longitude+""));
        return null;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two FindSiteItem objects are equal only when both siteIds are non-null and match; a null
        // siteId on either side gives false.
        if (obj instanceof FindSiteItem) {
            FindSiteItem obj1 = (FindSiteItem) obj;
            return obj1.siteId != null && siteId != null && siteId.equals(obj1.siteId);
        } else {
            // obj is not a FindSiteItem here, so Object.equals compares identity and always
            // returns false, null included.
            return super.equals(obj);

        }
    }

    @Override
    public int hashCode() {
        // Uses the same key as equals, so items with siteId "S1" share "S1".hashCode() and a
        // HashSet keeps just one. A null siteId falls back to the identity hash.
        return siteId != null ? siteId.hashCode() : super.hashCode();
    }
}
