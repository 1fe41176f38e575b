/*
 * Holds the details of one charging site (location, address, operator, connector counts, prices,
 * status, pictures and user flags) and acts as a map cluster item through getPosition. Most
 * accessors read or write a field unchanged. A few convert values: the coordinates are stored as
 * doubles but read and written as Strings, and the comma-separated picture and parking-rate
 * strings are split into arrays when read. The paytype field has two accessor pairs that differ
 * only in letter case. getPosition builds its point from the same two coordinate doubles that the
 * String accessors expose.
 */
package com.welbeno.wckc.po;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.welbeno.wckc.interfaceI.ClusterItem;
import com.welbeno.wckc.tools.util.Activity_Control;

import java.io.Serializable;
import java.util.List;

/**
 * 站点信息
 */
public class ChargingSite implements ClusterItem,Serializable {


    /**
     * A fixed serial version keeps serialized instances readable by any build that keeps this
     * value; changing it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 2940146548251793318L;
    private String siteid; //	站点编号
    private String sitename; //	站点名称
    /**
     * Stored as a double, so an unset site reads back as "0.0" from getLongitude and places the
     * point at 0 in getPosition.
     */
    private double longitude; //	经度
    /**
     * Same storage rule as longitude: a primitive double that defaults to 0 until setLatitude
     * parses a value into it.
     */
    private double latitude; //	纬度
    private String province; //	省
    private String city; //	市
    private String district; //	区
    private String address; //	详细地址
    private String useproperty; //	站点使用属性
    private String operatingtime;//运营时间
    private String selfsupport;  //	站点自营属性
    private String operatorid;  //	运营商编号
    private String operatorcode;//	所属集团代码
    private String operatorname;  //	运营商名称
    private String parkingrate; //	站点停车费率说明
    private String parkingratemerchant; //	停车费率运营商
    private String paytype; //	支付类型
    private String speed; //	站点充电速度
    private int acidlecount; //	交流接口空闲数量
    private int dcidlecount; //	直流接口空闲数量
    private int actotal; //	站点包含的交流接口数量
    private int dctotal; //	站点包含的直流接口数量
    private String interfacetypedesc; //	充电接口类型描述
    private String curchargeprice; //	当前充电费率说明
    private String curparkingrateprice; //	当前停车费率说明
    private String sitestatus; //	站点状态
    private String phonenumber;//	站点服务电话
    /**
     * Raw comma-separated text; getPiclist splits it on every read and keeps no cached array.
     */
    private String piclist;//	站点图片列表,逗号分开
    private String discount;//	站点优惠
    private List<String> picurls;//	站点图片信息列表
    /**
     * Starts at 0, so a site counts as not favourited until setIsfav is called.
     */
    private int isfav = 0;//是否收藏，0否，1是
    private String type;
    private String priceinfo;//站点最小充电费率
    private String isappointment;//站点是否可预约
    private String abbreviation;	//运营商简称
    private String operationmanualurl;//云平台用户操作手册链接地址
    private String tag;//	站点标签
    /**
     * Defaults to 4.3 rather than 0, so a site whose score is never set still shows that rating.
     */
    private float score=4.3f;//站点排名分
    private String coupon_url;//领券链接

    /**
     * Only stored and returned here; no ordering logic in this class reads it.
     */
    private  int topsort;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getCoupon_url() {
        return coupon_url;
    }

    public void setCoupon_url(String coupon_url) {
        this.coupon_url = coupon_url;
    }

    private String charge_mode;//	收费模式

    public String getCharge_mode() {
        return charge_mode;
    }

