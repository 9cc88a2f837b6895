/*
 * Shows one book's details in three swipeable tabs and handles the buy-now, add-to-cart and
 * open-cart actions. onCreate reads the book id from the launching intent, binds the views, then
 * asks GetData for the detail. Only when that callback parses a BookDetail are the fragment list
 * built, the pager adapter attached, the tab widths adjusted and the share fields filled. The
 * action handlers read the same bookDetail field, so until the request succeeds the buy and add
 * buttons return without doing anything, once the login check has passed.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.ShopStockBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.dialog.ChooseBookNumDailog;
import com.britetec.xinhua.book.fragment.BookCommodityFragment;
import com.britetec.xinhua.book.fragment.BookDetailFragment;
import com.britetec.xinhua.book.fragment.BookRecommendFragment;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.Common;
import com.britetec.xinhua.book.utils.DensityUtil;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BookDetailActivity extends BaseActivity implements View.OnClickListener {
    private String bookId;
    private String shopId;

    private ViewPager    viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    private ImageView ivBack;
    private ImageView            share;
    private TextView tvBuyNow;
    private RelativeLayout rlCart;
    private TextView tvAddCart;
    private BookDetail bookDetail;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        // Both extras are null if the caller did not put them.
        bookId = getIntent().getStringExtra("id");
        shopId = getIntent().getStringExtra("shopId");
        // initView runs first because the data callback and initListener both use the views it
        // looks up.
        initView();
        getData();
        initListener();
    }

    private void initListener() {
        tvBuyNow.setOnClickListener(this);
        rlCart.setOnClickListener(this);
        tvAddCart.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The shop id sent with the request comes from AppConfig. It is a local variable that
        // hides the field read from the intent.
        String shopId = AppConfig.getInstance().getShopId(this);
        GetData.getInstance().bookDetailById(bookId, shopId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The spinner is hidden on both success and error, so a failed load leaves an
                // empty pager with no message.
                progressBar.setVisibility(View.GONE);
                Gson      gson = new Gson();
                // The callback's data is read as JSON text through toString(). If parsing yields
                // null, nothing below runs and the pager stays empty.
                bookDetail = gson.fromJson(data.toString(), BookDetail.class);
                if (bookDetail != null) {
                    fragments = new ArrayList<>();
                    fragments.add(BookCommodityFragment.newInstance(bookDetail));
                    fragments.add(BookDetailFragment.newInstance(bookDetail));
                    // The recommendation tab receives only the value of getFL(), not the whole
                    // detail.
                    fragments.add(BookRecommendFragment.newInstance(bookDetail.getFL()));

                    // The adapter reads the fragments field, so the list must be complete before
                    // the adapter is set.
                    viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                    // The tabs exist once the adapter is set.
                    setTabLine(tabLayout, 12, 12);
                    // These store the link, title and intro that the share board uses when it is
                    // opened.
                    shareUrl = bookDetail.getShareUrl();
                    shareTitle = bookDetail.getSM();
                    shareDescription = bookDetail.getShareUrlIntro();
                }
            }

            @Override
            public void onError(String msg) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvBuyNow = (TextView) findViewById(R.id.tv_buy_now);
        rlCart = (RelativeLayout) findViewById(R.id.rl_cart);
        tvAddCart = (TextView) findViewById(R.id.tv_add_cart);
        share = (ImageView) findViewById(R.id.share);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                // mShareAction is inherited. The board opens with menu items drawn without a
                // background shape.
                mShareAction.open(config);
            }
        });
        // Linking the tabs here, before any adapter exists, creates no tabs yet. They appear when
        // getData sets the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Reaches the TabLayout's private "mTabStrip" field through reflection and reshapes each tab.
     * Every child loses its padding and gets width 0 with weight 1, so all tabs split the strip
     * equally, and each gets start and end margins converted from dip to pixels, for example 12
     * and 12 from getData. If the field is missing or unreadable, the exception is printed and the
     * tabs keep their default layout.
     */
    public void setTabLine(TabLayout tabLayout, int leftDip, int rightDip) {
        Class      tabLayoutClass = tabLayout.getClass();
        Field      tabStrip       = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab   = (LinearLayout) tabStrip.get(tabLayout);
            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(DensityUtil.dip2px(this, leftDip));
                params.setMarginEnd(DensityUtil.dip2px(this, rightDip));
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // All three buttons need a logged-in user. Without one, the click only opens the login
        // screen.
        if (AppConfig.getInstance().getUser() == null) {
            //未登录，
            startActivity(new Intent(BookDetailActivity.this, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_add_cart:
                //加入购物车
                if (bookDetail == null) {
                    return;
                }
                // A positive TYPE means the book is sold from the current shop: stock is checked
                // and a quantity dialog opens for that shop. Otherwise the user picks a shop from
                // ShopListStockActivity. For example, TYPE 1 with STOCK 0 only shows the
                // out-of-stock toast.
                if (bookDetail.getTYPE() > 0) {
                    if (bookDetail.getSTOCK() < 1) {
                        Common.showContent(this, "库存不足");
                        return;
                    }
                    if (bookDetail != null) {
                        // The final argument 1 marks the dialog as adding to the cart. Buy-now
                        // passes 0.
                        ChooseBookNumDailog dailog = new ChooseBookNumDailog(BookDetailActivity.this, bookDetail, new ShopStockBean(AppConfig.getInstance().getShopId(this), AppConfig.getInstance().getShopName(this), bookDetail.getSTOCK()), 1);
                        dailog.show();
                    }
                } else {
                    //进入选择店铺库存
                    Intent intent = new Intent(this, ShopListStockActivity.class);
                    intent.putExtra("detail", bookDetail);
                    // The "type" extra follows the same convention as the dialog: 1 here for the
                    // cart, 0 for buy-now.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_buy_now:
                //立即购买
                if (bookDetail == null) {
                    return;
                }
                if (bookDetail.getTYPE() > 0) {
                    if (bookDetail.getSTOCK() < 1) {
                        Common.showContent(this, "库存不足");
                        return;
                    }
                    if (bookDetail != null) {
                        ChooseBookNumDailog dailog = new ChooseBookNumDailog(BookDetailActivity.this, bookDetail, new ShopStockBean(AppConfig.getInstance().getShopId(this), AppConfig.getInstance().getShopName(this), bookDetail.getSTOCK()), 0);
                        dailog.show();
                    }
                } else {
                    //进入选择店铺库存
                    Intent intent1 = new Intent(this, ShopListStockActivity.class);
                    intent1.putExtra("detail", bookDetail);
                    intent1.putExtra("type", 0);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_cart:
                //进入购物车
                Intent intent = new Intent(this, CartActivity.class);
                // The cart screen is opened with type 0.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * @describe 有3个碎片，所以重写它的子类 适配器
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * There are three fixed titles, and getPageTitle indexes them by position, so the fragment
         * list must not grow past three.
         */
        private String[] tabTitles = { "商品","详情", "推荐"};

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Before the detail loads, fragments is null, so the pager reports zero pages instead
            // of throwing.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
