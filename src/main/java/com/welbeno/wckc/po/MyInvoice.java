/*
 * Carries one invoice application: its title, amount, the orders it covers, who applied, how to
 * reach them, when, and how it was handled. All fields are strings and have getters only, except
 * the handling result.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * An invoice application of the user and how it was handled.
 */
public class MyInvoice implements Serializable {
    private String invoiceTitle;
    private String invoiceAmount;
    /**
     * All of the invoice's order numbers sit in this one string; the class does no splitting.
     */
    private String orderNumbers;
    private String proposer;
    private String telephone;
    private String mailingAddress;
    private String applyDate;
    private String handleStatus;
    private String handleResult;

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getOrderNumbers() {
        return orderNumbers;
    }

    public String getProposer() {
        return proposer;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getMailingAddress() {
        return mailingAddress;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public String getHandleResult() {
        return handleResult;
    }

    /**
     * The handling result is the only value a caller can change after the object is filled, for
     * example to show a local result text.
     */
    public void setHandleResult(String handleResult) {
        this.handleResult = handleResult;
    }
}
