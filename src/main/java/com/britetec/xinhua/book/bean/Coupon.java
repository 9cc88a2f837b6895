/*
 * Holds one coupon's fields, among them its discount amount, its minimum limit amount, its start
 * and end times, its image type, its detail link and its shop limit. The fields are read through
 * getters. Two nested wrappers carry either a list of coupons or a single coupon.
 */
package com.britetec.xinhua.book.bean;

import java.util.List;

/**
 * 优惠券
 */
public class Coupon {


    /*"DISCOUNT_AMOUNT": 减免金额
    "USE_START_TIME": 开始时间
    "USE_END_TIME": 结束时间
    "IMAGE_TYPE": 标签类型
    "DETAILURL": 详情H5地址*/

    private String ID;
    private String LIMIT_SHOP_ID; //限制使用书店
    private String LIMIT_SHOP_NAME; //限制使用书店
    private String NAME;
    private int LIMIT_TYPE; // 限制范围
    private double DISCOUNT_AMOUNT;
    private double MIN_LIMIT_AMOUNT;
    private String USE_START_TIME;
    private String USE_END_TIME;
    private int IMAGE_TYPE;
    private String DETAILURL;

    public double getMIN_LIMIT_AMOUNT() {
        return MIN_LIMIT_AMOUNT;
    }

    public String getID() {
        return ID;
    }

    public String getNAME() {
        return NAME;
    }

    public double getDISCOUNT_AMOUNT() {
        return DISCOUNT_AMOUNT;
    }

    public String getUSE_START_TIME() {
        return USE_START_TIME;
    }

    public String getUSE_END_TIME() {
        return USE_END_TIME;
    }

    public int getIMAGE_TYPE() {
        return IMAGE_TYPE;
    }

    public String getDETAILURL() {
        return DETAILURL;
    }

    /**
     * DISCOUNT_AMOUNT is the only field with a setter; every other field can only be read through
     * this class's methods.
     */
    public void setDISCOUNT_AMOUNT(double DISCOUNT_AMOUNT) {
        this.DISCOUNT_AMOUNT = DISCOUNT_AMOUNT;
    }

    public int getLIMIT_TYPE() {
        return LIMIT_TYPE;
    }

    public String getLIMIT_SHOP_ID() {
        return LIMIT_SHOP_ID;
    }

    public String getLIMIT_SHOP_NAME() {
        return LIMIT_SHOP_NAME;
    }

    /**
     * Wraps a list of coupons in the public field couponList.
     */
    public static class CouponModel{
        public List<Coupon> couponList;
    }

    public static class CouponDetail {
        /**
         * Wraps a single coupon in the public field xhCoupon.
         */
        public Coupon xhCoupon;
    }
}
