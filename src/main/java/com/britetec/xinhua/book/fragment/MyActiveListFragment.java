/*
 * Lists the logged-in user's activities, loaded when the view is created and again on
 * pull-to-refresh. initView creates the list and adapter, initListener wires refresh to
 * getMyActive, and each successful response replaces the whole list, so there is no paging and
 * loading more is switched off.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.MyActiveListAdapter;
import com.britetec.xinhua.book.base.BaseFragment;
import com.britetec.xinhua.book.bean.ActiveBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class MyActiveListFragment extends BaseFragment {
    private List<ActiveBean> activeBeans = new ArrayList<>();
    private MyActiveListAdapter myActiveListAdapter;
    private XRecyclerView recyclerView;
    private ImageView ivNoData;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run first because the listener and the request both use the list and
        // adapter it creates.
        View view = inflater.inflate(R.layout.fragment_my_active, container, false);
        initView(view);
        initListener();
        getMyActive();
        return view;
    }

    private void initListener() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getMyActive();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void getMyActive() {
        // Reads the ID straight from the stored user, so this needs a logged-in user.
        GetData.getInstance().myActivityList(AppConfig.getInstance().getUser().getID(), new DataCallBack() {
            @Override
            public void onSuccess(Object response) {
                // The empty image is shown first and hidden only when the parse gives a non-empty
                // list; a response that parses to null or an empty array leaves it visible.
                ivNoData.setVisibility(View.VISIBLE);
                recyclerView.refreshComplete();
                Gson gson = new Gson();
                // The field is replaced rather than added to, so repeated refreshes don't
                // duplicate rows.
                activeBeans = gson.fromJson(response.toString(), new TypeToken<List<ActiveBean>>() {
                }.getType());
                if (activeBeans != null && activeBeans.size() > 0) {
                    ivNoData.setVisibility(View.GONE);
                }
                myActiveListAdapter.setActiveBeans(activeBeans);
                myActiveListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // A failure only stops the refresh spinner; the previous rows and the empty image
                // stay as they were.
                recyclerView.refreshComplete();
            }
        });

    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        myActiveListAdapter = new MyActiveListAdapter(getContext());
        recyclerView.setAdapter(myActiveListAdapter);
        ivNoData = view.findViewById(R.id.iv_no_data);
        recyclerView.setLoadingMoreEnabled(false);
    }
}
