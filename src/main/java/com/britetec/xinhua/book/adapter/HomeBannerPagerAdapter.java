package com.britetec.xinhua.book.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.britetec.xinhua.book.activity.CouponActivity;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.ProgressWebViewActivity;
import com.britetec.xinhua.book.activity.SpecialTopckDetailActivity;
import com.britetec.xinhua.book.bean.HomeAdBean;
import com.britetec.xinhua.book.global.AppConfig;

import java.util.List;

/**
 * 首页轮播图adapter，点击按广告类型跳转（与首页其他广告位相同）
 */
public class HomeBannerPagerAdapter extends PagerAdapter {

    private Context context;
    private List<HomeAdBean.AD> ads;

    public HomeBannerPagerAdapter(Context context, List<HomeAdBean.AD> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final HomeAdBean.AD ad = ads.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(ad.getIMAGE()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adIntent(ad);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * 类型1网页，2专题详情，3优惠券（未登录先登录），其他不跳转
     */
    private void adIntent(HomeAdBean.AD ad) {
        switch (ad.getTYPE()) {
            case 1:
                Intent intent1 = new Intent(context, ProgressWebViewActivity.class);
                intent1.putExtra("url", ad.getDETAILURL());
                context.startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(context, SpecialTopckDetailActivity.class);
                intent2.putExtra("id", ad.getOBJECT_ID());
                intent2.putExtra("title", ad.getTITLE());
                context.startActivity(intent2);
                break;
            case 3:
                if (AppConfig.getInstance().getUser() != null) {
                    context.startActivity(new Intent(context, CouponActivity.class));
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                break;
        }
    }
}
