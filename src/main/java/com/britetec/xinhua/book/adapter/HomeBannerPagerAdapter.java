/*
 * Shows the home banner ads as swipeable pages. Each ad becomes a fresh, center-cropped ImageView;
 * Glide loads its picture, and a tap hands the ad back to the owning HomeFragment's adIntent. The
 * ads list is kept as given and read on every getCount and instantiateItem call.
 */
package com.britetec.xinhua.book.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.britetec.xinhua.book.bean.HomeAdBean;
import com.britetec.xinhua.book.fragment.HomeFragment;

import java.util.List;

/**
 * 首页轮播图adapter，点击交给首页的 adIntent（与首页其他广告位相同）
 */
public class HomeBannerPagerAdapter extends PagerAdapter {

    /**
     * Used both as the Glide lifecycle owner and as the target of banner taps.
     */
    private HomeFragment fragment;
    private List<HomeAdBean.AD> ads;

    public HomeBannerPagerAdapter(HomeFragment fragment, List<HomeAdBean.AD> ads) {
        this.fragment = fragment;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Final so the click listener below can capture this page's ad.
        final HomeAdBean.AD ad = ads.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Binding the request to the fragment ties the load to the fragment's lifecycle.
        Glide.with(fragment).load(ad.getIMAGE()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is not handled here; adIntent decides where the ad leads.
                fragment.adIntent(ad);
            }
        });
        // The page must be added to the container before it is returned, or the ViewPager has
        // nothing to show.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added for this position.
        container.removeView((View) object);
    }
}
