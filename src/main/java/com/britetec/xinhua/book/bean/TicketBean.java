/*
 * Stores one ticket record, covering place and time, contact details, price, payment, refund and
 * sign fields, as a serializable object. Most fields have a getter and a setter, but six expose
 * only a getter, so outside code can read them yet never change them through this class's methods.
 */
package com.britetec.xinhua.book.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class layout
 * and changing the fields changes it.
 */
public class TicketBean implements Serializable{
    private String ACTIVITY_TIME;
    private String ADDRESS;
    private String CITY_NAME;
    private String COUNTY_NAME;
    private String CREATETIME;
    private String ID;
    /**
     * IS_FREE, IS_REFUND, PAY_STATUS and REFUND_STATUS are ints rather than booleans or enums; the
     * class attaches no meaning to their values and each defaults to 0.
     */
    private int IS_FREE;
    private int IS_REFUND;
    private String LINK_EMAIL;
    private String LINK_NAME;
    private String LINK_PHONE;
    /**
     * PAYMENT_AMOUNT is a double while PRICE is a String, so comparing or summing the two requires
     * the caller to parse PRICE first.
     */
    private double PAYMENT_AMOUNT;
    private int PAY_STATUS;
    private String PRICE;
    private String PROVINCE_NAME;
    private String QR_CODE;
    private int REFUND_STATUS;
    private String REMARK;
    private String SIGN_CODE;
    private String SIGN_ID;
    /**
     * STATUS is a String, unlike the int PAY_STATUS and REFUND_STATUS, so it must be compared with
     * equals.
     */
    private String STATUS;
    private String TITLE;

    /**
     * No method in this class assigns REMARK, so its value comes from code that writes fields
     * directly, such as Java deserialization, or else stays null.
     */
    public String getREMARK() {
        return REMARK;
    }

    public int getIS_REFUND() {
        return IS_REFUND;
    }

    public int getREFUND_STATUS() {
        return REFUND_STATUS;
    }

    public String getPRICE() {
        return PRICE;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public double getPAYMENT_AMOUNT() {
        return PAYMENT_AMOUNT;
    }


    public String getACTIVITY_TIME() {
        return ACTIVITY_TIME;
    }

    public void setACTIVITY_TIME(String ACTIVITY_TIME) {
        this.ACTIVITY_TIME = ACTIVITY_TIME;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public int getPAY_STATUS() {
        return PAY_STATUS;
    }

    public String getPROVINCE_NAME() {
        return PROVINCE_NAME;
    }

    public void setPROVINCE_NAME(String PROVINCE_NAME) {
        this.PROVINCE_NAME = PROVINCE_NAME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getLINK_PHONE() {
        return LINK_PHONE;
    }

    public void setLINK_PHONE(String LINK_PHONE) {
        this.LINK_PHONE = LINK_PHONE;
    }

    public String getCOUNTY_NAME() {
        return COUNTY_NAME;
    }

    public void setCOUNTY_NAME(String COUNTY_NAME) {
        this.COUNTY_NAME = COUNTY_NAME;
    }

    public String getQR_CODE() {
        return QR_CODE;
    }

    public void setQR_CODE(String QR_CODE) {
        this.QR_CODE = QR_CODE;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public void setCITY_NAME(String CITY_NAME) {
        this.CITY_NAME = CITY_NAME;
    }

    public String getSIGN_ID() {
        return SIGN_ID;
    }

    public void setSIGN_ID(String SIGN_ID) {
        this.SIGN_ID = SIGN_ID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSIGN_CODE() {
        return SIGN_CODE;
    }

    public void setSIGN_CODE(String SIGN_CODE) {
        this.SIGN_CODE = SIGN_CODE;
    }

    public String getLINK_NAME() {
        return LINK_NAME;
    }

    public void setLINK_NAME(String LINK_NAME) {
        this.LINK_NAME = LINK_NAME;
    }

    public int getIS_FREE() {
        return IS_FREE;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getLINK_EMAIL() {
        return LINK_EMAIL;
    }

    public void setLINK_EMAIL(String LINK_EMAIL) {
        this.LINK_EMAIL = LINK_EMAIL;
    }
}
