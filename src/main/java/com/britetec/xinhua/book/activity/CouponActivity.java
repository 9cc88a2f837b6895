/*
 * Shows the coupon screen: a random-coupon row fixed at position 0, then coupons usable
 * everywhere, then coupons for the chosen city grouped under a header per shop. On create, a
 * background task reads the bundled city list, restores the last stored city into mCityId and the
 * random row, fills the city popup and starts the first getData. getData fires three requests
 * whose answers meet in mItems. The two coupon lists are merged by mapCouponList once both have
 * arrived, and the random list is written into the row at position 0. A city pick, a pull to
 * refresh and a successful receive each run getData again.
 */
package com.britetec.xinhua.book.activity;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.CityDialogAdapter;
import com.britetec.xinhua.book.adapter.CouponShopViewBinder;
import com.britetec.xinhua.book.adapter.CouponViewBinder;
import com.britetec.xinhua.book.adapter.RandomCouponAdapter;
import com.britetec.xinhua.book.adapter.RandomCouponViewBinder;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.Coupon;
import com.britetec.xinhua.book.bean.CouponRandomTimeData;
import com.britetec.xinhua.book.bean.CouponShop;
import com.britetec.xinhua.book.bean.Province;
import com.britetec.xinhua.book.bean.RandomCoupon;
import com.britetec.xinhua.book.bean.RandomCouponTime;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.utils.DensityUtil;
import com.britetec.xinhua.book.utils.JsonLocalUtil;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CouponActivity extends BaseActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, RandomCouponViewBinder.OnCityClickListener,
        CouponViewBinder.OnCouponClickListener, CityDialogAdapter.OnCityClickListener,
        RandomCouponAdapter.OnRandomCouponReceiveListener{
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Coupons of the chosen city, requested with mCityId and grouped by shop in mapCouponList.
     */
    private List<Coupon> mCouponList;
    /**
     * Coupons requested with an empty city ID; they are listed under one shared header.
     */
    private List<Coupon> mAllCouponList;
    /**
     * Cities shown in the popup, with the entry added in onPostExecute first.
     */
    private List<Province.City> mCitys;
    private MultiTypeAdapter mAdapter;
    /**
     * The row object kept at index 0 of mItems. Its city text and time list are changed in place,
     * so a single-row notify redraws it.
     */
    private RandomCoupon mRandomCoupon;
    private PopupWindow mPopupWindow;
    private CityDialogAdapter mCityDialogAdaptar;
    /**
     * City ID sent with the city-scoped and random requests; it is set by the restored city or by
     * onCityChange.
     */
    private String mCityId = "";
    /**
     * Mark which coupon list has arrived in the current round; mapCouponList waits for both.
     */
    private boolean loadAll,loadCity;
    /** Counts the getData rounds, so a late answer of an earlier round is dropped. */
    private int mLoadRound;
    /**
     * Backing list of mAdapter; every rebuild puts mRandomCoupon first.
     */
    private Items mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle.setText("优惠券");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mCouponList = new ArrayList<>();
        mAllCouponList = new ArrayList<>();
        mCitys = new ArrayList<>();
        mRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mItems = new Items();
        mRandomCoupon = new RandomCoupon();
        mItems.add(mRandomCoupon);
        mAdapter = new MultiTypeAdapter(mItems);
        // Each item class maps to its own binder, so mItems can mix the random row, shop headers
        // and coupons.
        mAdapter.register(Coupon.class,new CouponViewBinder(this));
        mAdapter.register(RandomCoupon.class,new RandomCouponViewBinder(this,this));
        mAdapter.register(CouponShop.class,new CouponShopViewBinder());
        recyclerView.setAdapter(mAdapter);
        initCityDialog();
        // getData is not called here. The task calls it after restoring the city, so the first
        // requests already use that city.
        new GetCityListTask().execute();
    }

    /**
     * Builds the city popup once; its adapter receives the cities later from GetCityListTask.
     */
    private void initCityDialog() {
        View popupView = getLayoutInflater().inflate(R.layout
                .layout_popup_city_list, null);
        RecyclerView cityRecyclerView = (RecyclerView) popupView.findViewById(R.id.rv_city);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCityDialogAdaptar = new CityDialogAdapter(this);
        cityRecyclerView.setAdapter(mCityDialogAdaptar);
        // The popup is 300dp tall, as wide as its content, and focusable, so it takes touches
        // first.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams
                .WRAP_CONTENT, DensityUtil.dip2px(this, 300), true);
        // A background drawable is set because, on older platform versions, a popup without one
        // does not dismiss on outside touches.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
    }

    /**
     * Starts three independent requests and clears both coupon lists first. The spinner stops when
     * the random list arrives or any request fails, so it can stop before the coupon rows are
     * rebuilt. Answers that arrive after a newer round has started are dropped.
     */
    private void getData(){
        // Example: a pull to refresh during a city change makes round 2, so the answers of round 1
        // stop at the round check.
        final int round = ++mLoadRound;
        mRefreshLayout.setRefreshing(true);
        // Flags and lists are reset before the requests start, so nothing from the previous round
        // gets merged in.
        loadAll = false;
        loadCity = false;
        mCouponList.clear();
        mAllCouponList.clear();
        GetData.getInstance().couponList(0, "", new DataCallBack() {
            @Override
            public void onSuccess(Object objs) {
                if (round != mLoadRound) return;
                Coupon.CouponModel couponModel = new Gson().fromJson(objs.toString(), Coupon.CouponModel.class);
                // The flag is set before the merge call, so whichever coupon list arrives second
                // triggers the rebuild.
                loadAll = true;
                mAllCouponList.addAll(couponModel.couponList);
                mapCouponList();
            }

            @Override
            public void onError(String msg) {
                mRefreshLayout.setRefreshing(false);
                Toast.makeText(CouponActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        GetData.getInstance().couponList(1, mCityId, new DataCallBack() {
            @Override
            public void onSuccess(Object objs) {
                if (round != mLoadRound) return;
                Coupon.CouponModel couponModel = new Gson().fromJson(objs.toString(), Coupon.CouponModel.class);
                loadCity = true;
                mCouponList.addAll(couponModel.couponList);
                mapCouponList();
            }

            @Override
            public void onError(String msg) {
                mRefreshLayout.setRefreshing(false);
                Toast.makeText(CouponActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
        GetData.getInstance().couponRandomList(1,mCityId, new DataCallBack() {
            @Override
            public void onSuccess(Object objs) {
                if (round != mLoadRound) return;
                mRefreshLayout.setRefreshing(false);
                CouponRandomTimeData data = new Gson().fromJson(objs.toString(),CouponRandomTimeData.class);
                // The time list is refilled in place because the same object stays at index 0, the
                // row that notifyItemChanged(0) redraws.
                mRandomCoupon.getCouponTimes().clear();
                mRandomCoupon.getCouponTimes().addAll(data.couponList);
                mAdapter.notifyItemChanged(0);
            }

            @Override
            public void onError(String msg) {
                mRefreshLayout.setRefreshing(false);
                Toast.makeText(CouponActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds the visible list only once both coupon lists have arrived this round; earlier calls
     * do nothing. Coupons for all cities go under one header if there are any. City coupons are
     * then grouped by LIMIT_SHOP_NAME with one header per shop. Example: shop names A, B, A become
     * header A, the two A coupons, header B, the B coupon. HashMap fixes no order between the A
     * and B sections.
     */
    private void mapCouponList(){
        if(loadCity && loadAll){
            mItems.clear();
            mItems.add(mRandomCoupon);
            if(!mAllCouponList.isEmpty()){
                mItems.add(new CouponShop("全网通用优惠券"));
                mItems.addAll(mAllCouponList);
            }
            Map<String, List<Coupon>> map = new HashMap<>();
            for(Coupon coupon :mCouponList){
                // The first coupon of a shop creates its group; later ones are appended in arrival
                // order.
                if(map.get(coupon.getLIMIT_SHOP_NAME()) == null){
                    map.put(coupon.getLIMIT_SHOP_NAME(),new ArrayList<Coupon>());
                }
                map.get(coupon.getLIMIT_SHOP_NAME()).add(coupon);
            }
            for (Map.Entry<String,List<Coupon>> entry :map.entrySet()){
                mItems.add(new CouponShop(entry.getKey()));
                mItems.addAll(entry.getValue());
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Shows the city popup centred horizontally, with its top placed 73dp plus the tapped view's
     * bottom below the top of the root view. Example: on a 2x screen with the view's bottom at
     * 120px, the popup starts near 146 + 120 = 266px.
     */
    @Override
    public void onChangeCity(TextView view) {
        int toTop = DensityUtil.dip2px(this,73);
        int top = view.getBottom();
        if(mPopupWindow != null){
            mPopupWindow.showAtLocation(view.getRootView(),Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,
                    toTop+top);
        }
    }

    /**
     * Asks for confirmation, then receives the coupon while a progress dialog shows. Success
     * reloads every list from the server; failure only closes the dialog and shows the error.
     */
    @Override
    public void onClickDetail(final Coupon coupon) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否领取优惠券")
                .setPositiveButton("领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog();
                        GetData.getInstance().receiveCoupon(coupon.getID(), new DataCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                ToastUtils.showToast(CouponActivity.this,"已领取");
                                hideProgressDialog();
                                getData();
                            }

                            @Override
                            public void onError(String error) {
                                hideProgressDialog();
                                ToastUtils.showToast(CouponActivity.this,error);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond the dialog's own dismissal.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    @Override
    public void onClickTips(Coupon coupon) {
        CouponDetailActivity.startActivity(this,coupon.getID());
    }

    @Override
    public void onCityChange(Province.City city) {
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
        mRandomCoupon.city = city.getCITY();
        mCityId = city.getCITYID();
        getData();
    }

    @Override
    public void onReceiveRandom(final RandomCouponTime randomCouponTime) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否领取优惠券")
                .setPositiveButton("领取", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog();
                        GetData.getInstance().receiveRandomCoupon(randomCouponTime.getID(), new DataCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                ToastUtils.showToast(CouponActivity.this,"已领取");
                                hideProgressDialog();
                                getData();
                            }

                            @Override
                            public void onError(String error) {
                                hideProgressDialog();
                                ToastUtils.showToast(CouponActivity.this,error);
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /**
     * Reads the bundled city file off the main thread and returns the parsed list. It returns an
     * empty list when parsing yields null, so onPostExecute always gets a list.
     */
    private class GetCityListTask extends AsyncTask<Void, Void, List<Province.City>> {
        @Override
        protected List<Province.City> doInBackground(Void... params) {
            String jsonResult = JsonLocalUtil.getLocalJsonFromAssets(getApplicationContext(),
                    "shandong.json");
            List<Province.City> cityBeans = new Gson().fromJson(jsonResult, new
                    TypeToken<List<Province.City>>() {
            }.getType());
            if (cityBeans != null) {
                // The last stored city ID picks the starting city; with no match, mCityId and the
                // row's city keep their earlier values.
                String cityId = SharedPrefsUtil.getValue(getApplicationContext(), "last_city_id", "");
                //查找之前定位到的市
                Province.City myCity = null;
                for (Province.City city : cityBeans) {
                    if (TextUtils.equals(cityId, city.getCITYID())) {
                        myCity = city;
                        break;
                    }
                }
                if (myCity != null) {
                    mRandomCoupon.city = myCity.getCITY();
                    mCityId = myCity.getCITYID();
                }
                return cityBeans;
            } else {
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<Province.City> cities) {
            super.onPostExecute(cities);
            // An extra entry with CID -1 is put first in the popup list.
            Province.City allCity = new Province.City();
            allCity.setCID(-1);
            allCity.setCITY("全部");
            cities.add(0,allCity);
            mCitys.addAll(cities);
            mCityDialogAdaptar.setCities(mCitys);
            // First data load of the screen, made after doInBackground has restored the city.
            getData();
        }
    }
}
