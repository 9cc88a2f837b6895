/*
 * Runs in-store self-service buying as a scan loop. The user confirms or changes the current shop,
 * then scans barcodes with ZXing, and each scanned code is looked up in the shop's catalogue. A
 * single match goes straight into the cart, several matches open a chooser screen, and no match
 * shows a toast; the scanner then reopens, so scanning goes on until the user backs out. Scanning
 * and the cart need a logged-in user and otherwise open login. Shop picks and scan results both
 * return through onActivityResult, told apart by request code 0.
 */
package com.britetec.xinhua.book.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.ShopBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.event.ShopEvent;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreInBuyActivity extends BaseActivity implements View.OnClickListener {


    private TextView tvTitle;
    private ImageView ivBack;
    private Button btnScan;
    private Button btnCart;
    private TextView tvShopName;
    /**
     * The current shop, seeded from AppConfig in initView and replaced when a shop is picked; cart
     * additions and the multi-result screen use it.
     */
    private String shopId;
    private String shopName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_in_buy);
        initView();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        btnCart.setOnClickListener(this);
        btnScan.setOnClickListener(this);
        tvShopName.setOnClickListener(this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText("店内自助购书");
        btnScan = (Button) findViewById(R.id.btn_scan);
        btnCart = (Button) findViewById(R.id.btn_cart);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        shopId = AppConfig.getInstance().getShopId(this);
        shopName = AppConfig.getInstance().getShopName(this);
        tvShopName.setText(shopName);
        // Each time the screen opens, the user is asked to confirm the shop named in the message.
        // "否" (no) closes the dialog and opens the shop picker; "是" (yes) only closes it.
        new AlertDialog.Builder(this)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        chooseShop();
                    }
                })
                .setMessage("当前所在店铺为【" + shopName + "】")
                .create().show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_scan:
                // With no user the login screen opens instead. The scanner starts only for a
                // logged-in user, and addCart relies on this when it reads the user id.
                if (AppConfig.getInstance().getUser() == null) {
                    startActivity(new Intent(StoreInBuyActivity.this, LoginActivity.class));
                } else {
                    startScan();
                }
                break;
            case R.id.btn_cart:
                if (AppConfig.getInstance().getUser() == null) {
                    startActivity(new Intent(StoreInBuyActivity.this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, CartActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_shop_name:
                chooseShop();
                break;
        }
    }

    /**
     * Request code 0 marks the shop picker; onActivityResult treats every other code as a scan
     * result.
     */
    private void chooseShop() {
        Intent intent = new Intent(StoreInBuyActivity.this, ShopListActivity.class);
        intent.putExtra("isChoose", true);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            // A cancelled pick or a missing "shop" extra leaves the current shop unchanged.
            if (resultCode == RESULT_OK && data != null) {
                ShopBean shopBean = (ShopBean) data.getSerializableExtra("shop");
                if (shopBean != null) {
                    shopId = shopBean.getID();
                    shopName = shopBean.getNAME();
                    tvShopName.setText(shopName);
                    // The new shop is saved to AppConfig, and a ShopEvent(0) is posted on the
                    // default EventBus so its subscribers learn of the change.
                    AppConfig.getInstance().setLocShopName(shopName);
                    AppConfig.getInstance().setLocShopId(shopId);
                    EventBus.getDefault().post(new ShopEvent(0));
                }
            }
        } else {
            // parseActivityResult returns null for results that are not scans. Empty contents, as
            // with a cancelled scan, start no search.
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                String result = scanResult.getContents();
                if (!TextUtils.isEmpty(result)) {
                    // The lookup starts before the progress dialog is shown. Every callback path
                    // later hides the dialog, directly or through addCart.
                    search(result);
                    showProgressDialog("结果处理中");
                }
            }
        }
    }

    private void search(final String isbn) {
        if (isbn == null) return;
        // The query uses the shop id stored in AppConfig, while the cart and the multi-result
        // screen use the shopId field.
        GetData.getInstance().bookListByStrOrCode(AppConfig.getInstance().getShopId(this), 1, 10, isbn, null, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                String jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // Matches are read from the reply's "dataList" value. If the reply is not JSON
                    // or lacks that key, "[]" is used, so the flow falls through to the not-found
                    // branch.
                    jsonArray = jsonObject.getString("dataList");
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonArray = "[]";
                }

                Gson gson = new Gson();

                List<BookDetail> bookDetailList = gson.fromJson(jsonArray, new TypeToken<List<BookDetail>>() {
                }.getType());
                if (bookDetailList != null && bookDetailList.size() > 0) {
                    // With exactly one match the progress dialog stays up until addCart's callback
                    // hides it.
                    if (bookDetailList.size() == 1) {
                        addCart(bookDetailList.get(0).getID());
                    } else {
                        hideProgressDialog();
                        // The scanner is started before the chooser, so the chooser sits above it
                        // and closing the chooser returns the user to scanning.
                        startScan();
                        Intent intent = new Intent(StoreInBuyActivity.this, ScanMulResultActivity.class);
                        intent.putExtra("isbn", isbn);
                        intent.putExtra("shopId", shopId);
                        startActivity(intent);
                    }
                } else {
                    hideProgressDialog();
                    ToastUtils.showToast(StoreInBuyActivity.this, "暂无此图书");
                    startScan();
                }
            }

            @Override
            public void onError(String err) {
                // A failed lookup shows the error but does not reopen the scanner, which leaves
                // the user on this screen.
                hideProgressDialog();
                ToastUtils.showToast(StoreInBuyActivity.this, err);
            }
        });
    }

    /**
     * Adds the matched book to the logged-in user's cart for the shopId field. Success and failure
     * both close the dialog, show a toast and reopen the scanner, which keeps the scan loop going.
     */
    public void addCart(String bookId) {
        GetData.getInstance().aaShopCars(AppConfig.getInstance().getUser().getID(), bookId, shopId, 1, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideProgressDialog();
                ToastUtils.showToast(StoreInBuyActivity.this, "已添加至购物车");
                startScan();
            }

            @Override
            public void onError(String err) {
                hideProgressDialog();
                ToastUtils.showToast(StoreInBuyActivity.this, err);
                startScan();
            }
        });
    }

    private void startScan() {
        IntentIntegrator integrator = new IntentIntegrator(StoreInBuyActivity.this);
        // ScanActivity replaces ZXing's default capture screen. Its result returns through
        // onActivityResult under the integrator's own request code, not 0.
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.initiateScan();
    }
}
