/*
 * Adds a static launcher that puts the "url" extra the parent class reads and then starts this
 * screen.
 */
package com.britetec.xinhua.book.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 弹窗广告打开的网页，显示方式同 ProgressWebViewActivity
 */
public class WebActivity extends ProgressWebViewActivity {

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
