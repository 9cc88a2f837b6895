/*
 * Lists the logged-in user's saved addresses. When opened with the "isChoose" extra set, it
 * returns the tapped address to the caller as an activity result. The list is reloaded from the
 * server in each onResume, so changes made in EditAddressActivity appear on return. Parsed beans
 * go both into addressBeans, which onItemClick indexes, and into the adapter, which draws the
 * rows. A no-data image is shown when the list is empty or the request fails.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.AddressManagerListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.AddressBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    private RecyclerView recyclerView;

    /**
     * Replaced whole by each successful load. onItemClick reads positions from it, so it must be
     * the same list the adapter was given.
     */
    private List<AddressBean> addressBeans = new ArrayList<>();
    private AddressManagerListAdapter addressManagerListAdapter;

    private TextView tvAddAddress;

    private ImageView ivNoData;

    /**
     * True only when the caller asked to pick an address; otherwise row taps do nothing.
     */
    private boolean isChoose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);

        isChoose = getIntent().getBooleanExtra("isChoose", false);

        initView();

        initListener();
    }

    /**
     * Loading here rather than in onCreate refreshes the list on first show and every time the
     * screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvAddAddress.setOnClickListener(this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText(R.string.receive_address);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressManagerListAdapter = new AddressManagerListAdapter(this, this);
        recyclerView.setAdapter(addressManagerListAdapter);

        tvAddAddress = (TextView) findViewById(R.id.tv_add_address);

        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
    }

    //获取收货地址
    private void getAddressList() {
        // Assumes a logged-in user, since getUser().getID() is called directly. The no-data image
        // is shown first and hidden only when the parsed list has at least one entry, so a null or
        // empty reply leaves it visible.
        GetData.getInstance().addressListByUserId(AppConfig.getInstance().getUser().getID(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                ivNoData.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                addressBeans = gson.fromJson(data.toString(), new TypeToken<List<AddressBean>>() {
                }.getType());
                if (addressBeans != null) {
                    if (addressBeans.size() > 0) {
                        ivNoData.setVisibility(View.GONE);
                    }
                }
                // The same list object goes to the adapter, so row positions line up with
                // addressBeans indexes in onItemClick.
                addressManagerListAdapter.setAddressBeans(addressBeans);
                addressManagerListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // On failure the adapter keeps its previous list while the no-data image is made
                // visible.
                ivNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_address:
                startActivity(new Intent(this, EditAddressActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        if (isChoose) {
            // The position comes from the adapter, which holds this same list, so it picks the
            // matching bean. RESULT_OK with the "addressBean" extra then goes back to the caller.
            AddressBean addressBean = addressBeans.get(position);
            Intent intent = new Intent();
            intent.putExtra("addressBean", addressBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
