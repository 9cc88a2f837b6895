/*
 * Receives taps on a grid thumbnail. PhotoGridAdapter always passes false for showCamera, plus the
 * current selection size.
 */
package com.ralrevel.photovideo.listener;

import android.view.View;

import com.ralrevel.photovideo.bean.PhotoVideo;

/**
 * 点击图片或视频，position是它在当前列表中的位置
 */
public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera, PhotoVideo photo, int selectedItemCount);
}
