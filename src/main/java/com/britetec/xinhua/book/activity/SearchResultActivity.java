/*
 * Shows the books matching the keyword passed in the "keyword" extra, one page of PAGE_SIZE items
 * at a time, in a pull-to-refresh list. onCreate runs the first search as a refresh; pulling down
 * repeats that from page 1, and scrolling to the end requests the page held in page. Each response
 * is a JSON object whose dataList array is appended to bookDetails, which the adapter displays. A
 * cart button opens the cart or, without a logged-in user, the login screen; another button
 * scrolls back to the top.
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
import com.britetec.xinhua.book.adapter.SearchResultListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener{
    private ImageView ivBack;
    private ImageView iv_cart;
    private ImageView iv_top;
    private ImageView ivNoData;
    private TextView tvTitle;
    private String keyword;
    private XRecyclerView recyclerView;
    private SearchResultListAdapter searchResultListAdapter;
    private ProgressBar progressBar;
    /**
     * Next page to request: reset to 1 on refresh and advanced after each response that leaves
     * bookDetails non-empty.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 15;

    /**
     * Accumulates every loaded page; the adapter is given this same list.
     */
    private List<BookDetail> bookDetails = new ArrayList<BookDetail>();
    /**
     * Page numbers reported by the last parsed response, compared to decide when to stop loading
     * more.
     */
    private int pageNumber;
    private int totalPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which puts it in the title.
        keyword = getIntent().getStringExtra("keyword");
        setContentView(R.layout.activity_search_result);
        initView();
        initListener();
        search(true, keyword);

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
                search(true,keyword);
            }

            @Override
            public void onLoadMore() {
                search(false,keyword);

            }
        });
    }

    /**
     * The keyword parameter shadows the field; every caller here passes the field.
     */
    private void search(final boolean isRefresh,String keyword) {
        if (isRefresh)  {
            page = 1;
            progressBar.setVisibility(View.VISIBLE);
        }
        GetData.getInstance().bookListByStrOrCode(null, page, PAGE_SIZE, null, keyword, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                progressBar.setVisibility(View.GONE);
                // Clearing inside the callback rather than before the request keeps the old rows
                // visible until the new first page arrives.
                if (isRefresh)
                    bookDetails.clear();
                JSONObject jsonObject;
                // Default used when the response is not the expected object: Gson then parses an
                // empty array and nothing is appended, while pageNumber and totalPage keep their
                // previous values.
                String dataList = "[]";
                try {
                    jsonObject = new JSONObject(data.toString());
                    dataList = jsonObject.getString("dataList");
                    pageNumber = jsonObject.getInt("pageNumber");
                    totalPage = jsonObject.getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                List<BookDetail> temp = gson.fromJson(dataList, new TypeToken<List<BookDetail>>(){}.getType());
                bookDetails.addAll(temp);
                // With nothing loaded in total, the no-data image is shown and page is left
                // unchanged; both completion calls are still made so neither loading indicator
                // stays on.
                if (bookDetails.size() == 0) {
                    ivNoData.setVisibility(View.VISIBLE);
                    searchResultListAdapter.notifyDataSetChanged();
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    return;
                }
                ivNoData.setVisibility(View.GONE);
                searchResultListAdapter.setResults(bookDetails);
                searchResultListAdapter.notifyDataSetChanged();
                // Example: a refresh answered with pageNumber 1 and totalPage 3 sets page to 2, so
                // the next load-more asks for page 2; the response with pageNumber 3 then turns
                // loading off.
                page++;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (pageNumber == totalPage) {
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Failures leave bookDetails and page untouched, so the next scroll retries the
                // same page.
                progressBar.setVisibility(View.GONE);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtils.showToast(SearchResultActivity.this, errorMsg);
            }
        });
    }

    private void initView() {
        recyclerView = (XRecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchResultListAdapter = new SearchResultListAdapter(this);
        recyclerView.setAdapter(searchResultListAdapter);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText(keyword);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        iv_cart = (ImageView) findViewById(R.id.iv_cart);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cart:
                // Cart access needs a logged-in user; otherwise the login screen opens instead.
                if (AppConfig.getInstance().getUser() != null) {
                    Intent intent = new Intent(this, com.britetec.xinhua.book.activity.CartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, com.britetec.xinhua.book.activity.LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }
}
