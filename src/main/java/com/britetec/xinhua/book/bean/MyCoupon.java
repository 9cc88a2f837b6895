/*
 * Carries one coupon record as flat fields with getters and mostly matching setters, doing no
 * conversion or checks, so every rule about the values lies with the callers. The numeric fields
 * are primitives, so an unset IS_USE, TYPE, LIMIT_TYPE or amount reads as 0 rather than absent,
 * and callers cannot tell the two apart.
 */
package com.britetec.xinhua.book.bean;

public class MyCoupon {

    private String USERS_ID;
    private int LIMIT_TYPE;
    private String COUPON_ID;
    private String COUPON_DETAIL_ID;
    private String ID;
    /**
     * The minimum spend is an int while DISCOUNT_AMOUNT is a double, so comparing them promotes
     * the int, and a fractional threshold such as 9.5 cannot be held here.
     */
    private int MIN_LIMIT_AMOUNT;
    private double DISCOUNT_AMOUNT;

    private int IS_USE;
    /**
     * Typed as Object, so it can hold a string, a number or null; callers must check the runtime
     * type before using it, and the same applies to ORDERS_ID.
     */
    private Object LIMIT_CITY_ID;
    private String CITY_NAME;
    private Object ORDERS_ID;
    /**
     * Times are kept as raw strings with no parsing, so ordering or range checks on them need the
     * caller to parse the text first.
     */
    private String CREATETIME;
    private String USE_START_TIME; // 使用时间
    private String USE_END_TIME;


    private int ROWNUM_;
    private String LIMIT_SHOP_NAME;
    private int TYPE;   // 1 活动  2 券
    /**
     * Readable only through getXhCoupon, which returns the stored reference itself; like
     * LIMIT_SHOP_NAME it has no setter here, so it stays null unless assigned by means outside
     * these methods.
     */
    private Coupon XhCoupon;


    public Coupon getXhCoupon() {
        return XhCoupon;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public void setCITY_NAME(String CITY_NAME) {
        this.CITY_NAME = CITY_NAME;
    }

    public String getCOUPON_DETAIL_ID() {
        return COUPON_DETAIL_ID;
    }

    public void setCOUPON_DETAIL_ID(String COUPON_DETAIL_ID) {
        this.COUPON_DETAIL_ID = COUPON_DETAIL_ID;
    }

    public String getCOUPON_ID() {
        return COUPON_ID;
    }

    public void setCOUPON_ID(String COUPON_ID) {
        this.COUPON_ID = COUPON_ID;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public double getDISCOUNT_AMOUNT() {
        return DISCOUNT_AMOUNT;
    }

    public void setDISCOUNT_AMOUNT(double DISCOUNT_AMOUNT) {
        this.DISCOUNT_AMOUNT = DISCOUNT_AMOUNT;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public int getIS_USE() {
        return IS_USE;
    }

    public void setIS_USE(int IS_USE) {
        this.IS_USE = IS_USE;
    }

    public Object getLIMIT_CITY_ID() {
        return LIMIT_CITY_ID;
    }

    public void setLIMIT_CITY_ID(Object LIMIT_CITY_ID) {
        this.LIMIT_CITY_ID = LIMIT_CITY_ID;
    }

    public int getLIMIT_TYPE() {
        return LIMIT_TYPE;
    }

    public void setLIMIT_TYPE(int LIMIT_TYPE) {
        this.LIMIT_TYPE = LIMIT_TYPE;
    }

    public int getMIN_LIMIT_AMOUNT() {
        return MIN_LIMIT_AMOUNT;
    }

    public void setMIN_LIMIT_AMOUNT(int MIN_LIMIT_AMOUNT) {
        this.MIN_LIMIT_AMOUNT = MIN_LIMIT_AMOUNT;
    }

    public Object getORDERS_ID() {
        return ORDERS_ID;
    }

    public void setORDERS_ID(Object ORDERS_ID) {
        this.ORDERS_ID = ORDERS_ID;
    }

    public int getROWNUM_() {
        return ROWNUM_;
    }

    public void setROWNUM_(int ROWNUM_) {
        this.ROWNUM_ = ROWNUM_;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public String getUSE_END_TIME() {
        return USE_END_TIME;
    }

    public void setUSE_END_TIME(String USE_END_TIME) {
        this.USE_END_TIME = USE_END_TIME;
    }

    public String getUSE_START_TIME() {
        return USE_START_TIME;
    }

    public void setUSE_START_TIME(String USE_START_TIME) {
        this.USE_START_TIME = USE_START_TIME;
    }

    public String getUSERS_ID() {
        return USERS_ID;
    }

    public void setUSERS_ID(String USERS_ID) {
        this.USERS_ID = USERS_ID;
    }

    public String getLIMIT_SHOP_NAME() {
        return LIMIT_SHOP_NAME;
    }

}
