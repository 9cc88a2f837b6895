/*
 * Shows one activity's detail: a swipeable banner of its images plus its name, time, address and
 * price line. newInstance stores the ActiveBean in a field, and onCreateView then inflates the
 * layout and calls initView. initView fills the text views and attaches an ImagePagerAdapter,
 * which reads the same bean to collect banner URLs. Glide loads each URL into a page's ImageView
 * when the pager creates that page.
 */
package com.britetec.xinhua.book.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rd.PageIndicatorView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseFragment;
import com.britetec.xinhua.book.bean.ActiveBean;

import java.util.ArrayList;
import java.util.List;

public class ActiveDetailLeftFragment extends BaseFragment {

    /**
     * Set only by newInstance and not kept in the fragment arguments. When it is null, initView
     * leaves the text views as laid out and the banner adapter has no pages.
     */
    private ActiveBean activeBean;

    private ViewPager bannerViewPager;
    private PageIndicatorView bannerPageIndicatorView;
    private TextView tvName;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvPrice;

    public ActiveDetailLeftFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_active_detail_left, container, false);
        initView(view);
        return view;
    }

    public static ActiveDetailLeftFragment newInstance(ActiveBean activeBean) {

        ActiveDetailLeftFragment fragment = new ActiveDetailLeftFragment();
        fragment.activeBean = activeBean;
        return fragment;
    }

    private void initView(View view) {
        bannerViewPager = (ViewPager) view.findViewById(R.id.bannerViewPager);
        bannerPageIndicatorView = (PageIndicatorView) view.findViewById(R.id.bannerPageIndicatorView);

        // The adapter reads activeBean in its constructor, so the bean must be set before the view
        // is created. The indicator is bound afterwards so it can take its page count from this
        // adapter.
        bannerViewPager.setAdapter(new ImagePagerAdapter());
        bannerPageIndicatorView.setViewPager(bannerViewPager);

        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);

        if(activeBean != null) {
            tvName.setText(activeBean.getTITLE());
            // Null province, city and county names become empty strings so the word null does not
            // appear. For example, a city and county with a null province produce just city +
            // county + address.
            String province = activeBean.getPROVINCE_NAME() == null ? "" : activeBean.getPROVINCE_NAME();
            String city = activeBean.getCITY_NAME() == null ? "" : activeBean.getCITY_NAME();
            String county = activeBean.getCOUNTY_NAME() == null ? "" : activeBean.getCOUNTY_NAME();
            tvAddress.setText(province + city + county + activeBean.getADDRESS());

            tvTime.setText(activeBean.getACTIVITY_TIME());
            // Only an IS_FREE value of 1 shows the free label; any other value shows ¥ followed by
            // the price.
            if(activeBean.getIS_FREE() == 1) {
                tvPrice.setText("免费");
            } else {
                tvPrice.setText("¥" + activeBean.getPRICE());
            }
            // The limit is appended after either branch, so a free activity with LIMIT_NUM 50
            // reads 免费 （限额50人）.
            tvPrice.append(String.format(" （限额%s人）", activeBean.getLIMIT_NUM()));
        }
    }

    /**
     * Pages are the non-empty banner URLs in the order one, two, three, so the count ranges from 0
     * to 3. Null or empty banners are skipped and do not leave blank pages.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        List<String> images = new ArrayList<>();

        public ImagePagerAdapter() {
            if(activeBean != null) {
                if(!TextUtils.isEmpty(activeBean.getBANNER_ONE())) {
                    images.add(activeBean.getBANNER_ONE());
                }
                if(!TextUtils.isEmpty(activeBean.getBANNER_TWO())) {
                    images.add(activeBean.getBANNER_TWO());
                }
                if(!TextUtils.isEmpty(activeBean.getBANNER_THREE())) {
                    images.add(activeBean.getBANNER_THREE());
                }

            }
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new ImageView is created for every page instance. Center-crop fills the pager
            // without distorting the image.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            Glide.with(getContext())
                    .load(images.get(position))
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the ImageView that instantiateItem added, so it can be removed directly.
            container.removeView((View) object);
        }

    }
}
