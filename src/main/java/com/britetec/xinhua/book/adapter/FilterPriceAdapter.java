/*
 * Offers a fixed set of five price ranges for a filter list and reports the tapped row's position
 * to an OnItemClickListener. The ranges are built once in the constructor. getFilterPriceBeans
 * exposes the same list, so the caller can turn a reported position into its FilterPriceBean.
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
import com.britetec.xinhua.book.bean.FilterPriceBean;
import com.britetec.xinhua.book.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterPriceAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FilterPriceBean> filterPriceBeans;
    private OnItemClickListener itemClickListener;

    /**
     * Must be called before the first tap, since the click handler calls the listener without a
     * null check.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FilterPriceAdapter(Context context) {
        this.context = context;
        filterPriceBeans = new ArrayList<>();

        // Ranges in list order are 0-10, 10-20, 20-50, 50-100 and 100-500; neighbouring ranges
        // share their boundary value.
        FilterPriceBean filterPriceBean = new FilterPriceBean(0, 10);
        FilterPriceBean filterPriceBean1 = new FilterPriceBean(10, 20);
        FilterPriceBean filterPriceBean2 = new FilterPriceBean(20, 50);
        FilterPriceBean filterPriceBean3 = new FilterPriceBean(50, 100);
        FilterPriceBean filterPriceBean4 = new FilterPriceBean(100, 500);

        filterPriceBeans.add(filterPriceBean);
        filterPriceBeans.add(filterPriceBean1);
        filterPriceBeans.add(filterPriceBean2);
        filterPriceBeans.add(filterPriceBean3);
        filterPriceBeans.add(filterPriceBean4);

    }

    /**
     * Returns the adapter's own list, so changes made by the caller alter what is displayed once
     * the adapter is notified.
     */
    public List<FilterPriceBean> getFilterPriceBeans() {
        return filterPriceBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterPriceBean filterPriceBean = filterPriceBeans.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // Shows the bounds joined by a spaced dash, e.g. the second range reads "10 - 20".
        viewHolder.tvFilterPrice.setText(filterPriceBean.getMinPrice() + " - " + filterPriceBean.getMaxPrice());
    }

    @Override
    public int getItemCount() {
        return filterPriceBeans == null ? 0 : filterPriceBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvFilterPrice;

        public ViewHolder(View view) {
            super(view);
            tvFilterPrice = (TextView) view.findViewById(R.id.tv_filter_price);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position, not the bean, is reported; index 2 corresponds to the 20 to 50
                    // range.
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
