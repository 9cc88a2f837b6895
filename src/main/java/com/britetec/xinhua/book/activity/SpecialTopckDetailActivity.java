/*
 * Shows one special topic. The title comes from the starting intent, and the topic id drives a
 * single network request. Gson parses the JSON reply into a header image and a two-column book
 * grid. onCreate must call initView before getData, because the callback writes to the progress
 * bar, header image and adapter created there. The back button is the only click handled.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.SpecialTopicDetailListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.SpecialTopicDetail;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;

public class SpecialTopckDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private SpecialTopicDetailListAdapter detailListAdapter;
    private SpecialTopicDetail specialTopicDetail;
    private String id;
    private String title;
    private ImageView ivTop;

    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topck_detail);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        initView();
        initListener();
        getData();
    }

    /**
     * Both outcomes hide the progress bar. On error nothing else changes, so the grid stays empty
     * and the header image is never loaded.
     */
    private void getData() {
        GetData.getInstance().specialDetail(id, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                progressBar.setVisibility(View.GONE);
                Gson gson = new Gson();
                // The reply object is turned into text and parsed as one topic; a null result
                // skips every view update.
                specialTopicDetail = gson.fromJson(obj.toString(), SpecialTopicDetail.class);
                if(specialTopicDetail!=null) {
                    // The header image is loaded only when the topic has a non-empty TOP_IMAGE;
                    // otherwise the view is left untouched.
                    if (!TextUtils.isEmpty(specialTopicDetail.getTOP_IMAGE()))
                        Glide.with(SpecialTopckDetailActivity.this).load(specialTopicDetail.getTOP_IMAGE()).into(ivTop);

                    // The adapter takes the book list as it is and is told the whole data set
                    // changed, so the grid redraws every cell.
                    detailListAdapter.setBookList(specialTopicDetail.getBookList());
                    detailListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String err) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivTop = (ImageView) findViewById(R.id.iv_top);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The grid lays the books out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        detailListAdapter = new SpecialTopicDetailListAdapter(this);
        recyclerView.setAdapter(detailListAdapter);
        progressBar=(ProgressBar)findViewById(R.id.progressbar);

        // Nested scrolling is turned off for the grid, so it does not share scroll events with a
        // nested-scrolling parent in the layout.
        recyclerView.setNestedScrollingEnabled(false);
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
