/*
 * Reuses the home group-buy binding and tap handling with the item_group_buy row layout and a
 * header count of 1.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;

import com.britetec.xinhua.book.R;

/**
 * 团购页两列列表adapter，放在XRecyclerView里（第0行是刷新头）
 */
public class GroupBuyAdapter extends HomeGroupBuyAdapter {

    public GroupBuyAdapter(Context context) {
        super(context, R.layout.item_group_buy, 1);
    }
}
