/*
 * Shows search results with the same rows and constructor as BookListAdapter; setResults just
 * forwards to setBookList.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;

import com.britetec.xinhua.book.bean.BookDetail;

import java.util.List;

/**
 * 搜索结果列表adapter，行与分类图书列表相同
 */
public class SearchResultListAdapter extends BookListAdapter {

    public SearchResultListAdapter(Context context) {
        super(context);
    }

    public void setResults(List<BookDetail> results) {
        setBookList(results);
    }
}
