/*
 * Holds a smaller set of per-site values keyed by siteid: connector totals and idle counts,
 * current price, original price, tag, score and top-sort order. Each field is a plain read and
 * write with no conversion or validation.
 */
package com.welbeno.wckc.po;

public class ChargingSiteFree {
    private int actotal;//	交流桩设备数量
    private int acidlecount; //	交流接口空闲数量
    private int dctotal; //	直流桩设备数量
    private int dcidlecount; //	直流接口空闲数量
    private String curchargeprice; //	实时充电费率
    private String siteid; //	站点编号
    /**
     * An int here, where ChargingSite keeps the same name as a String; copying between the two
     * classes needs a conversion.
     */
    private int isappointment; //	站点是否可预约
    private String tag; //	类型充电或者充电停车
    private String original_price;
    /**
     * Defaults to 0, unlike ChargingSite, whose score starts at 4.3.
     */
    private float score;	//评分
    /**
     * Only stored and returned; this class applies no sorting itself.
     */
    private int topsort; //	吸顶排序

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

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getTopsort() {
        return topsort;
    }

    public void setTopsort(int topsort) {
        this.topsort = topsort;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public int getIsappointment() {
        return isappointment;
    }

    public void setIsappointment(int isappointment) {
        this.isappointment = isappointment;
    }

    public String getCurchargeprice() {
        return curchargeprice;
    }

    public void setCurchargeprice(String curchargeprice) {
        this.curchargeprice = curchargeprice;
    }
}
