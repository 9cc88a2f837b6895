/*
 * Binds a list of BookDetail records into numbered rows built from the item_home_rank layout, and
 * opens BookDetailActivity when a row is tapped. The caller supplies the list through
 * setBookDetails. onBindViewHolder reads entries from that list by position, and the click
 * listener in ViewHolder reads the same list again when a tap happens, so both depend on one
 * shared reference.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.utils.BookImageUtil;

import java.util.List;

/**
 * 猜你喜欢列表adapter
 */
public class HomeLikeListAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<BookDetail> bookDetails;

    public HomeLikeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference without copying it. Nothing here notifies the adapter, so
     * rows redraw only after the adapter is notified.
     */
    public void setBookDetails(List<BookDetail> bookDetails) {
        this.bookDetails = bookDetails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_rank, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        BookDetail bookDetail = bookDetails.get(i);
        // The rank is the zero-based position plus one, so the first row reads "1" and the tenth
        // reads "10".
        holder.tvRank.setText(String.valueOf(i + 1));
        holder.tvName.setText(bookDetail.getSM());
        // This is plain concatenation with no number formatting, so the text shows whatever string
        // form DJ has after the ¥ sign.
        holder.tvPrice.setText("¥" + bookDetail.getDJ());
        BookImageUtil.showImage(context,holder.ivThumb,bookDetail.getIMG(),holder.tvFengpi,bookDetail.getSM(),bookDetail.getDefaultFengpiId());
    }

    @Override
    public int getItemCount() {
        // Before any list is set the adapter reports zero rows, so onBindViewHolder never runs
        // against a null list.
        return bookDetails == null ? 0 : bookDetails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvRank;
        TextView tvName;
        TextView tvPrice;
        ImageView ivThumb;
        TextView tvFengpi;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvFengpi = itemView.findViewById(R.id.tv_fengpi);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so the ID follows whatever row the holder currently shows.
                    Intent intent = new Intent(context, BookDetailActivity.class);
                    intent.putExtra("id",bookDetails.get(getAdapterPosition()).getID());
                    context.startActivity(intent);
                }
            });
        }
    }
}
