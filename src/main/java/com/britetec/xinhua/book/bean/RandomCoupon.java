/*
 * Groups a city label with a list of RandomCouponTime entries that callers fill through the
 * returned list.
 */
package com.britetec.xinhua.book.bean;

import java.util.ArrayList;
import java.util.List;

public class RandomCoupon {

    public String city = "全部";
    /**
     * Starts as an empty ArrayList rather than null, and the getter hands out this same list.
     */
    private List<RandomCouponTime> mCouponTimes = new ArrayList<>();

    public List<RandomCouponTime> getCouponTimes() {
        return mCouponTimes;
    }

}
