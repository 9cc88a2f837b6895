/*
 * LinearLayoutManager whose vertical scrolling can be turned off, for a list nested inside another
 * list.
 */
package com.britetec.xinhua.book.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭竖向滚动的 LinearLayoutManager（嵌在外层列表里的子列表用）
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // ANDed with super, so a horizontal manager still reports false.
        return isScrollEnabled && super.canScrollVertically();
    }
}
