/*
 * Shows a two-column grid of books recommended for one category in the current shop. newInstance
 * puts the category id into the arguments, and onViewCreated reads it back, sets up the views and
 * listener, and loads data. getData asks for the book list for the shop and category and parses
 * the response as a JSON array of BookDetail. On a refresh it replaces bookList, and then it hands
 * the list to the adapter. Load-more is disabled, so only pull-to-refresh triggers further
 * requests.
 */
package com.britetec.xinhua.book.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.BookRecommendListAdapter;
import com.britetec.xinhua.book.base.BaseFragment;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BookRecommendFragment extends BaseFragment {

    private XRecyclerView recyclerView;
    private List<BookDetail> bookList = new ArrayList<>();
    private BookRecommendListAdapter recommendListAdapter;
    private int page;
    private final int PAGE_SIZE = 15;
    private int pageNumber;//当前页号
    private int totalPage;//总页数
    /**
     * Read from the arguments in onViewCreated and passed unchanged to the request; it stays null
     * when no arguments were set.
     */
    private String mSecTypeId;  //分类Id
    private ImageView ivNoData;	//无数据提示

    /**
     * The id goes into the arguments bundle, so it survives the fragment being recreated.
     */
    public static BookRecommendFragment newInstance(String secTypeId){
        BookRecommendFragment fragment = new BookRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("secTypeId",secTypeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_recommend, container, false);
        return  view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null){
            mSecTypeId = bundle.getString("secTypeId");
        }
        // The views must exist before the listener is attached to recyclerView, and getData runs
        // last because its callback uses both views.
        initView(view);
        initListener();
        getData(true);
    }

    private void initListener() {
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
     * The whole response body is the JSON array of books, with no paging fields to read.
     */
    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }
        String shopId = AppConfig.getInstance().getShopId(getActivity());
        GetData.getInstance().pageBookListRandom(shopId, mSecTypeId, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // Refresh replaces the list; a non-refresh call would append the new results to
                // the existing ones.
                if (isRefresh) {
                    bookList.clear();
                }
                //解析得到数据
                List<BookDetail> resultList = new Gson().fromJson(obj.toString(), new TypeToken<List<BookDetail>>() {
                }.getType());
                bookList.addAll(resultList);

                // With no results, the no-data image shows; with results, it is hidden again.
                if (bookList.size() == 0){
                    ivNoData.setVisibility(View.VISIBLE);
                } else {
                    ivNoData.setVisibility(View.GONE);
                }
                // The adapter receives the accumulated list, and refreshComplete then stops the
                // pull-down indicator.
                recommendListAdapter.setBookList(bookList);
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(String result) {
                // The indicator is reset on error as well, and the error message is shown as a
                // toast.
                recyclerView.refreshComplete();
                ToastUtils.showToast(getActivity(), result);
            }
        });
    }

    private void initView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recyclerView);
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        recommendListAdapter = new BookRecommendListAdapter(getContext());
        recyclerView.setAdapter(recommendListAdapter);
        ivNoData = (ImageView) view.findViewById(R.id.iv_no_data);
        //屏蔽加载更多
        recyclerView.setLoadingMoreEnabled(false);
    }

}
