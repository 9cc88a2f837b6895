/*
 * Holds one discount as an isFirst flag, an amount and a text description, with plain getters and
 * setters. The flag is an int, so callers compare it to a code, and it defaults to 0 when never
 * set.
 */
package com.britetec.xinhua.book.bean;

public class OrderDiscount {
    private int isFirst;
    private double discountAmount;
    private String discountIntro;

    public int getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountIntro() {
        return discountIntro;
    }

    public void setDiscountIntro(String discountIntro) {
        this.discountIntro = discountIntro;
    }
}
