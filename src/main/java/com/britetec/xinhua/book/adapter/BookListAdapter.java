/*
 * Binds a list of BookDetail to rows, showing title, author, price and cover, and opens the book
 * detail screen when a row is tapped. The protected constructor, newViewHolder and onBookClick let
 * subclasses swap the row layout, the header offset, the holder and the click target. The list is
 * held by reference and read directly by the binder, the item count and the click handler.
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
 * 分类图书列表adapter。搜索结果、排行榜、扫码结果、推荐和专题的图书列表也用它的行绑定和点击。
 */
public class BookListAdapter extends RecyclerView.Adapter {

    protected Context context;
    protected List<BookDetail> bookList;
    /**
     * Row layout inflated for every item; the public constructor uses item_book_list.
     */
    private int layoutId;
    /**
     * XRecyclerView 的下拉刷新头占第0行，点击时的位置要减去它
     */
    private int headerCount;

    public BookListAdapter(Context context) {
        // Public constructor: list-row layout with one header row before the books.
        this(context, R.layout.item_book_list, 1);
    }

    protected BookListAdapter(Context context, int layoutId, int headerCount) {
        this.context = context;
        this.layoutId = layoutId;
        this.headerCount = headerCount;
    }

    /**
     * Keeps the reference as given; the caller notifies the adapter.
     */
    public void setBookList(List<BookDetail> bookList) {
        this.bookList = bookList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        // Goes through newViewHolder so that a subclass gets a holder that fits its own layout.
        return newViewHolder(view);
    }

    /**
     * 行里多出视图的子类在这里换成自己的ViewHolder
     */
    protected ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder comes from newViewHolder, which returns this
        // ViewHolder or a subclass of it.
        ViewHolder holder = (ViewHolder) viewHolder;
        BookDetail bookDetail = bookList.get(i);
        holder.tvName.setText(bookDetail.getSM());
        holder.tvAuthor.setText(bookDetail.getBIANZH());
        // Price is the raw DJ value after a yuan sign, without formatting, so 25.5 shows as ¥25.5.
        holder.tvPrice.setText("¥" + bookDetail.getDJ());
        BookImageUtil.showImage(context, holder.ivThumb, bookDetail.getIMG(), holder.tvFengpi, bookDetail.getSM(), bookDetail.getDefaultFengpiId());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return bookList == null ? 0 : bookList.size();
    }

    /**
     * 点击图书：打开图书详情
     */
    protected void onBookClick(BookDetail bookDetail) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("id", bookDetail.getID());
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        TextView tvFengpi;
        TextView tvName;
        TextView tvAuthor;
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvFengpi = itemView.findViewById(R.id.tv_fengpi);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvPrice = itemView.findViewById(R.id.tv_price);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position includes the header, so the header count is subtracted.
                    // With one header, the first book sits at position 1 and maps to index 0.
                    onBookClick(bookList.get(getAdapterPosition() - headerCount));
                }
            });
        }
    }
}
