/*
 * Shows the sales ranking with BookListAdapter's rows, using a RankViewHolder that adds a rank
 * label. Each bound row's label is its bind position plus one.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.BookDetail;

import java.util.List;

/**
 * 销售排行榜列表adapter，每行前面显示名次
 */
public class RankListAdapter extends BookListAdapter {

    public RankListAdapter(Context context) {
        // Passes the rank row layout and 1 to the BookListAdapter constructor.
        super(context, R.layout.item_rank_list, 1);
    }

    /**
     * Delegates to the base setter; it exists only to give this list its own setter name.
     */
    public void setBookDetails(List<BookDetail> bookDetails) {
        setBookList(bookDetails);
    }

    /**
     * The base class creates holders through this hook, so every row gets a RankViewHolder with
     * tvRank.
     */
    @Override
    protected ViewHolder newViewHolder(View view) {
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The base binds the book fields first; only the rank label is added here. For example, i
        // = 0 shows 1 and i = 9 shows 10.
        super.onBindViewHolder(viewHolder, i);
        // 名次从1开始
        ((RankViewHolder) viewHolder).tvRank.setText(String.valueOf(i + 1));
    }

    class RankViewHolder extends ViewHolder {
        TextView tvRank;

        public RankViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
        }
    }
}
