/*
 * Keeps at most one progress dialog through a single shared instance; showing a new one first
 * dismisses the old one, and closing does nothing when no dialog is showing.
 */
package com.britetec.xinhua.book.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求加载框：发请求前显示，请求结束后关闭
 */
public class LoadingDialogUtils {
    private static final LoadingDialogUtils single = new LoadingDialogUtils();

    private ProgressDialog dialog;

    private LoadingDialogUtils() {
    }

    public static LoadingDialogUtils getInstance() {
        return single;
    }

    public void showLoading(Context context) {
        // This way, two quick requests leave only the newer dialog open.
        closeLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void closeLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
