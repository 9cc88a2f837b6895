/*
 * Shows one type of the user's coupons in a pull-to-refresh list that loads page by page.
 * newInstance puts the type into the arguments, onCreate reads it into mType, and onViewCreated
 * builds the adapter over mMyCoupons and starts the first load. getData is the single loading
 * path: refresh and load-more both call it, it requests the page held in page, and its callback
 * parses the response, appends or replaces rows, advances page and ends paging once the server
 * reports the last page. Tapping a coupon's tips opens its detail screen by ID.
 */
package com.britetec.xinhua.book.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.CouponDetailActivity;
import com.britetec.xinhua.book.adapter.CouponAdapter;
import com.britetec.xinhua.book.bean.Coupon;
import com.britetec.xinhua.book.bean.MyCoupon;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponFragment extends Fragment implements CouponAdapter.OnCouponClickListener {
    /**
     * Rows shown by the adapter; handed over once in onViewCreated, and afterwards only changed
     * here, each change followed by notifyDataSetChanged.
     */
    private List<Object> mMyCoupons = new ArrayList<>();
    private CouponAdapter mAdapter;
    private XRecyclerView recyclerView;
    /**
     * Next page to request, starting at 1; reset by a refresh and advanced only after a response
     * that leaves at least one row in the list.
     */
    private int page = 1;
    /**
     * Page number and page count from the latest parsed response; if a field is missing the value
     * from the previous response is kept.
     */
    private int pageNumber;
    private int totalPage;
    private ImageView ivNoData;
    /**
     * Coupon type from the arguments; stays 0 when the fragment was created without them.
     */
    private int mType;
    private static final int PAGE_SIZE = 20;
    /**
     * Stores the type under "type" so onCreate can read it back, including when the fragment is
     * recreated from its arguments.
     */
    public static CouponFragment newInstance(int type) {
        Bundle bundle =new Bundle();
        bundle.putInt("type",type);
        CouponFragment fragment =new CouponFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            mType = bundle.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivNoData = view.findViewById(R.id.iv_no_data);
        recyclerView = view.findViewById(R.id.recyclerView);
        mAdapter = new CouponAdapter(this);
        mAdapter.setItems(mMyCoupons);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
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
        getData(true);
    }
    private void getData(final boolean isRefresh){
        // The page is reset before the request, but the old rows are cleared only in the callback,
        // so the list stays on screen while a refresh is running.
        if (isRefresh){
            page=1;
        }
        GetData.getInstance().myCouponList(page, PAGE_SIZE, mType, new DataCallBack() {
            @Override
            public void onSuccess(Object response) {
                if (isRefresh){
                    mMyCoupons.clear();
                }
                // Falls back to an empty JSON array, so a response without dataList, or one that
                // is not JSON, adds no rows instead of failing in Gson.
                String dataList="[]";
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    dataList = jsonObject.getString("dataList");
                    pageNumber = jsonObject.getInt("pageNumber");
                    totalPage = jsonObject.getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                List<MyCoupon> myCoupons = gson.fromJson(dataList,new TypeToken<List<MyCoupon>>(){
                }.getType());
                mMyCoupons.addAll(myCoupons);
                mAdapter.notifyDataSetChanged();
                if (mMyCoupons.size()==0){
                    ivNoData.setVisibility(View.VISIBLE);
                    // Both spinners are stopped whichever one started the load, since the same
                    // callback serves refresh and load-more.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                }else {
                    ivNoData.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // Example: with totalPage 3, the response for page 3 reports pageNumber 3,
                    // page becomes 4 and load-more is switched off below.
                    page++;
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    if (pageNumber == totalPage) {
                        recyclerView.setNoMore(true);
                    }
                }
            }
            @Override
            public void onError(String msg) {
                // A failed refresh still empties the list, while a failed load-more keeps the rows
                // already loaded; the empty image follows whatever remains.
                if (isRefresh){
                    mMyCoupons.clear();
                }
                ivNoData.setVisibility(mMyCoupons.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onClickDetail(String couponName, double value) {

    }

    @Override
    public void onClickTips(Coupon coupon) {
        //跳转到优惠券详情页面
        CouponDetailActivity.startActivity(getActivity(),coupon.getID());
    }
}
