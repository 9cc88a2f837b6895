/*
 * Callback that receives both the chosen image's Uri and its decoded Bitmap.
 */
package com.britetec.xinhua.book.listener;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片选好（裁剪完成）回调
 */
public interface OnPictureSelectedListener {
    void onPictureSelected(Uri fileUri, Bitmap bitmap);
}
