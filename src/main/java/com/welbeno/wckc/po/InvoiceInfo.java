/*
 * Holds the details for one invoice request: paper invoice title, applicant, mailing address and
 * phone, the order list, taxpayer fields, an invoice type and a set of VAT company fields. Every
 * accessor reads or writes its field unchanged. The only preset value is INVOICETYPE, so all other
 * fields stay null until set.
 */
package com.welbeno.wckc.po;

/**
 * 发票信息
 */

public class InvoiceInfo {
    private String invoiceTitle; //	二维码纸质发票抬头
    private String proposer; //	二维码纸质发票申请人
    private String mailingAddress;   //	二维码纸质发票邮寄地址
    private String telephone;//二维码纸质发票联系方式
    /**
     * Held as a single String rather than a list, so whatever separates several order ids has to
     * be encoded by the caller.
     */
    private String orderlist;//	订单明细id
    /**
     * The upper-case field names carry into the accessors, e.g. getTAXPAYER and setTAXPAYNO, which
     * spell them exactly as declared.
     */
    private String TAXPAYER;
    private String TAXPAYNO;//	纳税人识别号
    /**
     * A new instance starts with "02", which setINVOICETYPE can replace, so a request sends that
     * type unless someone changes it.
     */
    private String INVOICETYPE = "02";//	开票类型

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getMailingAddress() {
        return mailingAddress;
    }

    public void setMailingAddress(String mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(String orderlist) {
        this.orderlist = orderlist;
    }

    public String getINVOICETYPE() {
        return INVOICETYPE;
    }

    public void setINVOICETYPE(String INVOICETYPE) {
        this.INVOICETYPE = INVOICETYPE;
    }

    public String getTAXPAYER() {
        return TAXPAYER;
    }

    public void setTAXPAYER(String TAXPAYER) {
        this.TAXPAYER = TAXPAYER;
    }

    public String getTAXPAYNO() {
        return TAXPAYNO;
    }

    public void setTAXPAYNO(String TAXPAYNO) {
        this.TAXPAYNO = TAXPAYNO;
    }

    public String getVATBANK() {
        return VATBANK;
    }

    public void setVATBANK(String VATBANK) {
        this.VATBANK = VATBANK;
    }

    public String getVATACCOUNT() {
        return VATACCOUNT;
    }

    public void setVATACCOUNT(String VATACCOUNT) {
        this.VATACCOUNT = VATACCOUNT;
    }

    public String getVATNAME() {
        return VATNAME;
    }

    public void setVATNAME(String VATNAME) {
        this.VATNAME = VATNAME;
    }

    public String getVATTEL() {
        return VATTEL;
    }

    public void setVATTEL(String VATTEL) {
        this.VATTEL = VATTEL;
    }

    public String getVATADDR() {
        return VATADDR;
    }

    public void setVATADDR(String VATADDR) {
        this.VATADDR = VATADDR;
    }

    /**
     * Declared after the accessors that use them; their position in the class does not change
     * behaviour.
     */
    private String VATBANK;//	VAT开户银行
    private String VATACCOUNT;//	VAT银行账号
    private String VATNAME;//	VAT企业名称
    private String VATTEL;//	VAT电话
    private String VATADDR;//	VAT注册地址

}
