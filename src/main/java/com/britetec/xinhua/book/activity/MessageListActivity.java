/*
 * Shows the logged-in user's push messages as a vertical list with pull-to-refresh and load-more.
 * getData requests pages of PAGE_SIZE items for the user's id. Its callback parses the envelope,
 * appends the page to messageBeans, hands the whole list to the adapter and advances page. Refresh
 * and load-more share the next page number and the accumulated list: a refresh resets page when it
 * sends the request and clears the list when the response arrives.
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
import com.britetec.xinhua.book.adapter.MessageListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.MessageBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivNoData;

    private XRecyclerView recyclerView;
    private MessageListAdapter messageListAdapter;

    private List<MessageBean> messageBeans = new ArrayList<>();

    /**
     * Next page to fetch, starting at 1; advanced only when a response leaves the list non-empty.
     */
    private int page = 1;
    private int pageNumber;
    private int totalPage;
    /**
     * Fifteen messages per request.
     */
    private static final int PAGE_SIZE = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initView();
        getData(true);
    }


    /**
     * 获取消息推送列表
     *
     * @param isRefresh
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }

        // Needs a logged-in user, because getUser() is dereferenced without a check.
        GetData.getInstance().messageListPage(page, PAGE_SIZE, AppConfig.getInstance().
                getUser().getID(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                //判断是页面刷新还是加载,刷新需要清空列表
                if (isRefresh) messageBeans.clear();

                // Empty JSON array fallback: if the envelope cannot be parsed, Gson yields an
                // empty list, and pageNumber and totalPage keep their previous values.
                String dataList = "[]";
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    dataList = jsonObject.getString("dataList");
                    pageNumber = jsonObject.getInt("pageNumber");
                    totalPage = jsonObject.getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                List<MessageBean> list = gson.fromJson(dataList,
                        new TypeToken<List<MessageBean>>() {
                        }.getType());

                messageBeans.addAll(list);

                // The placeholder appears only when nothing has been loaded at all; an empty later
                // page leaves earlier messages on screen.
                if (messageBeans.size() == 0) {
                    ivNoData.setVisibility(View.VISIBLE);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                } else {
                    ivNoData.setVisibility(View.GONE);

                    // The adapter receives the full accumulated list every time, and
                    // notifyDataSetChanged redraws all rows.
                    messageListAdapter.setMessages(messageBeans);
                    messageListAdapter.notifyDataSetChanged();

                    //对页码值进行累加,便于获得下一页的数据
                    page++;

                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();

                    //当前页码为总的页数时,不能再加载了
                    if (pageNumber == totalPage) {
                        recyclerView.setNoMore(true);//true 加载完成，没有更多数据
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Stops whichever spinner is running; page is unchanged, so a later load-more asks
                // for the same page again.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtils.showToast(MessageListActivity.this, msg);
            }
        });
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("消息推送");
        ivBack = (ImageView) findViewById(R.id.iv_back);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageListAdapter = new MessageListAdapter(this);
        recyclerView.setAdapter(messageListAdapter);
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
        // getData is called only after initView returns, so the callbacks find this view already
        // assigned.
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
    }
}
