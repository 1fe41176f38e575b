/*
 * Holds the data for one charge point: ids, price and fee text, status texts, electrical readings,
 * lock and parking state, Wi-Fi settings, and nested promotion, appointment and gun lists. It
 * extends data binding's BaseObservable, so five setters tell bound views about a change by field
 * id, while every other setter only stores its value. It implements Serializable, so the whole
 * object can travel as one Java-serialized value. There is no parsing or checking here: apart from
 * the int selfsupport, every value, including numeric readings such as soc or current, is kept as
 * the String it was given.
 */
package com.welbeno.wckc.po;

import android.databinding.BaseObservable;

import java.io.Serializable;
import java.util.List;

/**
 * <充电桩实体>
 */

public class Ws_ChargerInfo_new extends BaseObservable implements Serializable{
    private String parkinglot;//停车场唯一标识
    private String chargepointid;//充电桩唯一标识
    private String operatorsid;//运营商唯一标识
    private String chargingMode;//充电模式
    /**
     * The promotion and chargingPile getters and setters hand over the stored list reference
     * itself, so a caller that edits a returned list changes this object too.
     */
    private List<ws_ChargerPromotion> promotion;//优惠信息
    private ws_ChargerAppointment appointmentInfo;//预约信息
    private List<ws_ChargerPile> chargingPile;//所有枪信息
    private String carnum;//车牌号
    private String curchargeprice;//充电价格
    private String msg;//返回客户端消息

    /**
     * The accessors for isuse come before its field; placement has no effect in Java, and the
     * field still starts as null like the other Strings.
     */
    public String getIsuse() {
        return isuse;
    }

    public void setIsuse(String isuse) {
        this.isuse = isuse;
    }

    private String isuse;//桩状态
    private String totalfeeinfo;//总费率
    private String soc;//soc电量
    private String pileNo;//桩号
    private String voltage_range;//电压范围
    private String place_status_desc;//车位状态
    private String lock_status_desc;//车锁状态
    private String lock_status;//车锁状态
    private String devicetype;//充电桩类型
    private String chargepointqrcode;//充电桩二维码参数
    private String interfacetypedesc;//接口类型描述

    /**
     * Stored as given; setChargestatus is one of the few setters that notifies binding observers.
     */
    private String chargestatus;//枪状态

    private String chargepointserialnumber;//充电枪编号
    private String chargepointname;//充电枪名称
    private String level;//充电枪级别
    private String dvdef;//电压
    private String dldef;//当前电流
    private String gldef;//当前功率
    /**
     * Has no descriptive note and no change notification, so bound views see a new value only when
     * they re-read the object.
     */
    private String chargepointstatus;

    private String operatestatus;
    /**
     * Being a primitive int, this defaults to 0 rather than null when never set, so a missing
     * value cannot be told apart from an explicit 0.
     */
    private int selfsupport;	//桩是否是自营桩

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    private String sitename;//充电站名称

    public int getSelfsupport() {
        return selfsupport;
    }

    public void setSelfsupport(int selfsupport) {
        this.selfsupport = selfsupport;
    }

    private String wifissid;//wifi ssid
    private String wifipwd;//wifi密码

    /**
     * The final accessors cannot be overridden by a subclass; otherwise they behave like the plain
     * getters and setters.
     */
    public final String getOperatestatus() {
        return operatestatus;
    }

    public final void setOperatestatus(String operatestatus) {
        this.operatestatus = operatestatus;
    }


    public final String getWifissid() {
        return wifissid;
    }

    public final void setWifissid(String wifissid) {
        this.wifissid = wifissid;
    }

    public final String getWifipwd() {
        return wifipwd;
    }

    public final void setWifipwd(String wifipwd) {
        this.wifipwd = wifipwd;
    }
    public String getParkinglot() {
        return parkinglot;
    }

    public void setParkinglot(String parkinglot) {
        this.parkinglot = parkinglot;
    }
    public String getChargepointid() {
        return chargepointid;
    }

    public void setChargepointid(String chargepointid) {
        this.chargepointid = chargepointid;
    }

    public String getOperatorsid() {
        return operatorsid;
    }

    public void setOperatorsid(String operatorsid) {
        this.operatorsid = operatorsid;
    }

    public String getChargingMode() {
        return chargingMode;
    }

    public void setChargingMode(String chargingMode) {
        this.chargingMode = chargingMode;
    }

    /**
     * Returns the stored list directly; this can be null if setPromotion was never called.
     */
    public List<ws_ChargerPromotion> getPromotion() {
        return promotion;
    }

