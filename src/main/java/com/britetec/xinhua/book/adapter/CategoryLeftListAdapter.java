/*
 * Renders a left-hand category column whose first row is a fixed entry and whose other rows come
 * from the book type list, with one row highlighted at a time. The ViewHolder's click handler
 * stores the tapped position in selectPosition, reports it to the OnItemClickListener and redraws
 * every row. onBindViewHolder then reads selectPosition to choose between highlighted and plain
 * styling. Because of the fixed first row, adapter positions run one ahead of the list indexes.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.BookTypeCollection;
import com.britetec.xinhua.book.listener.OnItemClickListener;

import java.util.List;

public class CategoryLeftListAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnItemClickListener itemClickListener;

    public CategoryLeftListAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_left, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Adapter position of the highlighted row; starting at 0 means the fixed first entry is
     * selected until the user taps another row.
     */
    private int selectPosition = 0;

    /**
     * Does not refresh the list itself, so new rows appear only after the adapter is next notified
     * or attached.
     */
    public void setBookTypes(List<BookTypeCollection.BookType> bookTypes) {
        this.bookTypes = bookTypes;
    }

    private List<BookTypeCollection.BookType> bookTypes;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Both branches set all three attributes, so a recycled holder that was highlighted before
        // never keeps stale styling.
        if (selectPosition == position) {
            viewHolder.itemView.setBackgroundResource(R.color.windowBackgroud);
            viewHolder.iv_flag.setVisibility(View.VISIBLE);
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.text_red));
        } else {
            viewHolder.itemView.setBackgroundResource(R.color.white);
            viewHolder.iv_flag.setVisibility(View.INVISIBLE);
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        }
        // The first entry is the fixed "recommended" item; the book types follow it
        if (position == 0) {
            viewHolder.tv_name.setText("为您推荐");
        } else {
            // Position minus one skips the fixed row: with three book types the list has four
            // rows, and row 2 shows bookTypes.get(1).
            BookTypeCollection.BookType bookType = bookTypes.get(position - 1);
            viewHolder.tv_name.setText(bookType.getNAME());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the fixed row even when no types are set, so a null list still yields one row.
        return bookTypes != null ? bookTypes.size() + 1 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_flag;
        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            iv_flag = (ImageView) view.findViewById(R.id.iv_flag);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPosition = getAdapterPosition();
                    itemClickListener.onItemClick(selectPosition );
                    // Redraws all rows, not just the tapped one, so the previously selected row is
                    // also rebound and loses its highlight.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
