/*
 * Result of placing an order: the new order id and the pay flag, both read-only.
 */
package com.britetec.xinhua.book.bean;

/**
 * 下单结果
 */
public class OrderInfo {
    /**
     * 订单ID
     */
    private String id;
    /**
     * 是否需要支付 0不需要 1需要
     */
    private int isPay;

    public String getId() {
        return id;
    }

    public int getIsPay() {
        return isPay;
    }
}
