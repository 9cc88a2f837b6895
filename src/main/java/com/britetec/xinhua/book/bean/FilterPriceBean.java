/*
 * Immutable price range for filtering: both whole-number bounds are fixed by the constructor and
 * only read afterwards.
 */
package com.britetec.xinhua.book.bean;

/**
 * 价格筛选区间
 */
public class FilterPriceBean {
    private int minPrice;
    private int maxPrice;

    public FilterPriceBean(int minPrice, int maxPrice) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }
}
