/*
 * Holds a snapshot of one active charging session: device serial and connector number, order, the
 * live electrical readings, elapsed and remaining time, cost and start time. Every field is a
 * String written and read back unchanged, so numeric readings stay as the text they were given and
 * nothing here parses, formats or checks them.
 */
package com.welbeno.wckc.po;

public class Charging_Running_Data {
    /**
     * Together with chargeinterfaceno this picks out the connector the session runs on; neither
     * value is checked here.
     */
    private String chargepointserialnumber; //	充电设备序列号
    private String chargeinterfaceno; //	充电接口物理编号
    private String account; //	订单号
    private String dv; //	电量描述
    private String remaining_time; //	剩余时间
    private String chargeinterfaceqrcode; //	充电接口二维码
    private String gl; //	充电功率
    private String energconsume; //	能耗
    /**
     * Text like the other readings; nothing here clamps it to a range.
     */
    private String soc; //	SOC
    private String dl; //	电流
    private String timeconsume; //	已耗时
    /**
     * Has no unit or format rule in this class; the value is whatever text the setter received.
     */
    private String expenses;
    /**
     * Stored as given text with no date parsing, so its format is set entirely by the caller.
     */
    private String starttime;

    public String getChargepointserialnumber() {
        return chargepointserialnumber;
    }

    public void setChargepointserialnumber(String chargepointserialnumber) {
        this.chargepointserialnumber = chargepointserialnumber;
    }

    public String getChargeinterfaceno() {
        return chargeinterfaceno;
    }

    public void setChargeinterfaceno(String chargeinterfaceno) {
        this.chargeinterfaceno = chargeinterfaceno;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDv() {
        return dv;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public String getRemaining_time() {
        return remaining_time;
    }

    public void setRemaining_time(String remaining_time) {
        this.remaining_time = remaining_time;
    }

    public String getChargeinterfaceqrcode() {
        return chargeinterfaceqrcode;
    }

    public void setChargeinterfaceqrcode(String chargeinterfaceqrcode) {
        this.chargeinterfaceqrcode = chargeinterfaceqrcode;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public String getEnergconsume() {
        return energconsume;
    }

    public void setEnergconsume(String energconsume) {
        this.energconsume = energconsume;
    }

    public String getSoc() {
        return soc;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public String getDl() {
        return dl;
    }

    public void setDl(String dl) {
        this.dl = dl;
    }

    public String getTimeconsume() {
        return timeconsume;
    }

    public void setTimeconsume(String timeconsume) {
        this.timeconsume = timeconsume;
    }

    public String getExpenses() {
        return expenses;
    }

    public void setExpenses(String expenses) {
        this.expenses = expenses;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }
}
