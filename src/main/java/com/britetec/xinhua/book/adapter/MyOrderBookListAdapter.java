/*
 * Lists the books of a single order in item_order_child rows with name, quantity, price and cover.
 * A tap on any row goes to OrderDetailActivity for the whole order. setBooks must supply the order
 * and its books together, because binding reads the book list while each row's click reads only
 * the order's ID.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.OrderDetailActivity;
import com.britetec.xinhua.book.bean.OrderBean;

import java.util.List;

public class MyOrderBookListAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<OrderBean.OrderBook> books;
    private OrderBean orderBean;

    public MyOrderBookListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_child, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The order and its book list are replaced together. Nothing notifies the adapter, so the
     * caller has to trigger the redraw.
     */
    public void setBooks(OrderBean orderBean, List<OrderBean.OrderBook> books) {
        this.books = books;
        this.orderBean = orderBean;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        OrderBean.OrderBook orderBook = books.get(i);
        holder.tvBookName.setText(orderBook.getBOOK_NAME());
        // Quantity gets a leading x, so NUM 2 reads "x2".
        holder.tvNum.setText("x" + orderBook.getNUM());
        holder.tvPrice.setText("¥" + orderBook.getPRICE());
        // With an IMG value, the text overlay is cleared and Glide loads the picture. Without one,
        // the row shows BOOK_NAME over the img_fengpi_01 drawable. Because the overlay text is set
        // in both branches, a recycled row never keeps an old title.
        if (!TextUtils.isEmpty(orderBook.getIMG())){
            Glide.with(context)
                    .load(orderBook.getIMG())
                    .into(holder.ivThumb);
            holder.tv_fengpi.setText("");
        }else {
            holder.tv_fengpi.setText(orderBook.getBOOK_NAME());
            holder.ivThumb.setImageResource(R.drawable.img_fengpi_01);
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView ivThumb;
        TextView tvBookName;
        TextView tvPrice;
        TextView tvNum;
        TextView tv_fengpi;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvBookName = itemView.findViewById(R.id.tv_book_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvNum = itemView.findViewById(R.id.tv_num);
            tv_fengpi = itemView.findViewById(R.id.tv_fengpi);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,OrderDetailActivity.class);
                    // Every row in this list carries the same order ID, so tapping any book opens
                    // the same order detail screen.
                    intent.putExtra("id",orderBean.getID());
                    context.startActivity(intent);
                }
            });
        }
    }
}
