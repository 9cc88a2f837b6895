/*
 * Keeps string and boolean settings in one private SharedPreferences file, opened on each call
 * through getSp; writes use apply, which returns before the data reaches disk.
 */
package com.britetec.xinhua.book.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：所有值存在同一个 SharedPreferences 文件里
 */
public class SharedPrefsUtil {

    public static final String SP_NAME = "xinhua_book_config";

    private SharedPrefsUtil() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存字符串；value 为 null 时删除该键
     */
    public static void putValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // A null string deletes the key, so later reads return the caller's default.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static String getValue(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * Reading a string key with the boolean getter throws ClassCastException, so each key must
     * keep one type.
     */
    public static boolean getValue(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
