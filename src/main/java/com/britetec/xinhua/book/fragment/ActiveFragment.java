/*
 * Shows the shop's activity list as a paged, pull-to-refresh list. getData requests one page for
 * the current shop and merges the result into activeBeans, which the adapter displays. It then
 * advances the page counter and resets the list's refresh and load-more indicators. Pull-down
 * calls getData(true), which restarts at page 1 and replaces the list. Scrolling to the end calls
 * getData(false), which appends the next page until the server's page number reaches its total.
 */
package com.britetec.xinhua.book.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.ActiveListAdapter;
import com.britetec.xinhua.book.base.BaseFragment;
import com.britetec.xinhua.book.bean.ActiveBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.utils.statusbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动界面
 */
public class ActiveFragment extends BaseFragment {
    private XRecyclerView recyclerView;

    private ActiveListAdapter activeListAdapter;

    /**
     * Next page to request: reset to 1 on refresh and advanced only after a successful load.
     */
    private int page;
    private final int PAGE_SIZE = 15;
    private int pageNumber;//当前页号
    private int totalPage;//总页数
    /**
     * Accumulates every loaded page and is handed to the adapter as its data.
     */
    private List<ActiveBean> activeBeans = new ArrayList<>();

    private ImageView ivNoData;

    private TextView tvTitle;

    public ActiveFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active, container, false);
        initView(view);
        // The first page is requested as soon as the views exist; initView must run first because
        // the callback uses recyclerView and ivNoData.
        getData(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the status bar styling with dark icons to the status_bar view in this layout.
        ImmersionBar.with(this)
                .statusBarView(R.id.status_bar)
                .statusBarDarkFont(true)
                .init();
    }

    private void getData(final boolean isRefresh) {
        if(isRefresh){
            page = 1;
        }
        String shopId = AppConfig.getInstance().getShopId(getActivity());
        GetData.getInstance().activityListPage(shopId, page, PAGE_SIZE, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (isRefresh) {
                    activeBeans.clear();
                }
                // Starts as an empty JSON array, so a response without dataList parses to no
                // items. In that case pageNumber and totalPage keep their previous values.
                String dataList = "[]";
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    dataList = jsonObject.getString("dataList");
                    pageNumber = jsonObject.getInt("pageNumber");
                    totalPage = jsonObject.getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<ActiveBean> activeList = new Gson().fromJson(dataList, new TypeToken<List<ActiveBean>>() {
                }.getType());
                activeBeans.addAll(activeList);
                activeListAdapter.setActiveBeans(activeBeans);
                activeListAdapter.notifyDataSetChanged();
                // Example: a refresh requests page 1 and then moves page to 2, so the next
                // load-more requests page 2. On error page is unchanged, so a retry asks for the
                // same page.
                page++;
                recyclerView.refreshComplete();//重置头部视图
                recyclerView.loadMoreComplete();//重置加载更多

                // When the page just loaded is the last one, e.g. page 3 of 3, load-more is
                // switched off.
                if (pageNumber == totalPage) {
                    recyclerView.setNoMore(true);
                }
                // Checked against the whole accumulated list, so the no-data image shows only when
                // no page has returned any items.
                if (activeBeans.isEmpty()) {
                    ivNoData.setVisibility(View.VISIBLE);
                } else {
                    ivNoData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                // Both indicators are reset on error too, so the refresh or load-more spinner does
                // not keep running.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }

    private void initView(View view) {
        ivNoData = (ImageView) view.findViewById(R.id.iv_no_data);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.tab_active);

        recyclerView = (XRecyclerView) view.findViewById(R.id.rlRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        activeListAdapter = new ActiveListAdapter(getContext());
        recyclerView.setAdapter(activeListAdapter);

        recyclerView.setLoadingMoreProgressStyle(13);
        // Refresh restarts from page 1; load-more continues from the current page counter.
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

}
