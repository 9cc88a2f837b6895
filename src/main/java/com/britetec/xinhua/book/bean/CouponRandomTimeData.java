/*
 * Pairs a server time string with a list of RandomCouponTime entries.
 */
package com.britetec.xinhua.book.bean;

import java.util.List;

/**
 * severTime: 服务器此时时间
 * couponList: 可随机得到的时间
 */
public class CouponRandomTimeData {
    public String severTime;
    public List<RandomCouponTime> couponList;
}
