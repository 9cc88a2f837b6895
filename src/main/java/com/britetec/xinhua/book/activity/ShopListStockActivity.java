/*
 * Shows which shops hold stock of the book passed in the "detail" extra and lets the user add
 * copies from one of them to the cart. The stock list is fetched once in onCreate and again on
 * every pull-to-refresh, with load-more turned off. Tapping a shop opens ChooseBookNumDailog with
 * the book, that stock entry and the "type" extra, and addCart sends the chosen quantity for the
 * current user, closing the screen on success.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.ShopListStockAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.ShopStockBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.dialog.ChooseBookNumDailog;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.OnItemClickListener;
import com.britetec.xinhua.book.utils.Common;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.List;

// 商店里的有存货的列表
public class ShopListStockActivity extends BaseActivity implements OnItemClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private XRecyclerView recyclerView;

    private BookDetail bookDetail;
    private ShopListStockAdapter shopListStockAdapter;
    /**
     * Last parsed stock list; onItemClick indexes it with adapter positions, which lines up
     * because the adapter is given this same list.
     */
    private List<ShopStockBean> shopStockBeanList;

    private ImageView ivNoData;
    private ProgressBar progressBar;
    /**
     * Passed through unchanged to the quantity dialog; 0 when the extra is absent.
     */
    private int type = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list_stock);
        bookDetail = (BookDetail) getIntent().getSerializableExtra("detail");
        type = getIntent().getIntExtra("type",0);
        initView();
        getData();
    }
    private void getData() {
        // Without a book there is nothing to query, and the progress bar and refresh indicator are
        // left as they are.
        if (bookDetail == null) {
            return;
        }
        GetData.getInstance().getStockByBookId(bookDetail.getID(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                progressBar.setVisibility(View.GONE);
                recyclerView.refreshComplete();
                Gson gson = new Gson();
                shopStockBeanList = gson.fromJson(data.toString(), new TypeToken<List<ShopStockBean>>() {
                }.getType());
                // An empty or null result shows the "无库存" notice but is still passed to the
                // adapter, so any earlier rows are replaced.
                if (shopStockBeanList == null || shopStockBeanList.size() == 0) {
                    Common.showContent(ShopListStockActivity.this, "无库存");

                }
                shopListStockAdapter.setShopBeans(shopStockBeanList);
                shopListStockAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg) {
                progressBar.setVisibility(View.GONE);
                recyclerView.refreshComplete();
                // Failures are reported with the same out-of-stock notice as an empty result, and
                // the last list stays in place.
                Common.showContent(ShopListStockActivity.this, "无库存");
            }
        });
    }
    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(R.string.choose_shop);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivNoData = (ImageView)findViewById(R.id.iv_no_data);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shopListStockAdapter = new ShopListStockAdapter(this,this);
        recyclerView.setAdapter(shopListStockAdapter);
        // Only pull-to-refresh is used, since getData requests the whole list without paging.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * Requires a logged-in user, as the user is read without a null check; the fifth argument is
     * always 0 here and the shop is identified by the stock entry's ID.
     */
    public void addCart(final int bookNum, ShopStockBean shopStockBean) {
        GetData.getInstance().aaShopCars(AppConfig.getInstance().getUser().getID(), bookDetail.getID(), shopStockBean.getID(), bookNum, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(ShopListStockActivity.this, "已添加至购物车");
                // Closing after success returns the user to the screen that opened this one.
                finish();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(ShopListStockActivity.this, errorMsg);
            }
        });
    }


    @Override
    public void onItemClick(int position) {
        // The dialog needs the book, so taps are ignored without one.
        if (bookDetail == null)
        return;
        ChooseBookNumDailog chooseBookNumDailog = new ChooseBookNumDailog(this,bookDetail,shopStockBeanList.get(position),type);
        chooseBookNumDailog.show();
    }
}
