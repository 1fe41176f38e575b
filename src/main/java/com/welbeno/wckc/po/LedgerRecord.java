/*
 * Carries one line of the user's account ledger: its type, the amount moved, the balance after it,
 * remarks and its date. Every field is a read-only string.
 */
package com.welbeno.wckc.po;

import java.io.Serializable;

/**
 * A line of the user's account ledger ("commentlist").
 */
public class LedgerRecord implements Serializable {
    private String type;
    /**
     * Money and balance are text, so any sum over them needs parsing first.
     */
    private String money;
    private String balance;
    private String remarks;
    private String datadate;

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getBalance() {
        return balance;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getDatadate() {
        return datadate;
    }
}
