/*
 * Shows a two-column, paged list of group-buy books, with pull-to-refresh and scroll-to-load-more.
 * onCreate builds the views, wires the back button and the list's loading callbacks, then asks for
 * page 1. getData requests one page of PAGE_SIZE items, passing the logged-in user's shop id when
 * there is a user. Its callback parses the page, appends it to groupBuyBeans and advances page.
 * Refresh and load-more share the page counter and the accumulated list, so a refresh resets page
 * before the request and clears the list when the response arrives.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.GroupBuyAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.GroupBuyBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购列表
 */
public class GroupBuyActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivNoData;


    private XRecyclerView recyclerView;
    private GroupBuyAdapter groupBuyAdapter;
    /**
     * Next page to request, starting at 1; reset by a refresh and advanced only after a response
     * leaves the list non-empty.
     */
    private int page = 1;
    /**
     * Page index from the last response; when it equals totalPage the list stops offering
     * load-more.
     */
    private int pageNumber;
    private int totalPage;
    private static final int PAGE_SIZE = 20;    //每页显示多少条列表项

    /**
     * 团购图书数据列表
     */
    private List<GroupBuyBean> groupBuyBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy);
        initView();
        initListener();
        getData(true);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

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

    /**
     * 获取团购列表
     *
     * @param isRefresh
     */
    private void getData(final boolean isRefresh) {
        // Load-more keeps the page counter that the previous success advanced.
        if (isRefresh) page = 1;

        // Stays null when no user is logged in; otherwise it is the user's shop id.
        String groupId = null;
        if (AppConfig.getInstance().getUser() != null) {
            groupId = AppConfig.getInstance().getUser().getSHOP_ID();
        }
        GetData.getInstance().groupBuyBookList(groupId, page, PAGE_SIZE, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                //判断是页面刷新还是加载,刷新需要清空列表
                if (isRefresh) groupBuyBeans.clear();

                // Falls back to an empty JSON array, so if the envelope cannot be parsed Gson
                // yields an empty list. In that case pageNumber and totalPage keep their previous
                // values.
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
                List<GroupBuyBean> list = gson.fromJson(dataList,
                        new TypeToken<List<GroupBuyBean>>() {
                        }.getType());

                //先用本页数据更新列表
                groupBuyAdapter.setGroupBuyBeans(list);
                groupBuyAdapter.notifyDataSetChanged();

                //将本页数据添加到团购图书数据列表
                groupBuyBeans.addAll(list);

                // An empty list after the append means nothing has been loaded at all. Both
                // spinners are stopped here too, so neither stays busy.
                if (groupBuyBeans.size() == 0) {
                    ivNoData.setVisibility(View.VISIBLE);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                } else {
                    ivNoData.setVisibility(View.GONE);

                    //将得到的团购图书信息更新到列表上
                    groupBuyAdapter.setGroupBuyBeans(groupBuyBeans);
                    groupBuyAdapter.notifyDataSetChanged();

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
                // Both spinners are stopped because the same callback serves refresh and
                // load-more; page is not advanced, so the next load-more asks for the same page
                // again.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtils.showToast(GroupBuyActivity.this, msg);
            }
        });
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText(R.string.group_buy);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        groupBuyAdapter = new GroupBuyAdapter(this);
        recyclerView.setAdapter(groupBuyAdapter);

    }
}
