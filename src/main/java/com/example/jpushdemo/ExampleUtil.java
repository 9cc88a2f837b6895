/*
 * Holds a blank check that treats null, empty and whitespace-only strings alike.
 */
package com.example.jpushdemo;

/**
 * 推送相关的小工具
 */
public class ExampleUtil {

    private ExampleUtil() {
    }

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
