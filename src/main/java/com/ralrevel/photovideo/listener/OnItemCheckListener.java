/*
 * Veto hook called before a tick toggles. PhotoGridAdapter skips the change when it returns false.
 */
package com.ralrevel.photovideo.listener;

import com.ralrevel.photovideo.bean.PhotoVideo;

/**
 * 勾选图片前回调，selectedItemCount是勾选后的数量；返回false则不改变选择
 */
public interface OnItemCheckListener {
    boolean onItemCheck(int position, PhotoVideo photo, int selectedItemCount);
}
