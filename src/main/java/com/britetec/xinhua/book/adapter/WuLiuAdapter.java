/*
 * Lists logistics entries for an order, each row showing its text and time, with no tap handling.
 * The list comes from setWulius and is read on each bind; a null list counts as zero rows.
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
import com.britetec.xinhua.book.bean.WuLiuBean;

import java.util.List;

/**
 * 订单详情物流信息列表adapter
 */
public class WuLiuAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held as given; entries are shown in list order.
     */
    private List<WuLiuBean.WuLiu> wulius;

    public WuLiuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference as given; the caller notifies the adapter.
     */
    public void setWulius(List<WuLiuBean.WuLiu> wulius) {
        this.wulius = wulius;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wuliu, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Position i indexes the list directly; there is no header row.
        WuLiuBean.WuLiu wuliu = wulius.get(i);
        holder.tvContext.setText(wuliu.getContext());
        holder.tvTime.setText(wuliu.getTime());
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set.
        return wulius == null ? 0 : wulius.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContext;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContext = itemView.findViewById(R.id.tv_context);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
