/*
 * Holds one monthly payment record for a vehicle: plate number, rental month, order number, amount
 * due, reduction days, base rent, remarks, payment status and a name. Most getters return their
 * field unchanged, but getRentalmonth reformats the stored month for display. setRemarks discards
 * its argument. Reduction days has two accessor pairs that share one field.
 */
package com.welbeno.wckc.po;

public class MonthlyPaymentBean {

    /**
     * The fields are package-private, so other classes in this package can read and write them
     * directly, bypassing the setters.
     */
    String carnum;
    String rentalmonth;
    String orderno;
    String amountpayable;//	待支付金额
    String reductionday;
    String rental_base;
    String remarks;
    String payment_status;
    String dname;

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    /**
     * Splits after the fourth character: "202403" becomes "2024年03月". A value shorter than 4
     * characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
     */
    public String getRentalmonth() {
        return rentalmonth.substring(0,4)+"年"+rentalmonth.substring(4)+"月";
    }

    public void setRentalmonth(String rentalmonth) {
        this.rentalmonth = rentalmonth;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getAmountpayable() {
        return amountpayable;
    }

    public void setAmountpayable(String amountpayable) {
        this.amountpayable = amountpayable;
    }

    /**
     * getReductionDay and getReductionday, and their two setters, all use the same reductionday
     * field.
     */
    public String getReductionDay() {
        return reductionday;
    }

    public void setReductionDay(String reductionday) {
        this.reductionday = reductionday;
    }

    public String getRental_base() {
        return rental_base;
    }

    public void setRental_base(String rental_base) {
        this.rental_base = rental_base;
    }

    /**
     * Since setRemarks stores nothing, this returns null unless code in the same package assigns
     * the field directly.
     */
    public String getRemarks() {
        return remarks;
    }

    // 忽略传入的备注
    public void setRemarks(String remarks) {
    }


    public String getReductionday() {
        return reductionday;
    }

    public void setReductionday(String reductionday) {
        this.reductionday = reductionday;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }
}
