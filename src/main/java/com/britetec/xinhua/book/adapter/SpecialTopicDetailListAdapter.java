/*
 * Shows a topic's books in two columns, passing the grid row layout and 0 to the BookListAdapter
 * constructor.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;

import com.britetec.xinhua.book.R;

/**
 * 专题详情两列图书adapter；列表是普通RecyclerView，没有刷新头
 */
public class SpecialTopicDetailListAdapter extends BookListAdapter {

    public SpecialTopicDetailListAdapter(Context context) {
        super(context, R.layout.item_book_grid, 0);
    }
}
