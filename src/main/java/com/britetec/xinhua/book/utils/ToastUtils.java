/*
 * Shows short or long toasts; showToast is the short form, and a null context makes every call do
 * nothing.
 */
package com.britetec.xinhua.book.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        showShortToast(context, msg);
    }

    public static void showShortToast(Context context, String msg) {
        // The check turns a missing context into a no-op rather than an exception.
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
