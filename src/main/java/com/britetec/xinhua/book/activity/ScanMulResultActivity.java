/*
 * Lists the books that match an ISBN passed in the intent, page by page, for the shop held in
 * AppConfig. search requests 15 results per page and merges them into bookDetails, which is
 * cleared on refresh. It then drops books with zero stock, sorts the rest by stock in descending
 * order and hands the list to ScanMulResultListAdapter. The intent's shopId goes only to the
 * adapter. A no-data image appears when nothing is left, and the cart icon opens CartActivity, or
 * LoginActivity when no user is logged in.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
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
import com.britetec.xinhua.book.adapter.ScanMulResultListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描搜索结果页面
 */
public class ScanMulResultActivity extends BaseActivity implements View.OnClickListener {

    // UI
    private XRecyclerView recyclerView;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView iv_cart;
    private ImageView iv_top;
    private ProgressBar progressBar;

    // data
    private ScanMulResultListAdapter searchResultListAdapter;
    /**
     * Next page to request, counting from 1; reset on refresh and increased only after a response
     * that leaves a non-empty list.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 15;
    private int pageNumber;
    private int totalPage;
    /**
     * Holds the results of every page loaded so far. Each response filters and sorts this whole
     * list again, not only the new page.
     */
    private List<BookDetail> bookDetails = new ArrayList<>();
    private String isbn;
    private String shopId;
    private ImageView ivNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView because initView uses isbn for the title and shopId for the
        // adapter.
        isbn = getIntent().getStringExtra("isbn");
        shopId = getIntent().getStringExtra("shopId");
        setContentView(R.layout.activity_scan_mul_result);
        initView();
        initListener();
        search(true, isbn);
    }

    private void initListener() {
        iv_top.setOnClickListener(this);
        iv_cart.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                search(true, isbn);
            }

            @Override
            public void onLoadMore() {
                search(false, isbn);
            }
        });
        // Sets the footer text shown while the next page loads.
        recyclerView.setFootViewText("加载中", "");
    }

    /**
     * 按 isbn 搜索图书
     * @param isRefresh true重新搜索
     * @param keyword   未使用，搜索始终使用 isbn
     */
    private void search(final boolean isRefresh, String keyword) {
        if (isRefresh){
            page = 1;
            progressBar.setVisibility(View.VISIBLE);
        }
        // The query uses AppConfig's shop ID, not the shopId extra, and always searches by the
        // isbn field.
        GetData.getInstance().bookListByStrOrCode(AppConfig.getInstance().getShopId(this), page, PAGE_SIZE, isbn, null, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                progressBar.setVisibility(View.GONE);
                if(isRefresh) bookDetails.clear();
                String dataList = "[]";
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    dataList = jsonObject.getString("dataList");
                    pageNumber = jsonObject.getInt("pageNumber");
                    totalPage = jsonObject.getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                List<BookDetail> tempList = new Gson().fromJson(dataList, new TypeToken<List<BookDetail>>() {
                }.getType());
                bookDetails.addAll(tempList);

                // When the merged list is empty, the method returns before page++ and setNoMore,
                // so the next load-more asks for the same page again.
                if(bookDetails.size() == 0) { // 没有数据时，显示图片
                    ivNoData.setVisibility(View.VISIBLE);
                    searchResultListAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    return;
                }

                // 查询不到库存的图书，不显示
                Iterator<BookDetail> iterator = bookDetails.iterator();
                while (iterator.hasNext()){
                    if(iterator.next().getStock() == 0) iterator.remove();
                }
                // Checked again after filtering, so a result in which every book has zero stock
                // also shows the no-data image.
                ivNoData.setVisibility(bookDetails.isEmpty() ? View.VISIBLE : View.GONE);

                // 按照库存降序
                Collections.sort(bookDetails, new Comparator<BookDetail>() {
                    @Override
                    public int compare(BookDetail lhs, BookDetail rhs) {
                        if(lhs.getStock()< rhs.getStock()) return 1;
                        else if(lhs.getStock()> rhs.getStock()) return -1;
                        else return 0;
                    }
                });

                searchResultListAdapter.setBookList(bookDetails);
                searchResultListAdapter.notifyDataSetChanged();
                // Reached only when some book with stock is left, and only then does the next
                // load-more move on to the following page.
                page++;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (pageNumber == totalPage) recyclerView.setNoMore(true);
            }

            @Override
            public void onError(String msg) {
                // Stops the refresh and load-more spinners so the user can pull again; bookDetails
                // and page stay as they were.
                progressBar.setVisibility(View.GONE);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtils.showToast(ScanMulResultActivity.this, msg);
            }
        });
    }


    private void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the shopId extra, which may differ from the shop ID that search sends.
        searchResultListAdapter = new ScanMulResultListAdapter(this, shopId);
        recyclerView.setAdapter(searchResultListAdapter);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(isbn);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        iv_cart = (ImageView) findViewById(R.id.iv_cart);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.iv_cart:
                // A null user from AppConfig is taken to mean nobody is logged in, so the user is
                // sent to the login screen instead of the cart.
                if (AppConfig.getInstance().getUser() != null) {
                    Intent intent = new Intent(this, CartActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }


}