    public void setPromotion(List<ws_ChargerPromotion> promotion) {
        this.promotion = promotion;
    }

    public ws_ChargerAppointment getAppointmentInfo() {
        return appointmentInfo;
    }

    public void setAppointmentInfo(ws_ChargerAppointment appointmentInfo) {
        this.appointmentInfo = appointmentInfo;
    }

    /**
     * The same as getPromotion: there is no copy and no null guard, so callers must check before
     * iterating.
     */
    public List<ws_ChargerPile> getChargingPile() {
        return chargingPile;
    }

    public void setChargingPile(List<ws_ChargerPile> chargingPile) {
        this.chargingPile = chargingPile;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getCurchargeprice() {
        return curchargeprice;
    }

    public void setCurchargeprice(String curchargeprice) {
        this.curchargeprice = curchargeprice;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public String getTotalfeeinfo() {
        return totalfeeinfo;
    }

    public void setTotalfeeinfo(String totalfeeinfo) {
        this.totalfeeinfo = totalfeeinfo;
    }

    public String getSoc() {
        return soc;
    }

    /**
     * After storing, notifies observers under binding id 4, so a layout bound to soc redraws
     * without a full rebind.
     */
    public void setSoc(String soc) {
        this.soc = soc;
        notifyPropertyChanged(4);
    }

    public String getPileNo() {
        return pileNo;
    }

    public void setPileNo(String pileNo) {
        this.pileNo = pileNo;
    }

    public String getVoltage_range() {
        return voltage_range;
    }

    public void setVoltage_range(String voltage_range) {
        this.voltage_range = voltage_range;
    }

    public String getPlace_status_desc() {
        return place_status_desc;
    }

    /**
     * Raises field id 29 after the store; the order matters, because observers read the getter
     * when they are notified.
     */
    public void setPlace_status_desc(String place_status_desc) {
        this.place_status_desc = place_status_desc;
        notifyPropertyChanged(29);
    }

    public String getLock_status_desc() {
        return lock_status_desc;
    }

    /**
     * The assignment comes first, then notification under id 9, so listeners see the new
     * description.
     */
    public void setLock_status_desc(String lock_status_desc) {
        this.lock_status_desc = lock_status_desc;
        notifyPropertyChanged(9);
    }

    public String getLock_status() {
        return lock_status;
    }

    /**
     * Stores the raw lock state and notifies under id 12; the matching description field is
     * notified separately, so a caller updating both should call both setters.
     */
    public void setLock_status(String lock_status) {
        this.lock_status = lock_status;
        notifyPropertyChanged(12);
    }

    public final String getChargepointserialnumber() {
        return chargepointserialnumber;
    }

    public final void setChargepointserialnumber(String chargepointserialnumber) {
        this.chargepointserialnumber = chargepointserialnumber;
    }

    public final String getChargepointname() {
        return chargepointname;
    }

    public final void setChargepointname(String chargepointname) {
        this.chargepointname = chargepointname;
    }

    public final String getLevel() {
        return level;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final String getDvdef() {
        return dvdef;
    }

    public final void setDvdef(String dvdef) {
        this.dvdef = dvdef;
    }

    public final String getDldef() {
        return dldef;
    }

    public final void setDldef(String dldef) {
        this.dldef = dldef;
    }

    public final String getGldef() {
        return gldef;
    }

    public final void setGldef(String gldef) {
        this.gldef = gldef;
    }



    public final String getChargestatus() {
        return chargestatus;
    }

    /**
     * Stores the gun status and then notifies observers with id 1.
     */
    public final void setChargestatus(String chargestatus) {
        this.chargestatus = chargestatus;

        notifyPropertyChanged(1);
    }

    public String getChargepointstatus() {
        return chargepointstatus;
    }

    /**
     * Unlike setChargestatus, this setter does not notify, so a view bound to it keeps its old
     * value until it rebinds.
     */
    public void setChargepointstatus(String chargepointstatus) {
        this.chargepointstatus = chargepointstatus;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getChargepointqrcode() {
        return chargepointqrcode;
    }

    public void setChargepointqrcode(String chargepointqrcode) {
        this.chargepointqrcode = chargepointqrcode;
    }

    public String getInterfacetypedesc() {
        return interfacetypedesc;
    }

    public void setInterfacetypedesc(String interfacetypedesc) {
        this.interfacetypedesc = interfacetypedesc;
    }

}
