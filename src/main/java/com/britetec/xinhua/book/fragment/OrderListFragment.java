/*
 * Paged list of orders for one status. The status comes from the arguments in onCreate. onResume
 * and pull-to-refresh call refreshData, which first fetches the server time and then loads page 1;
 * load-more asks for the next page. Each successful response adds its rows to the list shared with
 * the adapter, advances the page counter and updates the no-more and empty states. getSystemTime
 * exposes the fetched time and falls back to the device clock.
 */
package com.britetec.xinhua.book.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.MyOrderListAdapter;
import com.britetec.xinhua.book.base.BaseFragment;
import com.britetec.xinhua.book.bean.OrderBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一种状态的订单列表，分页加载。每次回到界面都从第 1 页重新加载，支付、取消后状态随之更新。
 */
public class OrderListFragment extends BaseFragment {
    private static final int PAGE_SIZE = 10;

    private XRecyclerView recyclerView;
    private TextView tvNoData;
    private MyOrderListAdapter orderListAdapter;
    /**
     * This same list object is handed to the adapter, so it must be cleared and filled in place,
     * never replaced.
     */
    private List<OrderBean> orderBeans = new ArrayList<>();

    private int status;//订单状态 -1全部 0待付款 1已付款 2已发货 3已完成
    /**
     * The next page to request. It is reset to 1 on refresh and incremented after every successful
     * load, so after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;
    private int pageNumber;//当前页号
    private int totalPage;//总页数
    private String systemTime;//服务器时间，待付款订单的倒计时用

    /**
     * @param status 订单状态，-1 为全部
     */
    public static OrderListFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // If there are no arguments, or the key is missing, the status falls back to -1, meaning
        // all orders.
        status = bundle != null ? bundle.getInt("status", -1) : -1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also covers the first display, because onCreateView starts no load of its own.
        refreshData();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoData = view.findViewById(R.id.tv_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        orderListAdapter = new MyOrderListAdapter(this);
        orderListAdapter.setOrderBeans(orderBeans);
        recyclerView.setAdapter(orderListAdapter);
    }

    private void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
    }

    /**
     * 先取服务器时间，再从第 1 页重新加载（列表的取消、删除、确认收货成功后也调用）
     */
    public void refreshData() {
        // The order load runs in both branches, so a failed time request still refreshes the list.
        // In that case systemTime keeps its previous value or stays empty.
        GetData.getInstance().systemTime(new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                systemTime = obj.toString();
                getData(true);
            }

            @Override
            public void onError(String msg) {
                getData(true);
            }
        });
    }

    /**
     * 服务器时间，没取到时用本机时间
     */
    public String getSystemTime() {
        if (TextUtils.isEmpty(systemTime)) {
            // Formats the device clock in the same pattern the server uses, so callers get one
            // string shape either way.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        }
        return systemTime;
    }

    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        // Needs a logged-in user, because the user id is read from AppConfig for every page.
        GetData.getInstance().myOrderListPage(page, PAGE_SIZE, AppConfig.getInstance().getUser().getID(), status, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The list is cleared only when the response arrives, so the old rows stay visible
                // while a refresh is in flight.
                if (isRefresh) {
                    orderBeans.clear();
                }
                // If the JSON cannot be read, this empty array is parsed and nothing is added.
                // pageNumber and totalPage then keep their old values.
                String dataList = "[]";
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    dataList = jsonObject.getString("dataList");
                    pageNumber = jsonObject.getInt("pageNumber");
                    totalPage = jsonObject.getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<OrderBean> list = new Gson().fromJson(dataList, new TypeToken<List<OrderBean>>() {
                }.getType());
                orderBeans.addAll(list);
                orderListAdapter.notifyDataSetChanged();
                // Incremented only on success, so a failed load-more requests the same page again
                // next time.
                page++;
                recyclerView.refreshComplete();//重置头部视图
                recyclerView.loadMoreComplete();//重置加载更多
                // 最后一页时不再加载更多；重新加载后又有下一页时恢复
                recyclerView.setNoMore(pageNumber == totalPage);
                tvNoData.setVisibility(orderBeans.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String msg) {
                // Both indicators are reset on failure too, so no spinner keeps running. The list
                // and the page counter are left unchanged.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }
}
