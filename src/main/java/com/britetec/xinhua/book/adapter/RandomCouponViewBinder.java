/*
 * Binds a RandomCoupon feed item: a city label plus a horizontally paging list of its coupon time
 * slots. Each holder owns one RandomCouponAdapter. On every bind that adapter gets this binder's
 * slot listener and the item's time slots. City taps pass the city TextView itself to the
 * OnCityClickListener. Both listeners are fixed at construction and may be null, in which case
 * taps do nothing.
 */
package com.britetec.xinhua.book.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.RandomCoupon;

import me.drakeet.multitype.ItemViewBinder;

public class RandomCouponViewBinder extends ItemViewBinder<RandomCoupon, RandomCouponViewBinder.ViewHolder> {

    private OnCityClickListener mOnCityClickListener;
    private RandomCouponAdapter.OnRandomCouponReceiveListener mCouponReceiveListener;

    public interface OnCityClickListener {
        void onChangeCity(TextView tvCity);
    }

    public RandomCouponViewBinder(OnCityClickListener cityClickListener, RandomCouponAdapter.OnRandomCouponReceiveListener couponReceiveListener) {
        mOnCityClickListener = cityClickListener;
        mCouponReceiveListener = couponReceiveListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_random_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull RandomCoupon item) {
        holder.tvCity.setText(item.city);
        holder.tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCityClickListener != null) {
                    // The view itself is passed, so the listener can act on the label of this row.
                    mOnCityClickListener.onChangeCity(holder.tvCity);
                }
            }
        });
        holder.mAdapter.setCouponReceiveListener(mCouponReceiveListener);
        // setCouponTimes notifies the adapter, so a recycled row redraws with this item's slots.
        holder.mAdapter.setCouponTimes(item.getCouponTimes());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCity;
        RecyclerView rvDate;
        RandomCouponAdapter mAdapter;

        ViewHolder(View view) {
            super(view);
            tvCity = view.findViewById(R.id.tv_city);
            rvDate = view.findViewById(R.id.rv_random_date);
            mAdapter = new RandomCouponAdapter();
            rvDate.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rvDate.setAdapter(mAdapter);
            // The snap helper settles the horizontal list on one slot at a time after a fling.
            new PagerSnapHelper().attachToRecyclerView(rvDate);
        }
    }
}
