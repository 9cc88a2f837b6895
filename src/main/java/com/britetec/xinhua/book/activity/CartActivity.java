/*
 * Shows the user's shopping cart grouped by shop, lets the user pick books from one shop at a
 * time, and passes the picked books to the order screen. Each successful load replaces cartBeans
 * from the server and resets the shown total, and updateSelectState recomputes that total whenever
 * the selection changes. When opened with type 1, a scan button appears. A scanned code goes
 * through search, which either adds the single matching book with addCart or opens a screen for
 * several matches, and a successful add reloads the cart. The clear button deletes every book in
 * every group after a confirmation.
 */
package com.britetec.xinhua.book.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.CartListAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.Book;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.CartBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.Arith;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView recyclerView;
    private CartListAdapter cartListAdapter;
    private ImageView ivNoData;
    private TextView tvBalance;
    private LinearLayout ivScan;
    private TextView tvTotalPrice;
    private TextView tvTitle;

    /**
     * Groups parsed from the last successful load, and null until the first load succeeds; the
     * selection flags used for totals and ordering are read from these objects.
     */
    private List<CartBean> cartBeans;
    /**
     * Sum of price times quantity over the selected books of the shop last passed to
     * updateSelectState, rebuilt from zero on each call.
     */
    private double totalPrice;
    /**
     * Read from the intent extra "type" in onCreate, sent with the cart request and forwarded to
     * the order screen as buyType.
     */
    private int type = 0;//0-普通购物车；1-扫描的；
    /**
     * Shop from the app config, used when adding a scanned book and passed to the multi-result
     * screen.
     */
    private String shopId;
    private TextView mTvClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // type must be read before initView, which picks the title and the scan button visibility
        // from it.
        type = getIntent().getIntExtra("type", 0);
        shopId = AppConfig.getInstance().getShopId(this);
        initView();
        initListener();
    }

    /**
     * Reloading on every resume refreshes the cart after returning from the order or multi-result
     * screens, and it also discards any earlier selection.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Called with the group whose selection changed. Groups of the same shop get their selected
     * flag recomputed, true only when every book in them is selected, and their selected books are
     * summed. Every other group is deselected together with all its books, so a pick never spans
     * two shops. Example: a group with a 12.5 book x2 selected and an 8 book x1 unselected gives a
     * total of 25.0 and leaves the group unselected.
     */
    public void updateSelectState(CartBean bean) {
        totalPrice = 0;
        if (cartBeans != null) {
            for (CartBean group : cartBeans) {
                if (bean.getSHOP_ID() == group.getSHOP_ID()) {
                    group.setSelected(true);
                    if (group.getBookList() != null) {
                        for (Book b : group.getBookList()) {
                            if (!b.isSelected()) {
                                group.setSelected(false);
                            } else {
                                totalPrice = Arith.add(totalPrice, Arith.mul(b.getPRICE(), b.getNUM()));
                            }
                        }
                    }
                } else {
                    group.setSelected(false);
                    group.setAllBookSelected(false);
                }
            }
        }
        cartListAdapter.notifyDataSetChanged();
        // Plain double concatenation, so a total of 25 shows as ¥25.0.
        tvTotalPrice.setText("¥" + totalPrice);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvBalance.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
    }

    public void refresh() {
        getData();
    }

    /**
     * Loads the cart for the current user and type. On success the parsed list replaces cartBeans
     * and the adapter data, so selection starts from what the server sends. A failed load only
     * shows a toast and keeps the old list.
     */
    private void getData() {
        GetData.getInstance().shopCarList(AppConfig.getInstance().getUser().getID(), type, new DataCallBack() {
            @Override
            public void onSuccess(Object objs) {
                Gson gson = new Gson();
                cartBeans = gson.fromJson(objs.toString(), new TypeToken<List<CartBean>>() {
                }.getType());
                // An empty or missing list shows the no-data image; the adapter still receives the
                // list even when it is null.
                if (cartBeans == null || cartBeans.size() <= 0) {
                    ivNoData.setVisibility(View.VISIBLE);
                } else {
                    ivNoData.setVisibility(View.GONE);
                }
                cartListAdapter.setCartBeans(cartBeans);
                cartListAdapter.notifyDataSetChanged();
                // 重新加载的行都未选中
                tvTotalPrice.setText("¥0.0");
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(CartActivity.this, msg);
            }
        });
    }

    /**
     * Finds the views and sets up the adapter. It relies on type already being set, and it must
     * run before initListener, which uses the views found here.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mTvClear = (TextView) findViewById(R.id.tv_title_right);
        mTvClear.setText("清空");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivScan = (LinearLayout) findViewById(R.id.iv_scan);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        if (type == 1) {
            tvTitle.setText(R.string.cart_scan);
        } else {
            tvTitle.setText(R.string.cart);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cartListAdapter = new CartListAdapter(this);
        recyclerView.setAdapter(cartListAdapter);
        ivNoData = (ImageView) findViewById(R.id.iv_no_data);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvTotalPrice.setText("¥0.0");

        // The scan entry is made visible only for the scan cart; otherwise it keeps the visibility
        // from the layout.
        if (type == 1) {
            ivScan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the scanner result started by startScan. parseActivityResult returns null for
     * results that do not come from the scanner, and empty contents, as after a cancelled scan,
     * start nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String isbn = result.getContents();
            if (!TextUtils.isEmpty(isbn)) {
                // The progress dialog opened here is closed by search on every path except a
                // single match, where addCart's callbacks close it.
                showProgressDialog("结果处理中");
                search(isbn);
            }
        }
    }

    /**
     * Looks the code up in the current shop. Exactly one match is added straight to the cart;
     * several matches open the multi-result screen with the code and the shop.
     */
    private void search(final String isbn) {
        if (isbn == null) return;
        GetData.getInstance().bookListByStrOrCode(AppConfig.getInstance().getShopId(this), 1, 10, isbn, null, new DataCallBack() {
            @Override
            public void onSuccess(Object objs) {
                // If the answer is not a JSON object or has no dataList, this empty default makes
                // the code report that the book was not found.
                String dataList = "[]";
                try {
                    JSONObject jsonObject = new JSONObject(objs.toString());
                    dataList = jsonObject.getString("dataList");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                List<BookDetail> list = gson.fromJson(dataList, new TypeToken<List<BookDetail>>() {
                }.getType());
                if (list == null || list.size() <= 0) {
                    hideProgressDialog();
                    ToastUtils.showToast(CartActivity.this, "暂无此图书");
                } else {
                    if (list.size() == 1) {
                        addCart(list.get(0).getID());
                    } else {
                        hideProgressDialog();
                        Intent intent = new Intent(CartActivity.this, ScanMulResultActivity.class);
                        intent.putExtra("isbn", isbn);
                        intent.putExtra("shopId", shopId);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(CartActivity.this, msg);
            }
        });
    }

    /**
     * Adds the book with the given ID to this user's cart at the stored shop. It closes the
     * progress dialog whether the request succeeds or fails, and reloads the cart after a success.
     */
    public void addCart(String id) {
        GetData.getInstance().aaShopCars(AppConfig.getInstance().getUser().getID(), id, shopId, 1, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object objs) {
                hideProgressDialog();
                ToastUtils.showToast(CartActivity.this, "已添加至购物车");
                getData();
            }

            @Override
            public void onError(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(CartActivity.this, msg);
            }
        });
    }

    /**
     * Opens the scanner through the ZXing integrator with ScanActivity as the capture screen; the
     * result comes back in onActivityResult.
     */
    private void startScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.initiateScan();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_scan:
                startScan();
                break;
            case R.id.tv_balance:
                // Collects every selected book across all groups, joining their IDs with commas
                // and keeping the first selected book's image. Example: books 7 (price 10, qty 2)
                // and 9 (price 5, qty 1) selected give ids "7,9", price 25.0 and num 3.
                StringBuilder sb = new StringBuilder();
                String img = "";
                double total = 0;
                int num = 0;
                // This local shopId shadows the field. It and shopName end up holding the last
                // group with a selected book, which is the single shop that updateSelectState
                // allows.
                String shopId = "";
                String shopName = "";
                // The list has not loaded yet, or its load failed: nothing can be selected.
                if (cartBeans == null) break;
                for (CartBean bean : cartBeans) {
                    if (bean.getBookList() != null) {
                        for (Book book : bean.getBookList()) {
                            if (book.isSelected()) {
                                shopId = bean.getSHOP_ID();
                                shopName = bean.getSHOP_NAME();
                                total = Arith.add(total, Arith.mul(book.getPRICE(), book.getNUM()));
                                num += book.getNUM();
                                if (TextUtils.isEmpty(sb.toString())) {
                                    img = book.getIMAGE();
                                    sb.append(book.getID());
                                } else {
                                    sb.append(",");
                                    sb.append(book.getID());
                                }
                            }
                        }
                    }
                }
                // With nothing selected, no order screen is opened.
                if (!TextUtils.isEmpty(sb.toString())) {
                    Intent intent = new Intent(this, OrderAccountCartActivity.class);
                    intent.putExtra("ids", sb.toString());
                    intent.putExtra("img", img);
                    intent.putExtra("price", total);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("shopName", shopName);
                    intent.putExtra("num", num);
                    intent.putExtra("buyType", type);
                    startActivity(intent);
                }
                break;
            case R.id.tv_title_right:
                clearCart();
                break;
        }
    }

    /**
     * An empty or unloaded cart only shows a toast. Otherwise, after confirmation, the IDs of
     * every book in every group, selected or not, go out in one delete request, and the cart
     * reloads on success.
     */
    private void clearCart() {
        if (cartBeans == null || cartBeans.isEmpty()) {
            ToastUtils.showToast(this, "购物车是空的哦~");
            return;
        }
        new AlertDialog.Builder(this)
                .setPositiveButton("清空", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        try {
                            StringBuilder sb = new StringBuilder();
                            for (CartBean bean : cartBeans) {
                                if (bean.getBookList() != null && !bean.getBookList().isEmpty()) {
                                    for (Book book : bean.getBookList()) {
                                        sb.append(book.getID());
                                        sb.append(",");
                                    }

                                }
                            }
                            // Drops the trailing comma, so IDs 7 and 9 are sent as "7,9".
                            sb.delete(sb.length() - 1, sb.length());
                            GetData.getInstance().delShopCars(AppConfig.getInstance().getUser().getID(),
                                    sb.toString(), new DataCallBack() {

                                        @Override
                                        public void onSuccess(Object data) {
                                            refresh();
                                            ToastUtils.showToast(CartActivity.this, "已清空购物车");
                                        }

                                        @Override
                                        public void onError(String error) {
                                            ToastUtils.showToast(CartActivity.this, error);
                                        }
                                    });
                        } catch (Exception e) {
                            // Any exception while building the list or starting the request is
                            // printed, and the already dismissed dialog leaves the cart as it was.
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setMessage("确定清空购物车吗？")
                .create()
                .show();
    }
}
