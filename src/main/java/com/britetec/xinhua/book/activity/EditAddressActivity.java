/*
 * Lets the user add a new delivery address or edit an existing one. onCreate reads the "isEdit"
 * flag and an optional AddressBean, prefills the form from that bean, and starts loading the area
 * list from the server. The province, city and district beans are shared state, set either by the
 * prefill or by the picker. The save button sends those beans with the form fields to saveAddress
 * or updateAddress, chosen by isEdit. The area button goes through the handler so the picker opens
 * only once cityData has arrived.
 */
package com.britetec.xinhua.book.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.AddressBean;
import com.britetec.xinhua.book.bean.Province;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.Common;
import com.britetec.xinhua.book.utils.JsonLocalUtil;

import java.util.List;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle, tvSaveAddress, tvAreaChoose, tvArea;
    private EditText etAddress, etPhone, etPost, etPName;
    private ImageView ivBack;
    private CheckBox boxDefault;
    // 0 不是默认收货地址 1是默认收货地址
    private int isDefault = 0;


    private List<Province> provinces;

    // 是否是修改收货地址
    private boolean isEdit;
    /**
     * Holds the address being edited, or null for a new address; updateAddress needs its ID.
     */
    private AddressBean addressBean;

    private ProgressBar progressBar;
    /**
     * A single picker is reused: getCityData initialises it with the area text, and showAreaPicker
     * configures and shows it on every tap of the area button.
     */
    private CityPickerView mPicker = new CityPickerView();
    /**
     * These three beans hold the chosen area. They stay null until the prefill or a picker
     * selection sets them, and both save paths refuse to send while any of them is null.
     */
    private CityBean cityBean;

    private DistrictBean districtBean;

    private ProvinceBean provinceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        // isEdit defaults to false. A launch without this extra therefore adds a new address even
        // when an "address" bean was passed, although the form is still prefilled from that bean.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        addressBean = (AddressBean) getIntent().getSerializableExtra("address");
        initView();
        initListener();
        getCityData();
    }

    /**
     * Holds the raw area list text from the server; it stays null until getCityData succeeds, and
     * the handler checks it before opening the picker.
     */
    private String cityData;

    private void getCityData() {
        progressBar.setVisibility(View.VISIBLE);
        GetData.getInstance().getAreaList(new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                progressBar.setVisibility(View.INVISIBLE);
                cityData = o.toString();
                // An empty reply leaves the picker uninitialised and cityData empty, so tapping
                // the area button keeps showing the loading toast.
                if (!TextUtils.isEmpty(cityData)) {
                    mPicker.init(EditAddressActivity.this, cityData);
                }
            }

            @Override
            public void onError(String msg) {
                progressBar.setVisibility(View.INVISIBLE);
                ToastUtils.showShortToast(EditAddressActivity.this, msg);
            }
        });
    }

    private void initListener() {
        tvSaveAddress.setOnClickListener(this);
        tvAreaChoose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Keeps isDefault at 1 while the box is checked and 0 otherwise; the save requests send it
        // as the string "1" or "0".
        boxDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });
    }

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.refresh_header_pb_loading);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText(R.string.my_address_edit);

        etAddress = (EditText) findViewById(R.id.et_address);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPost = (EditText) findViewById(R.id.et_postCode);
        etPName = (EditText) findViewById(R.id.et_pName);
        boxDefault = (CheckBox) findViewById(R.id.box_default);
        tvSaveAddress = (TextView) findViewById(R.id.tv_save_address);

        tvAreaChoose = (TextView) findViewById(R.id.tv_area_choose);
        tvArea = (TextView) findViewById(R.id.tv_area);
        // The prefill runs only when an address was passed. The area beans are rebuilt from the
        // address's ids and names, so the address can be saved again without reopening the picker.
        if (addressBean != null) {
            etAddress.setText(addressBean.getADDRESS());
            etPName.setText(addressBean.getLINK_NAME());
            etPhone.setText(addressBean.getLINK_PHONE());
            provinceBean = new ProvinceBean();
            provinceBean.setPROVINCEID(addressBean.getPROVINCE_ID());
            provinceBean.setPROVINCE(addressBean.getPROVINCE_NAME());

            cityBean = new CityBean();
            cityBean.setCITYID(addressBean.getCITY_ID());
            cityBean.setCITY(addressBean.getCITY_NAME());

            districtBean = new DistrictBean();
            districtBean.setAREAID(addressBean.getCOUNTY_ID());
            districtBean.setAREA(addressBean.getCOUNTY_NAME());

            // append adds to the view's current text; the picker callback clears tvArea first, but
            // this path does not.
            tvArea.append(provinceBean.getPROVINCE() + " ");
            tvArea.append(cityBean.getCITY() + " ");
            tvArea.append(districtBean.getAREA());

            etPost.setText(addressBean.getZIP_CODE());
            // initView runs before initListener, so the checkbox listener is not yet attached and
            // isDefault must be set here by hand. For any IS_DEFAULT other than 1 it stays 0.
            if (addressBean.getIS_DEFAULT() == 1) {
                boxDefault.setChecked(true);
                isDefault = 1;
            } else {
                boxDefault.setChecked(false);
            }
        }

    }

    /**
     * The checks run in order, and the first failure shows a message and returns. They are:
     * missing area, then an empty name, phone or address, then a phone that is not 11 characters
     * long. For example, "1380013800" has 10 digits and is rejected. The postcode may be empty.
     */
    private void saveAddress() {
        if (provinceBean == null || cityBean == null || districtBean == null) {
            Common.showContent(this, "省市区选择有误");
            return;
        }
        String pName = etPName.getText().toString();
        String phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();
        String postCode = etPost.getText().toString();
        if (TextUtils.isEmpty(pName) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            Common.showContent(this, "信息填写不完整");
            return;
        }
        if (phone.length() != 11) {
            Common.showContent(this, "手机号格式错误");
            return;
        }
        // Sends the current user's ID together with the area ids and names and the default flag.
        // On success the screen closes; on error it stays open and shows the message.
        GetData.getInstance().saveAddress(AppConfig.getInstance().getUser().getID(),
                pName, phone, provinceBean.getPROVINCEID(),
                provinceBean.getPROVINCE(), cityBean.getCITYID(), cityBean.getCITY(), districtBean.getAREAID(),
                districtBean.getAREA(), postCode, address, String.valueOf(isDefault), new DataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showShortToast(EditAddressActivity.this, "保存成功");
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShortToast(EditAddressActivity.this, msg);
                    }
                });
    }

    /**
     * Checks the area and the edited addressBean, whose ID the request needs, before the same
     * empty-field check as saveAddress. A null addressBean shows a long toast and sends nothing.
     */
    private void updateAddress() {
        if (provinceBean == null || cityBean == null || districtBean == null) {
            ToastUtils.showLongToast(this, "省市区选择有误");
            return;
        }
        if (addressBean == null) {
            ToastUtils.showLongToast(this, "地址数据有误");
            return;
        }
        String pName = etPName.getText().toString();
        String phone = etPhone.getText().toString();
        String address = etAddress.getText().toString();
        String postCode = etPost.getText().toString();
        if (TextUtils.isEmpty(pName) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            Common.showContent(this, "信息填写不完整");
            return;
        }
        GetData.getInstance().updateAddress(addressBean.getID(), AppConfig.getInstance().getUser().getID(),
                pName, phone,
                provinceBean.getPROVINCEID(), provinceBean.getPROVINCE(),
                cityBean.getCITYID(), cityBean.getCITY(),
                districtBean.getAREAID(), districtBean.getAREA(), postCode,
                address, String.valueOf(isDefault), new DataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtils.showShortToast(EditAddressActivity.this, "保存成功");
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShortToast(EditAddressActivity.this, msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_address:
                // isEdit is read once in onCreate and chooses between changing the existing
                // address and adding a new one.
                if (isEdit) {
                    updateAddress();
                } else {
                    saveAddress();
                }
                break;
            case R.id.tv_area_choose:
                // Message 0 goes through the handler, which opens the picker only if the area text
                // has loaded.
                handler.sendEmptyMessage(0);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * onPreExecute shows a progress dialog. onPostExecute then runs on the main thread and parses
     * the string returned from doInBackground as a JSON array of Province into provinces.
     */
    private class GetCityListTask extends AsyncTask<Void, Void, String> {
        String init = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("正在获取数据");
        }

        @Override
        protected String doInBackground(Void... params) {
            JsonLocalUtil.getLocalJsonFromAssets(getApplicationContext(), "city.json");
            return init;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Gson gson = new Gson();

            provinces = gson.fromJson(s, new TypeToken<List<Province>>() {
            }.getType());
        }
    }

    /**
     * The handler is bound to the looper of the thread that creates the activity, and it acts only
     * on what 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (!TextUtils.isEmpty(cityData)) {
                        showAreaPicker();
                    } else {
                        ToastUtils.showLongToast(EditAddressActivity.this, "数据加载中，稍后再试");
                    }
                    break;
            }
        }
    };

    private void showAreaPicker() {
        // The same fixed province, city and district go into the picker config every time it
        // opens, whatever was chosen before.
        CityConfig cityConfig = new CityConfig.Builder()
                .province("山东省")
                .city("济南市")
                .district("历下区")
                .build();

        mPicker.setConfig(cityConfig);

        //点击事件监听。
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // The area text is cleared and rebuilt from the new selection, skipping any level
                // the picker returned as null. For example, province 山东省 and city 济南市 with no
                // district gives "山东省 济南市 ". The beans are replaced even when null, so a null
                // level makes saving stop with the area message.
                tvArea.setText("");
                // province city district 数据类
                provinceBean = province;
                cityBean = city;
                districtBean = district;
                if (province != null)
                    tvArea.append(province.getPROVINCE() + " ");
                if (city != null)
                    tvArea.append(cityBean.getCITY() + " ");
                if (district != null)
                    tvArea.append(districtBean.getAREA());
            }

            @Override
            public void onCancel() {

            }
        });
        //显示
        mPicker.showCityPicker();
    }
}
