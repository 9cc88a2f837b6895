/*
 * Holds one shop name, which the constructor assigns.
 */
package com.britetec.xinhua.book.bean;

public class CouponShop {

    public String shopName;

    public CouponShop(String shopName) {
        this.shopName = shopName;
    }
}
