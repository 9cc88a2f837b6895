/*
 * Binds a CouponShop to the compact shop layout for a MultiType list, writing only its shopName
 * into the single text view. The same layout also serves the shop rows of CouponAdapter.
 */
package com.britetec.xinhua.book.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.CouponShop;

import me.drakeet.multitype.ItemViewBinder;

public class CouponShopSimpleViewBinder extends ItemViewBinder<CouponShop, CouponShopSimpleViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        View view = inflater.inflate(R.layout.item_coupon_shop_simple, group, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CouponShop couponShop) {
        // No click handling is attached, so these rows are display-only.
        holder.tvShop.setText(couponShop.shopName);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvShop;

        ViewHolder(View view) {
            super(view);
            tvShop = (TextView) view.findViewById(R.id.tv_shop);
        }
    }
}
