package com.britetec.xinhua.book.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, and adding 0.5
        // gives 23 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
