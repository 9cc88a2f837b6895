/*
 * Lists shops by name and address. A tap is passed as a position to the OnItemClickListener given
 * at construction, and the page decides what the tap means. The list comes from setShopBeans and
 * is read on each bind; a null list counts as zero rows.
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
import com.britetec.xinhua.book.bean.ShopBean;
import com.britetec.xinhua.book.listener.OnItemClickListener;

import java.util.List;

/**
 * 门店列表adapter，点击交给页面处理（选择门店或查看门店位置）
 */
public class ShopListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ShopBean> shopBeans;
    /**
     * Receives every row tap; it must not be null, because onClick calls it without a check.
     */
    private OnItemClickListener itemClickListener;

    public ShopListAdapter(Context context, OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the reference as given; the caller notifies the adapter.
     */
    public void setShopBeans(List<ShopBean> shopBeans) {
        this.shopBeans = shopBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Position i indexes the list directly.
        ShopBean shopBean = shopBeans.get(i);
        holder.tvName.setText(shopBean.getNAME());
        holder.tvAddress.setText(shopBean.getADDRESS());
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set.
        return shopBeans == null ? 0 : shopBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes getAdapterPosition unchanged, with no header offset, so the listener
                    // receives the position as the RecyclerView counts it. ShopListStockAdapter,
                    // by contrast, subtracts 1.
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
