/*
 * Lists shops that have stock, each row showing name, address and stock count. A tap reports the
 * row's list index to the OnItemClickListener given at construction, after removing the refresh
 * header's row. The list comes from setShopBeans; a null list counts as zero rows.
 */
package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.ShopStockBean;
import com.britetec.xinhua.book.listener.OnItemClickListener;

import java.util.List;

/**
 * 有库存的门店列表adapter，点击交给页面选择购买数量
 */
public class ShopListStockAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ShopStockBean> shopBeans;
    /**
     * Receives every row tap; it is called without a null check.
     */
    private OnItemClickListener itemClickListener;

    public ShopListStockAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the reference as given; the caller notifies the adapter.
     */
    public void setShopBeans(List<ShopStockBean> shopBeans) {
        this.shopBeans = shopBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_stock, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Binding uses i directly; only the tap path subtracts the header row.
        ShopStockBean shopStockBean = shopBeans.get(i);
        holder.tvName.setText(shopStockBean.getNAME());
        holder.tvAddress.setText(shopStockBean.getADDRESS());
        // The stock is shown after a fixed prefix; for example, a STOCK of 8 shows as 库存8.
        holder.tvStock.setText("库存" + shopStockBean.getSTOCK());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return shopBeans == null ? 0 : shopBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tvStock;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tvStock = itemView.findViewById(R.id.tv_stock);
            // Example: with the header at position 0, a tap on the first shop (position 1) reports
            // 0, and a tap on the second (position 2) reports 1.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // XRecyclerView 的刷新头占第0行，页面按列表下标取门店
                    itemClickListener.onItemClick(getAdapterPosition() - 1);
                }
            });
        }
    }
}
