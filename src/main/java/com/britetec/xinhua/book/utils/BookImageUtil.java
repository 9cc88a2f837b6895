/*
 * Shows a book cover with Glide when an image URL exists. Otherwise it shows a local cover picture
 * with the title drawn over it.
 */
package com.britetec.xinhua.book.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 图书封面：有图片地址时加载封面；没有时显示默认封皮，并把书名写在封皮上
 */
public class BookImageUtil {

    private BookImageUtil() {
    }

    public static void showImage(Context context, ImageView imageView, String url, TextView fengpiText, String title) {
        // Picks a random cover on each call, so the same book may get a different cover each time
        // a row is bound. The six-argument form keeps the cover fixed.
        showImage(context, imageView, url, fengpiText, title, UiUtil.getRandomFengpiId());
    }

    /**
     * @param fengpiId 没有封面时用的封皮（图书自带一张，列表刷新时封皮不变）
     */
    public static void showImage(Context context, ImageView imageView, String url, TextView fengpiText, String title, int fengpiId) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(imageView);
            // The title text is cleared so a reused row does not show the previous book's title
            // over a real cover.
            fengpiText.setText("");
        } else {
            // 回收复用的 ImageView 可能还挂着上一次的加载请求
            Glide.with(context).clear(imageView);
            imageView.setImageResource(fengpiId);
            fengpiText.setText(title);
        }
    }
}
