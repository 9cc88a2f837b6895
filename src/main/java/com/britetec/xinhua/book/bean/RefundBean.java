/*
 * Holds one refund record as plain mutable state: every field is private and reachable only
 * through a matching getter and setter that store or return the value with no checks or
 * conversion. Nothing here computes or relates fields, so keeping them consistent with each other
 * is up to whoever fills the object.
 */
package com.britetec.xinhua.book.bean;

public class RefundBean {
    /**
     * AMOUNT and PRICE are doubles with no rounding here, so currency formatting and comparison
     * tolerance are left to callers; both read 0.0 until set.
     */
    private double AMOUNT;
    private String BOOK_ID;
    /**
     * Times are kept as raw Strings, so no parsing, format check or time-zone handling happens in
     * this class.
     */
    private String CREATETIME;
    private String ID;
    private String IMAGE;
    /**
     * NUM and STATUS are primitive ints that default to 0, so an object that was never filled
     * cannot be told apart from one holding 0; the String fields default to null instead.
     */
    private int NUM;
    private String ORDERS_DETAIL_ID;
    private String ORDERS_ID;
    private double PRICE;
    /**
     * The RE_ fields are separate Strings that this class never compares or links to each other.
     */
    private String RE_CODE;
    private String RE_PAY_CODE;
    private String RE_REASON;
    private String RE_TIME;
    private String SHOP_ID;
    private int STATUS;
    private String USERS_ID;

    public double getAMOUNT() {
        return AMOUNT;
    }

    public void setAMOUNT(double AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public double getPRICE() {
        return PRICE;
    }

    public void setPRICE(double PRICE) {
        this.PRICE = PRICE;
    }

    public String getBOOK_ID() {
        return BOOK_ID;
    }

    public void setBOOK_ID(String BOOK_ID) {
        this.BOOK_ID = BOOK_ID;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }

    public int getNUM() {
        return NUM;
    }

    public void setNUM(int NUM) {
        this.NUM = NUM;
    }

    public String getORDERS_DETAIL_ID() {
        return ORDERS_DETAIL_ID;
    }

    public void setORDERS_DETAIL_ID(String ORDERS_DETAIL_ID) {
        this.ORDERS_DETAIL_ID = ORDERS_DETAIL_ID;
    }

    public String getORDERS_ID() {
        return ORDERS_ID;
    }

    public void setORDERS_ID(String ORDERS_ID) {
        this.ORDERS_ID = ORDERS_ID;
    }

    public String getRE_CODE() {
        return RE_CODE;
    }

    public void setRE_CODE(String RE_CODE) {
        this.RE_CODE = RE_CODE;
    }

    public String getRE_PAY_CODE() {
        return RE_PAY_CODE;
    }

    public void setRE_PAY_CODE(String RE_PAY_CODE) {
        this.RE_PAY_CODE = RE_PAY_CODE;
    }

    public String getRE_REASON() {
        return RE_REASON;
    }

    public void setRE_REASON(String RE_REASON) {
        this.RE_REASON = RE_REASON;
    }

    public String getRE_TIME() {
        return RE_TIME;
    }

    public void setRE_TIME(String RE_TIME) {
        this.RE_TIME = RE_TIME;
    }

    public String getSHOP_ID() {
        return SHOP_ID;
    }

    public void setSHOP_ID(String SHOP_ID) {
        this.SHOP_ID = SHOP_ID;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public String getUSERS_ID() {
        return USERS_ID;
    }

    public void setUSERS_ID(String USERS_ID) {
        this.USERS_ID = USERS_ID;
    }

}
