/*
 * Binds a Coupon to a coupon card for a MultiType list and routes taps to an
 * OnCouponClickListener. It picks the card background from the image type and formats the
 * discount, the spending threshold and the validity range. Taps on the tips view and on the whole
 * card go to separate callbacks. It draws the same card as the coupon branch of CouponAdapter, but
 * takes a plain Coupon and passes that object to both callbacks.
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

import java.text.DecimalFormat;

import me.drakeet.multitype.ItemViewBinder;

public class CouponViewBinder extends ItemViewBinder<Coupon, CouponViewBinder.ViewHolder> {

    private OnCouponClickListener mOnCouponClickListener;

    /**
     * Both callbacks receive the bound Coupon itself; if the listener is null, taps are ignored.
     */
    public interface OnCouponClickListener {
        void onClickTips(Coupon bean);
        void onClickDetail(Coupon bean);
    }

    public CouponViewBinder(OnCouponClickListener listener) {
        mOnCouponClickListener = listener;
    }

    /**
     * Prints at most two decimals with no trailing zeros, so 20.0 shows as 20.
     */
    private DecimalFormat mDf = new DecimalFormat("#.##");

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup group) {
        View view = inflater.inflate(R.layout.item_coupon, group, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Coupon bean) {
        int imgType = bean.getIMAGE_TYPE();
        int imgBg = R.drawable.img_juan_bj_01;
        // Types 1, 2 and 3 map to backgrounds 04, 03 and 02; any other type, including 0, keeps
        // background 01.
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
        holder.mIvBg.setImageResource(imgBg);
        holder.title.setText(bean.getNAME());
        holder.money.setText(Html.fromHtml(String.format("<small>¥</small>%s", mDf.format(bean.getDISCOUNT_AMOUNT()))));
        // The threshold amount goes into the fixed template with the same formatting as the
        // discount.
        holder.tvLimit.setText(String.format("满%s元可用", mDf.format(bean.getMIN_LIMIT_AMOUNT())));
        try {
            // substring(0, 16) keeps the first 16 characters of each time; a missing or shorter
            // value throws, and the catch shows only the label.
            holder.date.setText(String.format("%s~%s", bean.getUSE_START_TIME().substring(0, 16), bean.getUSE_END_TIME().substring(0, 16)));
        } catch (Exception e) {
            holder.date.setText("有效日期：");
        }
        // Listeners are set again on each bind, so a recycled card always reports the coupon it
        // currently shows.
        holder.tvTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCouponClickListener != null) {
                    mOnCouponClickListener.onClickTips(bean);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCouponClickListener != null) {
                    mOnCouponClickListener.onClickDetail(bean);
                }
            }
        });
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
}
