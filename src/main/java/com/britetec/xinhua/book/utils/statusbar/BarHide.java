package com.britetec.xinhua.book.utils.statusbar;

/**
 * 隐藏系统栏的方式
 */
public enum BarHide {
    /**
     * 隐藏状态栏和导航栏
     */
    FLAG_HIDE_BAR
}
