/*
 * Reuses BookListAdapter with the grid row layout and one header row, and refreshes itself
 * whenever a list is set.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.BookDetail;

import java.util.List;

/**
 * 图书详情里“相关推荐”两列图书adapter
 */
public class BookRecommendListAdapter extends BookListAdapter {

    public BookRecommendListAdapter(Context context) {
        super(context, R.layout.item_book_grid, 1);
    }

    /**
     * BookRecommendFragment 设置后不刷新，所以这里自己刷新
     */
    @Override
    public void setBookList(List<BookDetail> bookList) {
        super.setBookList(bookList);
        notifyDataSetChanged();
    }
}
