/*
 * Shows a mixed list in which MyCoupon entries are drawn as coupon cards and every other entry is
 * drawn as a shop name row. getItemViewType picks the layout from each item's class, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder then casts the item again
 * using the same test. Coupon cards forward taps on the tips view and on the whole card to an
 * OnCouponClickListener, and setItems replaces the list and redraws it.
 */
package com.britetec.xinhua.book.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.bean.Coupon;
import com.britetec.xinhua.book.bean.CouponShop;
import com.britetec.xinhua.book.bean.MyCoupon;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnCouponClickListener mOnCouponClickListener;

    /**
     * onClickTips gets the inner Coupon, while onClickDetail gets the wrapper's ID and discount
     * amount rather than a Coupon.
     */
    public interface OnCouponClickListener {
        void onClickTips(Coupon bean);
        void onClickDetail(String id, double dis);
    }

    public void setItems(List<Object> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * These values only need to differ from each other; they tag the two holder kinds between
     * getItemViewType and the create and bind steps.
     */
    private final int TYPE_COUPON = 12;
    private final int TYPE_SHOP = 13;

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a MyCoupon falls to the shop type and is later cast to CouponShop,
        // so the list must hold only these two classes.
        return mItems.get(position) instanceof MyCoupon ? TYPE_COUPON : TYPE_SHOP;
    }

    public CouponAdapter(OnCouponClickListener listener) {
        mOnCouponClickListener = listener;
    }
    /**
     * Drops trailing zeros and keeps up to two decimals, e.g. 10.0 prints as 10 and 5.5 as 5.5.
     */
    private DecimalFormat mDf = new DecimalFormat("#.##");
    private List<Object> mItems;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_COUPON) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_shop_simple, parent, false);
            return new ShopViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_COUPON) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final MyCoupon bean = (MyCoupon) mItems.get(position);
            final Coupon coupon = bean.getXhCoupon();
            // Copies the wrapper's discount onto the inner Coupon, so the Coupon passed to
            // onClickTips carries the same amount shown on the card.
            coupon.setDISCOUNT_AMOUNT(bean.getDISCOUNT_AMOUNT());
            int imgType = coupon.getIMAGE_TYPE();
            // Image types 1, 2 and 3 pick backgrounds 04, 03 and 02; any other value keeps this
            // default of 01.
            int imgBg = R.drawable.img_juan_bj_01;
            switch (imgType) {
                case 1 :
                    imgBg = R.drawable.img_juan_bj_04;
                    break;
                case 2 :
                    imgBg = R.drawable.img_juan_bj_03;
                    break;
                case 3 :
                    imgBg = R.drawable.img_juan_bj_02;
                    break;
                default: break;
            }
            viewHolder.mIvBg.setImageResource(imgBg);
            viewHolder.title.setText(coupon.getNAME());
            // The currency sign is wrapped in a small tag so it renders smaller than the amount.
            viewHolder.money.setText(Html.fromHtml(String.format("<small>¥</small>%s", mDf.format(bean.getDISCOUNT_AMOUNT()))));
            viewHolder.tvLimit.setText(String.format("满%s元可用", mDf.format(bean.getMIN_LIMIT_AMOUNT())));
            try {
                // Keeps the first 16 characters of each time; a null or shorter string throws, and
                // the catch then shows the label with no range.
                viewHolder.date.setText(String.format("%s~%s", coupon.getUSE_START_TIME().substring(0, 16), coupon.getUSE_END_TIME().substring(0, 16)));
            } catch (Exception e) {
                viewHolder.date.setText("有效日期：");
            }
            viewHolder.tvTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCouponClickListener != null) {
                        mOnCouponClickListener.onClickTips(coupon);
                    }
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCouponClickListener != null) {
                        mOnCouponClickListener.onClickDetail(bean.getID(), bean.getDISCOUNT_AMOUNT());
                    }
                }
            });
        } else {
            // Shop rows only set the name and get no click handler.
            CouponShop bean = (CouponShop) mItems.get(position);
            ((ShopViewHolder) holder).tvShop.setText(bean.shopName);
        }

    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvBg;
        TextView title;
        TextView date;
        TextView money;
        ImageView ivInvalid;
        TextView tvTips;
        TextView tvLimit;

        ViewHolder(View view) {
            super(view);
            mIvBg = (ImageView) view.findViewById(R.id.iv_card);
            title = (TextView) view.findViewById(R.id.tv_title);
            date = (TextView) view.findViewById(R.id.tv_date);
            money = (TextView) view.findViewById(R.id.tv_money);
            ivInvalid = (ImageView) view.findViewById(R.id.iv_invalid);
            tvTips = (TextView) view.findViewById(R.id.tv_tips);
            tvLimit = (TextView) view.findViewById(R.id.tv_limit);
        }
    }

    static class ShopViewHolder extends RecyclerView.ViewHolder {

        TextView tvShop;

        ShopViewHolder(View view) {
            super(view);
            tvShop = (TextView) view.findViewById(R.id.tv_shop);
        }
    }
}
