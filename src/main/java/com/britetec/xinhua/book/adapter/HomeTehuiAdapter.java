/*
 * Shows Book records as rows from the item_home_tehui layout. Each row has a Glide-loaded image, a
 * name, the current price and the original price, and a tap opens BookDetailActivity with that
 * book's BOOK_ID. The list given to setBooks is shared by binding and by the click listener, which
 * reads it again at tap time.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.bean.Book;

import java.util.List;

public class HomeTehuiAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<Book> books;

    public HomeTehuiAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference as given. Nothing here notifies the adapter, so rows update only after
     * a notify call.
     */
    public void setBooks(List<Book> books) {
        this.books = books;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_tehui, viewGroup, false);
        return new ViewHoder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHoder hoder = (ViewHoder) viewHolder;
        Book book = books.get(i);
        // The same drawable serves as the placeholder while loading and as the error image, so a
        // failed load still leaves a cover-sized picture. Calling into on a recycled view replaces
        // any earlier request on it, so an older image cannot land in this row.
        Glide.with(context).load(book.getIMAGE())
                .apply(RequestOptions.placeholderOf(R.drawable.img_fengpi_placeholder).error(R.drawable.img_fengpi_placeholder))
                .into(hoder.ivImage);
        hoder.tvName.setText(book.getNAME());
        // Both prices are concatenated unformatted behind ¥. Only the original price carries the
        // strike-through that is set up in the holder.
        hoder.tvPrice.setText("¥" + book.getPRICE());
        hoder.tvOldPrice.setText("¥" + book.getORIGINAL_PRICE());
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    class ViewHoder extends RecyclerView.ViewHolder{
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;
        TextView tvOldPrice;

        public ViewHoder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);
            // It is set once per holder because every row shows the original price struck out.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BookDetailActivity.class);
                    // Reads the list at the holder's current adapter position. It sends that
                    // book's BOOK_ID under "id", the same extra key the other book adapters here
                    // use for BookDetailActivity.
                    intent.putExtra("id",books.get(getAdapterPosition()).getBOOK_ID());
                    context.startActivity(intent);
                }
            });
        }
    }
}
