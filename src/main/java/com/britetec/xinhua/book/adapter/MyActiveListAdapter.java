/*
 * Renders ActiveBean records as rows from the item_active layout, showing title, a location line,
 * time, label, price and an image. Tapping a row opens MyActiveDetailActivity with a bean from the
 * list. The list set through setActiveBeans is read both while binding and inside the click
 * listener, so both see the same reference.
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
import com.bumptech.glide.request.RequestOptions;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.MyActiveDetailActivity;
import com.britetec.xinhua.book.bean.ActiveBean;

import java.util.List;

/**
 * 我的活动
 */
public class MyActiveListAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<ActiveBean> activeBeans;

    public MyActiveListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_active, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the given list as is, without copying it. The caller has to notify the adapter for
     * new data to appear.
     */
    public void setActiveBeans(List<ActiveBean> activeBeans) {
        this.activeBeans = activeBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ActiveBean activeBean = activeBeans.get(i);
        holder.tvName.setText(activeBean.getTITLE());
        // Joins province, city, county and address with single spaces, so the parts "P", "C", "D"
        // and "12 Road" read "P C D 12 Road". Java concatenation prints any null part as the word
        // "null".
        holder.tvShop.setText(activeBean.getPROVINCE_NAME() + " " + activeBean.getCITY_NAME() + " " + activeBean.getCOUNTY_NAME() + " " + activeBean.getADDRESS());
        holder.tvDate.setText(activeBean.getACTIVITY_TIME());
        holder.tvCategory.setText(activeBean.getACT_LABEL());
        // Only IS_FREE equal to 1 shows the fixed label 免费. Any other value, including 0, shows
        // PRICE behind ¥.
        if (activeBean.getIS_FREE() == 1){
            holder.tvPrice.setText("免费");
        }else {
            holder.tvPrice.setText("¥" + activeBean.getPRICE());
        }
        // An empty IMAGE shows the placeholder, clearing what a recycled row held or was loading.
        if (!TextUtils.isEmpty(activeBean.getIMAGE())){
            // Placeholder and error use the same drawable, so rows that are loading or failed look
            // like rows without an image.
            Glide.with(context).load(activeBean.getIMAGE())
                    .apply(RequestOptions.placeholderOf(R.drawable.img_fengpi_placeholder).error(R.drawable.img_fengpi_placeholder))
                    .into(holder.ivImage);
        }else {
            Glide.with(context).clear(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.img_fengpi_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never reads an unset list.
        return activeBeans == null ? 0 : activeBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvName;
        private ImageView ivImage;
        private TextView tvShop;
        private TextView tvDate;
        private TextView tvCategory;
        private TextView tvPrice;
        private TextView tvJoin;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvShop = itemView.findViewById(R.id.tv_shop);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvJoin = itemView.findViewById(R.id.tv_join);
            // This is hidden once when the holder is created, and no bind path shows it again, so
            // the join label never appears in this list.
            tvJoin.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyActiveDetailActivity.class);
                    // The whole ActiveBean goes out as a Serializable extra under "active".
                    intent.putExtra("active",activeBeans.get(getAdapterPosition() - 1));
                    context.startActivity(intent);
                }
            });
        }
    }
}
