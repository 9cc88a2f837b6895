/*
 * Lists the special topics for the shop id stored in AppConfig, with pull-to-refresh. onCreate
 * builds the views, wires the back button and the refresh listener, then runs the first fetch.
 * Each refresh repeats the same fetch, and Gson parses the reply, a JSON array, into the adapter's
 * list. An empty or missing list shows a no-data image instead.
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
import com.britetec.xinhua.book.adapter.SpecialTopicListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.SpecialTopicBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;

import java.util.List;

public class SpecialTopicActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    private XRecyclerView recyclerView;
    private SpecialTopicListAdapter specialTopicListAdapter;
    private List<SpecialTopicBean> specialTopicBeans;
    private ImageView ivNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic);
        initView();
        initListener();
        getData();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        // Pull-to-refresh runs getData again. Loading more is disabled in initView, so onLoadMore
        // is left empty.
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

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText("专题");
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        specialTopicListAdapter = new SpecialTopicListAdapter(this);
        recyclerView.setAdapter(specialTopicListAdapter);
        // getData takes no paging arguments and gets the whole list in one request, so the
        // load-more footer is turned off.
        recyclerView.setLoadingMoreEnabled(false);
        ivNoData=(ImageView)findViewById(R.id.iv_no_data);
    }

    private void getData() {
        GetData.getInstance().specialList(AppConfig.getInstance().getShopId(this), new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // refreshComplete runs on both success and error, so the refresh header always
                // stops.
                recyclerView.refreshComplete();
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds SpecialTopicBean
                // objects and not untyped maps.
                specialTopicBeans = gson.fromJson(obj.toString(), new TypeToken<List<SpecialTopicBean>>() {
                }.getType());
                // A null result or zero items shows the no-data image. In that case the adapter
                // keeps whatever list it already had.
                if (specialTopicBeans != null && specialTopicBeans.size() != 0) {
                    ivNoData.setVisibility(View.GONE);
                    specialTopicListAdapter.setSpecialTopicBeans(specialTopicBeans);
                    specialTopicListAdapter.notifyDataSetChanged();
                } else {
                    ivNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String err) {
                // An error only ends the refresh; the current list and the no-data image stay as
                // they were.
                recyclerView.refreshComplete();

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
