/*
 * Binds group-buy items into RecyclerView rows. Each row shows the item's image, name, price,
 * struck-through original price, sold count and end time, and a tap opens BookDetailActivity with
 * the item's book ID. The row layout and header count are fixed per instance by the constructor,
 * so subclasses reuse the binding and tap code with another layout and a header offset. The public
 * constructor uses the home layout with no header. Until setGroupBuyBeans is called, the list is
 * null and the adapter shows zero rows.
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
import com.britetec.xinhua.book.bean.GroupBuyBean;

import java.util.List;

/**
 * 首页团购横向列表adapter；团购页的两列列表也用它的绑定和点击
 */
public class HomeGroupBuyAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GroupBuyBean> groupBuyBeans;
    /**
     * Row layout inflated for every holder; it must contain all six view IDs that ViewHolder looks
     * up.
     */
    private int layoutId;
    /**
     * 外层是XRecyclerView时，它的下拉刷新头占第0行
     */
    private int headerCount;

    public HomeGroupBuyAdapter(Context context) {
        this(context, R.layout.item_home_group_buy, 0);
    }

    /**
     * headerCount is subtracted only from tap positions, never from the index used in
     * onBindViewHolder.
     */
    protected HomeGroupBuyAdapter(Context context, int layoutId, int headerCount) {
        this.context = context;
        this.layoutId = layoutId;
        this.headerCount = headerCount;
    }

    /**
     * Keeps the reference as given; the caller notifies the adapter.
     */
    public void setGroupBuyBeans(List<GroupBuyBean> groupBuyBeans) {
        this.groupBuyBeans = groupBuyBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // i indexes the list directly, so the list must be set and hold at least i + 1 items.
        GroupBuyBean groupBuyBean = groupBuyBeans.get(i);
        // The placeholder shows while the image loads and stays if the load fails.
        Glide.with(context).load(groupBuyBean.getIMAGE())
                .apply(RequestOptions.placeholderOf(R.drawable.img_fengpi_placeholder).error(R.drawable.img_fengpi_placeholder))
                .into(holder.ivImage);
        holder.tvName.setText(groupBuyBean.getNAME());
        // Prices are shown as ¥ plus the getter's value with no formatting; for example, a price
        // of 29.9 shows as ¥29.9.
        holder.tvPrice.setText("¥" + groupBuyBean.getPRICE());
        holder.tvOldPrice.setText("¥" + groupBuyBean.getORIGINAL_PRICE());
        // The text is sold count over total count; for example, SALE_NUM 12 and NUM 50 give
        // 已售：12/50.
        holder.tvSaleNum.setText("已售：" + groupBuyBean.getSALE_NUM() + "/" + groupBuyBean.getNUM());
        holder.tvEndTime.setText("结束时间：" + groupBuyBean.getEND_TIME());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before data arrives.
        return groupBuyBeans == null ? 0 : groupBuyBeans.size();
    }

    /**
     * Non-static inner class, so the tap listener can read the adapter's context, list and
     * headerCount at tap time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;
        TextView tvOldPrice;
        TextView tvSaleNum;
        TextView tvEndTime;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);
            tvSaleNum = itemView.findViewById(R.id.tv_sale_num);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
            // 原价划线
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BookDetailActivity.class);
                    // getAdapterPosition counts the header rows, so headerCount is subtracted to
                    // get the list index. In GroupBuyAdapter (headerCount 1), a tap at adapter
                    // position 3 opens groupBuyBeans.get(2); on the home list (headerCount 0),
                    // position 3 opens index 3.
                    intent.putExtra("id", groupBuyBeans.get(getAdapterPosition() - headerCount).getBOOK_ID());
                    context.startActivity(intent);
                }
            });
        }
    }
}