    public void setCharge_mode(String charge_mode) {
        this.charge_mode = charge_mode;
    }



    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getParkingtag() {
        return parkingtag;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setParkingtag(String parkingtag) {
        this.parkingtag = parkingtag;
    }


    /**
     * Declared after their accessors; Java field order has no effect on behaviour.
     */
    private String parkingtag;
    private String original_price;

    public String getSitestatus() {
        return sitestatus;
    }

    public void setSitestatus(String sitestatus) {
        this.sitestatus = sitestatus;
    }

    public List<String> getPicurls() {
        return picurls;
    }

    public void setPicurls(List<String> picurls) {
        this.picurls = picurls;
    }

    public String getOperatorcode() {
        return operatorcode;
    }

    public void setOperatorcode(String operatorcode) {
        this.operatorcode = operatorcode;
    }

    public int getAcidlecount() {
        return acidlecount;
    }

    public void setAcidlecount(int acidlecount) {
        this.acidlecount = acidlecount;
    }

    public int getDcidlecount() {
        return dcidlecount;
    }

    public void setDcidlecount(int dcidlecount) {
        this.dcidlecount = dcidlecount;
    }

    public int getActotal() {
        return actotal;
    }

    public void setActotal(int actotal) {
        this.actotal = actotal;
    }

    public int getDctotal() {
        return dctotal;
    }

    public void setDctotal(int dctotal) {
        this.dctotal = dctotal;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getOperatorname() {
        return operatorname;
    }

    public void setOperatorname(String operatorname) {
        this.operatorname = operatorname;
    }

    public String getParkingratemerchant() {
        return parkingratemerchant;
    }

    public void setParkingratemerchant(String parkingratemerchant) {
        this.parkingratemerchant = parkingratemerchant;
    }

    public String getCurparkingrateprice() {
        return curparkingrateprice;
    }

    public void setCurparkingrateprice(String curparkingrateprice) {
        this.curparkingrateprice = curparkingrateprice;
    }

    public String getInterfacetypedesc() {
        return interfacetypedesc;
    }

    public void setInterfacetypedesc(String interfacetypedesc) {
        this.interfacetypedesc = interfacetypedesc;
    }

    public String getCurchargeprice() {
        return curchargeprice;
    }

    public void setCurchargeprice(String curchargeprice) {
        this.curchargeprice = curchargeprice;
    }

    public String getSelfsupport() {
        return selfsupport;
    }

    public void setSelfsupport(String selfsupport) {
        this.selfsupport = selfsupport;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    /**
     * Appending "" formats the double with Double.toString, e.g. 120.15 gives "120.15" and an
     * unset value gives "0.0", never null.
     */
    public String getLongitude() {
        return longitude+"";
    }

    /**
     * Double.parseDouble throws NumberFormatException on non-numeric text such as "" and
     * NullPointerException on null, so callers must pass a valid number.
     */
    public void setLongitude(String longitude) {
        this.longitude = Double.parseDouble(longitude);
    }

    public String getLatitude() {
        return latitude+"";
    }

    /**
     * Has the same parsing rules as setLongitude: invalid or null input throws and leaves the old
     * latitude in place.
     */
    public void setLatitude(String latitude) {
        this.latitude = Double.parseDouble(latitude);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Not filled by any coordinate logic here; whatever calls setDistance owns its value and
     * units.
     */
    private double distance;//计算用的字段

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
    public int getIsfav() {
        return isfav;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPriceinfo() {
        return priceinfo;
    }

    public void setPriceinfo(String priceinfo) {
        this.priceinfo = priceinfo;
    }

    /**
     * Null or empty gives an empty array instead of null. Otherwise split(",") drops trailing
     * empty pieces, so "a.jpg,b.jpg," yields 2 elements, while ",a.jpg" keeps a leading "".
     */
    public String[] getPiclist() {
        return TextUtils.isEmpty(piclist)?new String[]{}:piclist.split(",");
    }

    public void setPiclist(String piclist) {
        this.piclist = piclist;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getOperatingtime() {
        return operatingtime;
    }

    public void setOperatingtime(String operatingtime) {
        this.operatingtime = operatingtime;
    }

    public String getIsappointment() {
        return isappointment;
    }

    public void setIsappointment(String isappointment) {
        this.isappointment = isappointment;
    }

    /**
     * Splits parkingrate on commas with the same empty-input and trailing-empty rules as
     * getPiclist; "2元/时,封顶20元" yields 2 entries.
     */
    public String[] getParkingrate() {
        return TextUtils.isEmpty(parkingrate)?new String[]{}:parkingrate.split(",");
    }

    public void setParkingrate(String parkingrate) {
        this.parkingrate = parkingrate;
    }

    /**
     * Reads and writes the same paytype field as getPaytype and setPaytype, so either pair sees
     * the other's changes.
     */
    public String getPayType() {
        return this.paytype;
    }

    public void setPayType(String s) {
        this.paytype = s;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getUseproperty() {
        return useproperty;
    }

    public void setUseproperty(String useproperty) {
        this.useproperty = useproperty;
    }

    public String getOperationmanualurl() {
        return operationmanualurl;
    }

    public void setOperationmanualurl(String operationmanualurl) {
        this.operationmanualurl = operationmanualurl;
    }


    /**
     * Never null: unset coordinates give (0, 0). LatLng takes latitude first, and the point is
     * passed through Activity_Control.convertFromBDToGD before it is returned.
     */
    @Override
    public LatLng getPosition() {
        // Converting each double to a String and parsing it back gives the same value, so the
        // stored coordinates go into the point unchanged.
        return Activity_Control.convertFromBDToGD(new LatLng(Double.parseDouble(latitude+""), Double.parseDouble(longitude+"")));
    }

    public int getTopsort() {
        return topsort;
    }

    public void setTopsort(int topsort) {
        this.topsort = topsort;
    }
}
