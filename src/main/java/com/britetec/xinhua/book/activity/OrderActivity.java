/*
 * Five order lists sit in a ViewPager linked to a TabLayout. initView builds one OrderListFragment
 * per status and hands them to a FragmentPagerAdapter whose titles are a fixed list in the same
 * order. It then selects the tab named by the "index" extra. The fragment list and the title list
 * must keep the same length and order, since getCount uses the fragments while getPageTitle
 * indexes the titles.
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
import com.britetec.xinhua.book.fragment.OrderListFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 我的订单：按订单状态分页签，"index" 为打开时选中的页签（0 全部，1 待付款，2 已付款，3 已发货，4 已完成）
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initView();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvTitle.setText(R.string.my_order);

        // 页签顺序与订单状态：-1 全部，0 待付款，1 已付款，2 已发货，3 已完成
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(
                OrderListFragment.newInstance(-1),
                OrderListFragment.newInstance(0),
                OrderListFragment.newInstance(1),
                OrderListFragment.newInstance(2),
                OrderListFragment.newInstance(3)
        ));
        viewPager.setAdapter(adapter);
        // setupWithViewPager takes the tab labels from getPageTitle, so it must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        // Defaults to 0, the all-orders tab. ViewPager clamps values out of range, so 7 lands on
        // the last tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private static class OrderPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab labels by position, matching the order of the fragments passed in.
         */
        private List<String> mTitles = Arrays.asList("全部", "待付款", "已付款", "已发货", "已完成");
        private List<Fragment> mFragments;

        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is attached
            // yet. After recreation it reuses the restored fragments, not these instances.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }
}
