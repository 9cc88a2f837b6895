/*
 * Decimal arithmetic for money: each double goes through its shortest string form into a
 * BigDecimal, so 0.1 + 0.2 gives exactly 0.3. Results are returned as double.
 */
package com.britetec.xinhua.book.utils;

import java.math.BigDecimal;

/**
 * 精确的加减乘运算：金额按十进制计算，避免 double 直接相加的误差（如 0.1 + 0.2）。
 */
public class Arith {

    private Arith() {
    }

    /**
     * 加法
     */
    public static double add(double v1, double v2) {
        // Using Double.toString instead of new BigDecimal(double) keeps 0.1 as exactly 0.1 rather
        // than its long binary expansion.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 减法
     */
    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 乘法（单价 × 数量）
     */
    public static double mul(double v1, double v2) {
        // For example, 19.9 × 3 is computed as exactly 59.7 before being turned back into a
        // double.
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
