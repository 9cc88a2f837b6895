/*
 * Lets the user pick a coupon usable for an order and returns it to the caller. startActivity
 * launches this screen for a result, passing the order price, shop id and buy type. onCreate reads
 * them back, and getData asks the server for matching coupons, filling the list the adapter was
 * given. Choosing a coupon through the adapter's listener sends its id and price back with
 * RESULT_OK and closes the screen.
 */
package com.britetec.xinhua.book.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.CouponAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.Coupon;
import com.britetec.xinhua.book.bean.MyCoupon;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnableCouponActivity extends BaseActivity implements CouponAdapter.OnCouponClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * The adapter is handed this same list object, so getData clears and refills it in place and
     * then only needs notifyDataSetChanged.
     */
    private List<Object> mMyCoupons = new ArrayList<>();
    private XRecyclerView recyclerView;
    private CouponAdapter mAdapter;
    private String mShopId;
    private int buyType;
    private double mPrice;
    private ImageView ivNoData;

    /**
     * 选择可用优惠券，结果通过 onActivityResult 返回
     */
    public static void startActivity(Activity activity, double price, String shopId, int buyType, int requestCode) {
        Intent intent = new Intent(activity, EnableCouponActivity.class);
        intent.putExtra("price", price);
        intent.putExtra("shopId", shopId);
        intent.putExtra("type", buyType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_coupon);
        mShopId = getIntent().getStringExtra("shopId");
        // If the extras are missing, the price falls back to 0 and the buy type to 0.
        mPrice = getIntent().getDoubleExtra("price", 0);
        buyType = getIntent().getIntExtra("type", 0);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("选择优惠券");
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new CouponAdapter(this);
        mAdapter.setItems(mMyCoupons);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Only pull-to-refresh is used, and it calls getData again. onLoadMore does nothing
        // because loading more is turned off.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        getData();
    }

    private void getData() {
        // buyType is sent as a string, and the last argument is the fixed "0".
        GetData.getInstance().enableCouponList(mPrice, mShopId, String.valueOf(buyType), "0",
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        String json = o.toString();
                        mMyCoupons.clear();
                        String dataList;
                        // The coupons sit under the reply's "dataList" key. If the reply is not a
                        // JSON object or lacks that key, "[]" is parsed instead, so the list ends
                        // up empty and the no-data image shows.
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            dataList = jsonObject.getString("dataList");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dataList = "[]";
                        }
                        List<MyCoupon> coupons = new Gson().fromJson(dataList, new TypeToken<List<MyCoupon>>() {
                        }.getType());
                        mMyCoupons.addAll(coupons);
                        mAdapter.notifyDataSetChanged();
                        if (mMyCoupons.size() == 0) {
                            ivNoData.setVisibility(View.VISIBLE);
                        } else {
                            ivNoData.setVisibility(View.GONE);
                        }
                        // Both completion calls run after every reply, so the list's loading
                        // indicators stop however the request was started.
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed request empties the list and shows the no-data image instead of
                        // keeping old results; no message is shown.
                        mMyCoupons.clear();
                        ivNoData.setVisibility(View.VISIBLE);
                        mAdapter.notifyDataSetChanged();
                        recyclerView.refreshComplete();
                        recyclerView.loadMoreComplete();
                    }
                }
        );
    }

    @Override
    public void onClickDetail(String userCouponId, double price) {
        Intent intent = new Intent();
        intent.putExtra("id", userCouponId);
        intent.putExtra("price", price);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClickTips(Coupon coupon) {

    }
}
