/*
 * Binds a list of ActiveBean records into rows of R.layout.item_active and opens
 * ActiveDetailActivity when a row is tapped. Binding builds the location line from the province,
 * city and county names plus the street address. It then picks the price label from IS_FREE, loads
 * the image through Glide with a placeholder and maps STATUS to the join label. The activeBeans
 * list is shared by binding and by the click listener, and setActiveBeans only swaps the
 * reference, so the caller must notify the adapter afterwards.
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
import com.britetec.xinhua.book.activity.ActiveDetailActivity;
import com.britetec.xinhua.book.bean.ActiveBean;

import java.util.List;

public class ActiveListAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflating rows, for Glide requests and for starting the detail activity.
     */
    private Context context;
    private List<ActiveBean> activeBeans;

    public ActiveListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_active, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the reference only and triggers no redraw; a null list is shown as zero rows by
     * getItemCount.
     */
    public void setActiveBeans(List<ActiveBean> activeBeans) {
        this.activeBeans = activeBeans;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        ActiveBean activeBean = activeBeans.get(position);
        itemHolder.tvName.setText(activeBean.getTITLE());
        // Null name parts become empty strings so the joined text never contains "null". For
        // example, province "A", city null and county "C" give "AC", and the street address is
        // appended after that.
        String province = activeBean.getPROVINCE_NAME() == null ? "" : activeBean.getPROVINCE_NAME();
        String city = activeBean.getCITY_NAME() == null ? "" : activeBean.getCITY_NAME();
        String county = activeBean.getCOUNTY_NAME() == null ? "" : activeBean.getCOUNTY_NAME();
        String address = province + city + county;
        itemHolder.tvShop.setText(address + activeBean.getADDRESS());
        itemHolder.tvDate.setText(activeBean.getACTIVITY_TIME());
        itemHolder.tvCategory.setText(activeBean.getACT_LABEL());
        // Only IS_FREE equal to 1 shows the free label; any other value shows "¥" followed by
        // PRICE.
        if (activeBean.getIS_FREE() == 1) {
            itemHolder.tvPrice.setText("免费");
        } else {
            itemHolder.tvPrice.setText("¥" + activeBean.getPRICE());
        }
        if (!TextUtils.isEmpty(activeBean.getIMAGE())) {
            // The placeholder shows while the image loads and also replaces it if the load fails.
            Glide.with(context).load(activeBean.getIMAGE()).apply(RequestOptions.placeholderOf(R.drawable.img_fengpi_placeholder).error(R.drawable.img_fengpi_placeholder)).into(itemHolder.ivImage);
        } else {
            // A recycled row may still hold, or be loading, the previous activity's image.
            Glide.with(context).clear(itemHolder.ivImage);
            itemHolder.ivImage.setImageResource(R.drawable.img_fengpi_placeholder);
        }
        // Only STATUS values 0, 1 and 2 set the join label text.
        switch (activeBean.getSTATUS()) {
            case 0:
                itemHolder.tvJoin.setText("立即报名");
                break;
            case 1:
                itemHolder.tvJoin.setText("进行中");
                break;
            case 2:
                itemHolder.tvJoin.setText("已结束");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return activeBeans == null ? 0 : activeBeans.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets values on them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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

            // The listener is attached once per holder and reads the position at click time, so it
            // follows whichever bean the recycled row now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the bean at one less than the adapter position and passes its ID to
                    // the detail screen under the key "id".
                    ActiveBean activeBean = activeBeans.get(getAdapterPosition() - 1);
                    Intent intent = new Intent(context, ActiveDetailActivity.class);
                    intent.putExtra("id", activeBean.getID());
                    context.startActivity(intent);
                }
            });
        }
    }
}
