/*
 * Shows the user's coupons in four tabs, each a CouponFragment built with a status code and paged
 * by a ViewPager. setupWithViewPager builds the tabs from the adapter, taking each label from
 * getPageTitle. So the fragment list and the adapter's title list must line up index by index, and
 * together they decide which code each tab shows.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.fragment.CouponFragment;

import java.util.Arrays;
import java.util.List;

public class MyCouponActivity extends BaseActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow uses the same path as the system back key.
                MyCouponActivity.this.onBackPressed();
            }
        });
        tvTitle.setText("优惠券");
        // Codes 0, 2, 3, 1 pair by position with the titles "全部", "已使用", "未使用", "已过期", so the tab
        // at index 1 shows code 2. Reordering either list alone changes which coupons a tab title
        // shows.
        CouponPagerAdapter adapter = new CouponPagerAdapter(getSupportFragmentManager(), Arrays.asList(
                CouponFragment.newInstance(0),
                CouponFragment.newInstance(2),
                CouponFragment.newInstance(3),
                CouponFragment.newInstance(1)
        ));
        mViewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's count and titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * Static, so the adapter holds no reference to the activity and keeps only the fragment list
     * it is given.
     */
    private static class CouponPagerAdapter extends FragmentPagerAdapter {

        private List<String> mTitles = Arrays.asList("全部", "已使用", "未使用", "已过期");
        private List<Fragment> mFragments;

        public CouponPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the title list, so the fragment list needs at least as many
            // entries or getItem fails for the last tabs; both hold four here.
            return mTitles.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
