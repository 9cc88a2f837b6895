/*
 * Shows the current shop's news items as a paged list in an XRecyclerView with pull-to-refresh and
 * load-more. getData requests page "page" of 20 items through GetData.infoListPage. A refresh
 * starts again at page 1 and replaces the list, while load-more appends to it. Each successful
 * response is parsed into InfoBean objects and handed to the adapter, and page moves forward by
 * one. When the server's pageNumber equals totalPage, the list stops offering more.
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
import com.britetec.xinhua.book.adapter.SaleNewsListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.InfoBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新华动态
 */
public class SaleNewsActivity extends BaseActivity implements View.OnClickListener {
    // UI
    private ImageView ivBack;
    private TextView tvTitle;
    private XRecyclerView recyclerView;


    // data
    private SaleNewsListAdapter saleNewsListAdapter;
    /**
     * Next page to request, counting from 1; reset to 1 on refresh and increased after each
     * successful load.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 20;
    /**
     * Current page and page count from the last response; the two are compared to decide when
     * load-more ends.
     */
    private int pageNumber;
    private int totalPage;
    private List<InfoBean> infoBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_news);
        initView();
        initListener();
        getData(true);

    }

    private void getData(final boolean isRefresh) {
        if (isRefresh) page = 1;
        GetData.getInstance().infoListPage(AppConfig.getInstance().getShopId(this), page, PAGE_SIZE, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Cleared inside the callback rather than before the request, so the old items
                // stay visible until the new page arrives.
                if (isRefresh) infoBeanList.clear();
                // Stays "[]" if the response or its dataList field can't be read, so fromJson then
                // yields an empty list and nothing is added.
                String dataList = "[]";
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    dataList = jsonObject.getString("dataList");
                    pageNumber = jsonObject.getInt("pageNumber");
                    totalPage = jsonObject.getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                List<InfoBean> temp = new Gson().fromJson(dataList, new TypeToken<List<InfoBean>>() {
                }.getType());
                infoBeanList.addAll(temp);
                saleNewsListAdapter.setInfoBeans(infoBeanList);
                saleNewsListAdapter.notifyDataSetChanged();
                page++;
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                // For example, with totalPage 3 the response for page 3 turns load-more off; by
                // then page has already moved on to 4.
                if(pageNumber == totalPage) recyclerView.setNoMore(true);
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText(R.string.sale_news);

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        saleNewsListAdapter = new SaleNewsListAdapter(this);
        recyclerView.setAdapter(saleNewsListAdapter);
        recyclerView.setLoadingMoreProgressStyle(13);
        // Pull-down reloads from page 1 and replaces the list; scrolling to the end requests the
        // next page and appends it.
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

    private void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
