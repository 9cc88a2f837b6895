/*
 * Shared helpers: debug logging under one tag, and a simple alert with a single confirm button.
 */
package com.britetec.xinhua.book.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/**
 * 日志与提示框
 */
public class Common {

    private static final String TAG = "xinhua_book";

    private Common() {
    }

    /**
     * 打印日志
     */
    public static void printLog(String msg) {
        // String.valueOf turns a null message into "null", so Log.d always gets a non-null string.
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * 弹出只有“确定”按钮的提示框
     */
    public static void showContent(Context context, String content) {
        // The context must be able to host a dialog, which in practice means an activity.
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton("确定", null)
                .show();
    }
}
