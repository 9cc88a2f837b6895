/*
 * Shows a horizontal strip of random-coupon time slots, one item each with a name and a start
 * time. Left and right arrow images appear only where there is a neighbouring slot. Tapping a slot
 * hands that slot to the listener set with setCouponReceiveListener. The list is replaced through
 * setCouponTimes, which redraws every item.
 */
package com.britetec.xinhua.book.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.RandomCouponTime;

import java.util.List;

public class RandomCouponAdapter extends RecyclerView.Adapter<RandomCouponAdapter.ViewHolder> {

    private List<RandomCouponTime> mCouponTimes;
    private OnRandomCouponReceiveListener mCouponReceiveListener;

    public void setCouponTimes(List<RandomCouponTime> couponTimes) {
        this.mCouponTimes = couponTimes;
        notifyDataSetChanged();
    }

    public void setCouponReceiveListener(OnRandomCouponReceiveListener couponReceiveListener) {
        mCouponReceiveListener = couponReceiveListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_random_coupon_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With one slot both arrows are hidden; with three, the first hides only the left arrow
        // and the last hides only the right arrow.
        int itemCount = getItemCount();
        if (position == 0) {
            holder.ivLeft.setVisibility(View.INVISIBLE);
        } else {
            holder.ivLeft.setVisibility(View.VISIBLE);
        }
        if (position == itemCount-1) {
            holder.ivRight.setVisibility(View.INVISIBLE);
        } else {
            holder.ivRight.setVisibility(View.VISIBLE);
        }
        final RandomCouponTime randomCouponTime = mCouponTimes.get(position);
        holder.tvName.setText(randomCouponTime.getNAME());
        holder.tvTime.setText(randomCouponTime.getSECOND_KILL_TIME() + "开始");
        // The listener is read at click time, so a listener set after binding still receives
        // clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCouponReceiveListener != null) {
                    mCouponReceiveListener.onReceiveRandom(randomCouponTime);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return mCouponTimes == null ? 0 : mCouponTimes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        ImageView ivLeft;
        ImageView ivRight;
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvTitle = ((TextView) view.findViewById(R.id.tv_title));
            tvTime = ((TextView) view.findViewById(R.id.tv_time));
            ivLeft = ((ImageView) view.findViewById(R.id.iv_left));
            ivRight = ((ImageView) view.findViewById(R.id.iv_right));
            tvName = ((TextView) view.findViewById(R.id.tv_random_name));
        }
    }

    public interface OnRandomCouponReceiveListener {
        void onReceiveRandom(RandomCouponTime couponTime);
    }
}
