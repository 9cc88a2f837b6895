/*
 * Lists bookshops for a city picked from a spinner, and either returns the tapped shop to the
 * caller or opens its map position. Cities come from the bundled "shandong.json" asset, parsed on
 * a background AsyncTask with the city saved as "last_city_id" moved to the front. onPostExecute
 * fills the spinner and loads shops for the first city, and each later city selection stores its
 * id in cityId and reloads through getData. When started with the "isChoose" extra, a tap saves
 * the current city id and finishes with the shop as the result, so the next visit starts on that
 * city.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.ShopListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.Province;
import com.britetec.xinhua.book.bean.ShopBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.listener.OnItemClickListener;
import com.britetec.xinhua.book.utils.JsonLocalUtil;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShopListActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    /**
     * Last list returned for cityId; onItemClick indexes it, so it must match what the adapter
     * shows.
     */
    private List<ShopBean> shops;

    private Spinner spinnerCity;
    /**
     * Filled in the same order as cities, so a spinner position indexes both.
     */
    private List<String> cityNames = new ArrayList<String>();
    private String cityId;
    private String districtId;
    private ShopListAdapter shopListAdapter;
    /**
     * True when the caller wants a shop back as a result rather than a map view.
     */
    private boolean isChoose = false;
    private ImageView ivNoData;

    private List<Province.City> cities;
    private List<Province.City.Country> districts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        isChoose = getIntent().getBooleanExtra("isChoose", false);
        initView();
        initLisener();
        new GetCityListTask().execute();
    }


    private void initLisener() {
        ivBack.setOnClickListener(this);
        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into cities because cityNames was built from it in
                // the same order.
                districts = cities.get(position).getCountyList();
                cityId = cities.get(position).getCITYID();
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private class GetCityListTask extends AsyncTask<Void, Void, List<Province.City>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Province.City> doInBackground(Void... params) {
            String json = JsonLocalUtil.getLocalJsonFromAssets(getApplicationContext(), "shandong.json");
            List<Province.City> citys = new Gson().fromJson(json, new TypeToken<List<Province.City>>() {}.getType());

            // If Gson yields null, an empty list is returned instead, so onPostExecute still
            // receives a list.
            if (citys != null) {
                String lastCity = SharedPrefsUtil.getValue(getApplicationContext(), "last_city_id", "");

                // Put the last chosen city first
                Province.City lastCityObj = null;
                for (Province.City city : citys) {
                    if (TextUtils.equals(lastCity, city.getCITYID())) {
                        lastCityObj = city;
                        break;
                    }
                }

                // Example: cities [A, B, C] with B saved gives [B, A, C]; an unmatched id leaves
                // the order as read.
                if (lastCityObj != null) {
                    citys.remove(lastCityObj);
                    citys.add(0, lastCityObj);
                }
                return citys;
            }
            return Collections.emptyList();
        }

        @Override
        protected void onPostExecute(List<Province.City> citys) {
            super.onPostExecute(citys);
            // Runs on the main thread, so the spinner and fields can be set here.
            cities = citys;
            if (cities != null)
                for (Province.City city : cities) {
                    cityNames.add(city.getCITY());
                }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ShopListActivity.this, android.R.layout.simple_spinner_item, cityNames);
                /*列表选择项样式*/
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                /*绑定到Spinner对象*/
            spinnerCity.setAdapter(arrayAdapter);
            // An empty list leaves the spinner empty and requests no shops.
            if (cities != null && cities.size() > 0) {
                // Defaults mirror spinner position 0, which is the last chosen city when one was
                // saved.
                cityId = cities.get(0).getCITYID();
                if (cities.get(0).getCountyList() != null && cities.get(0).getCountyList().size() > 0)
                    districtId = cities.get(0).getCountyList().get(0).getAREAID();
                getData();
            }
        }
    }

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_title);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvTitle.setText(R.string.store);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shopListAdapter = new ShopListAdapter(this, this);
        recyclerView.setAdapter(shopListAdapter);
        spinnerCity = (Spinner)findViewById(R.id.spinner_city);
        ivNoData = (ImageView)findViewById(R.id.iv_no_data);
    }
    private void getData() {
        // Only the city id is sent; the second argument is always null here.
        GetData.getInstance().shopList(cityId, null, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                shops = gson.fromJson(data.toString(), new TypeToken<List<ShopBean>>() {
                }.getType());
                shopListAdapter.setShopBeans(shops);
                shopListAdapter.notifyDataSetChanged();
                // A null or empty parse shows the no-data image; the adapter is given the new list
                // either way.
                if (shops != null && shops.size()  > 0) {
                    ivNoData.setVisibility(View.GONE);
                }else {
                    ivNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // On failure shops and the adapter keep their previous list.
                ivNoData.setVisibility(View.VISIBLE);
                Toast.makeText(ShopListActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
        }
    }

    @Override
    public void onItemClick(int position) {
        ShopBean shopBean = shops.get(position);
        if (isChoose) {
            // Saving the city only when a shop is chosen makes the next visit open on it, through
            // the reordering in GetCityListTask.
            SharedPrefsUtil.putValue(this, "last_city_id", cityId);
            Intent intent = new Intent();
            // The shop travels whole in the result intent, so ShopBean has to be Serializable or
            // Parcelable.
            intent.putExtra("shop",shopBean);
            setResult(RESULT_OK,intent);
            finish();
        } else {
            // MAPX is sent as latitude and MAPY as longitude; CLEAR_TOP closes any activities
            // above an existing ShopPosition in the task instead of stacking another.
            Intent intent = new Intent(ShopListActivity.this,ShopPosition.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("lat", shopBean.getMAPX());
            intent.putExtra("lon", shopBean.getMAPY());
            intent.putExtra("name", shopBean.getNAME());
            startActivity(intent);
        }
    }
}
