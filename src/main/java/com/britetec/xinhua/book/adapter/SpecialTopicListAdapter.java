/*
 * Lists special topics, each row showing a title and top image. A tap opens
 * SpecialTopckDetailActivity with the topic's ID and title. Binding uses the position as given,
 * while the tap handler subtracts one for the refresh header row. The list comes from
 * setSpecialTopicBeans; a null list counts as zero rows.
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
import com.britetec.xinhua.book.activity.SpecialTopckDetailActivity;
import com.britetec.xinhua.book.bean.SpecialTopicBean;

import java.util.List;

/**
 * 专题列表adapter，点击进入专题详情
 */
public class SpecialTopicListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Read on each bind and again at tap time, so a tap uses whatever list is current.
     */
    private List<SpecialTopicBean> specialTopicBeans;

    public SpecialTopicListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the reference as given; the caller notifies the adapter.
     */
    public void setSpecialTopicBeans(List<SpecialTopicBean> specialTopicBeans) {
        this.specialTopicBeans = specialTopicBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_special_topic, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // No header offset when binding.
        SpecialTopicBean specialTopicBean = specialTopicBeans.get(i);
        holder.tvTitle.setText(specialTopicBean.getTITLE());
        // The top image uses the shared placeholder for loading and failure.
        Glide.with(context).load(specialTopicBean.getTOP_IMAGE())
                .apply(RequestOptions.placeholderOf(R.drawable.img_fengpi_placeholder).error(R.drawable.img_fengpi_placeholder))
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return specialTopicBeans == null ? 0 : specialTopicBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // Example: a tap at adapter position 2 opens specialTopicBeans.get(1), the second
            // topic.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // XRecyclerView 的刷新头占第0行
                    SpecialTopicBean specialTopicBean = specialTopicBeans.get(getAdapterPosition() - 1);
                    // The detail activity receives the ID under "id" and the title under "title".
                    Intent intent = new Intent(context, SpecialTopckDetailActivity.class);
                    intent.putExtra("id", specialTopicBean.getID());
                    intent.putExtra("title", specialTopicBean.getTITLE());
                    context.startActivity(intent);
                }
            });
        }
    }
}
