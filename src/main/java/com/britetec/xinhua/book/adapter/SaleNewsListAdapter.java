/*
 * Lists news items as rows with title, time and image. A tap opens ProgressWebViewActivity with
 * the item's detail URL under the "url" extra. Binding uses the position as given, while the tap
 * handler subtracts one for the refresh header row. The list comes from setInfoBeans; a null list
 * counts as zero rows.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.ProgressWebViewActivity;
import com.britetec.xinhua.book.bean.InfoBean;

import java.util.List;

/**
 * 新华动态列表adapter，点击在网页中打开资讯详情
 */
public class SaleNewsListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Held by reference; it is read on every bind and again when a row is tapped.
     */
    private List<InfoBean> infoBeans;

    public SaleNewsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference as given; the caller notifies the adapter.
     */
    public void setInfoBeans(List<InfoBean> infoBeans) {
        this.infoBeans = infoBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sale_news, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // No header offset here, unlike the tap handler below.
        InfoBean infoBean = infoBeans.get(i);
        holder.tvTitle.setText(infoBean.getTITLE());
        holder.tvTime.setText(infoBean.getCREATETIME());
        // The shared placeholder shows during loading and on failure.
        Glide.with(context).load(infoBean.getIMAGE())
                .apply(RequestOptions.placeholderOf(R.drawable.img_fengpi_placeholder).error(R.drawable.img_fengpi_placeholder))
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return infoBeans == null ? 0 : infoBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        ImageView ivImage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivImage = itemView.findViewById(R.id.iv_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // XRecyclerView 的刷新头占第0行
                    Intent intent = new Intent(context, ProgressWebViewActivity.class);
                    // Example: the first news row sits at adapter position 1, so 1 - 1 = 0 opens
                    // infoBeans.get(0).
                    intent.putExtra("url", infoBeans.get(getAdapterPosition() - 1).getINFODETAILURL());
                    context.startActivity(intent);
                }
            });
        }
    }
}
