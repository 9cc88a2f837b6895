/*
 * Lists the books of one order on its detail screen and gives each book row a refund label whose
 * text and visibility depend on the order's STATUS and TYPE. setBooks must be called with both the
 * OrderDetailBean and its books before binding. Each bind reads the order state, and each tap on
 * the refund label reads the order ID and the clicked book. Only the label, not the whole row,
 * opens RefundActivity.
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
import com.britetec.xinhua.book.activity.RefundActivity;
import com.britetec.xinhua.book.bean.OrderBean;
import com.britetec.xinhua.book.bean.OrderDetailBean;
import com.britetec.xinhua.book.utils.BookImageUtil;

import java.util.List;

public class MyOrderDetailBookListAdapter extends RecyclerView.Adapter{

    private Context context;
    private OrderDetailBean orderBean;
    private List<OrderBean.OrderBook> books;

    public MyOrderDetailBookListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_child, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Order and books are stored together as given, without copying and without notifying the
     * adapter.
     */
    public void setBooks(OrderDetailBean orderBean, List<OrderBean.OrderBook> books) {
        this.books = books;
        this.orderBean = orderBean;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        OrderBean.OrderBook orderBook = books.get(i);
        holder.tvBookName.setText(orderBook.getBOOK_NAME());
        holder.tvNum.setText("x" + orderBook.getNUM());
        holder.tvPrice.setText("¥" + orderBook.getPRICE());
        // The cover is passed to BookImageUtil.showImage with the IMG value, the text overlay and
        // BOOK_NAME. This call omits the default id argument that the home adapters pass.
        BookImageUtil.showImage(context,holder.ivThumb,orderBook.getIMG(),holder.tv_fengpi,orderBook.getBOOK_NAME());
        //普通订单显示退款，状态3显示退货退款
        if (orderBean.getSTATUS() == 1 && orderBean.getTYPE() == 0){
            holder.tvTuiKuan.setVisibility(View.VISIBLE);
            holder.tvTuiKuan.setText("退款");
        }else if (orderBean.getSTATUS() == 3){
            holder.tvTuiKuan.setVisibility(View.VISIBLE);
            holder.tvTuiKuan.setText("退货退款");
        }else {
            holder.tvTuiKuan.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_fengpi;
        ImageView ivThumb;
        TextView tvBookName;
        TextView tvPrice;
        TextView tvNum;
        TextView tvTuiKuan;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_fengpi = itemView.findViewById(R.id.tv_fengpi);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvBookName = itemView.findViewById(R.id.tv_book_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvTuiKuan = itemView.findViewById(R.id.tv_tuikuan);
            tvTuiKuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RefundActivity.class);
                    intent.putExtra("orderId",orderBean.getID());
                    // The type extra mirrors the label: 0 for STATUS 1 and 1 for STATUS 3. Other
                    // statuses leave the label hidden, so they give it no tap to handle.
                    if (orderBean.getSTATUS() == 1){
                        intent.putExtra("type",0);
                    }else if(orderBean.getSTATUS() == 3){
                        intent.putExtra("type",1);
                    }
                    // The clicked book goes out as a Serializable extra alongside the order ID.
                    intent.putExtra("book",books.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });
        }
    }
}
