/*
 * Shows a shop's sales ranking as a paged, pull-to-refresh list. onCreate reads the shop id from
 * the intent, builds the views and listeners, then loads the first page. getData fetches one page
 * at a time into the shared bookDetails list, and both the refresh and load-more gestures call it.
 * The back button closes the screen.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.RankListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of books requested per page.
     */
    private static final int PAGE_SIZE=20;
    private ImageView ivBack;
    private TextView tvTitle;
    private XRecyclerView recyclerView;

    private RankListAdapter rankListAdapter;

    private String shopId;
    /**
     * Next page to request; reset to 1 on refresh and advanced after each successful load.
     */
    private int page=1;
    /**
     * Current and last page numbers reported by the server; comparing them decides when loading
     * more stops.
     */
    private int pageNumber;
    private int totalPage;

    private List<BookDetail> bookDetails =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        shopId=getIntent().getStringExtra("shopId");
        initView();
        initListener();
        getData(true);
    }

    /**
     * With isRefresh true the list restarts at page 1 and is replaced; with false the next page is
     * appended.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh){
            page=1;
        }
        GetData.getInstance().bookRankList(shopId, page, PAGE_SIZE, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (isRefresh){
                    // Clearing only once the response arrives keeps the old rows visible while the
                    // request is pending.
                    bookDetails.clear();
                }
                // Falls back to an empty array, so a response missing dataList adds no rows but
                // still ends the loading indicators below.
                String json="[]";
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    json= jsonObject.getString("dataList");
                    pageNumber=jsonObject.getInt("pageNumber");
                    totalPage=jsonObject.getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson=new Gson();
                List<BookDetail> list= gson.fromJson(json,new TypeToken<List<BookDetail>>(){}.getType());
                bookDetails.addAll(list);
                rankListAdapter.setBookDetails(bookDetails);
                rankListAdapter.notifyDataSetChanged();
                // Advanced only on success, so a failed load-more requests the same page again.
                page++;
                // Both indicators are ended whichever gesture started the load.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();

                // For example, pageNumber 3 of totalPage 3 disables further load-more.
                if (pageNumber==totalPage){
                    recyclerView.setNoMore(true);
                }
            }

            @Override
            public void onError(String msg) {
                // Page is left unchanged here, so the next attempt retries the same page.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtils.showToast(RankActivity.this, msg);
            }
        });
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText(R.string.sell_rank);

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankListAdapter = new RankListAdapter(this);
        recyclerView.setAdapter(rankListAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
        }
    }
}
