/*
 * Runs checkout for a single book. It shows the book, shop, quantity and price passed in the
 * Intent, and lets the user pick delivery, invoice, coupon and payment channel. It then creates
 * the order on the server and pays it through Alipay or WeChat Pay. onCreate fills the views and
 * fires three asynchronous requests (server price, first-order discount, coupon availability);
 * their callbacks update shared fields and call showTatalPrice to recompute the total. Address,
 * invoice and coupon choices return through onActivityResult. Payment outcomes arrive through
 * mHandler for Alipay or the WXPayEvent subscriber for WeChat, and every path ends in
 * onPaySuccess, onPayError or onPayCancel, which close the screen.
 */
package com.britetec.xinhua.book.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.AddressBean;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.Invoice;
import com.britetec.xinhua.book.bean.OrderDiscount;
import com.britetec.xinhua.book.bean.OrderInfo;
import com.britetec.xinhua.book.bean.ShopStockBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.dialog.ChoosePayChannelDailog;
import com.britetec.xinhua.book.event.WXPayEvent;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.DialogOnClickBack;
import com.britetec.xinhua.book.listener.PayResultCallback;
import com.britetec.xinhua.book.utils.Arith;
import com.britetec.xinhua.book.utils.Common;
import com.britetec.xinhua.book.utils.PayResult;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.utils.UiUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PayResultCallback so that the Alipay handler and the WeChat event subscriber both
 * finish through the same three result methods.
 */
public class OrderAccountActivity extends BaseActivity implements View.OnClickListener, PayResultCallback {
    /**
     * Request codes tell onActivityResult which child screen is returning: the address picker, the
     * invoice form or the coupon list.
     */
    public static final int REQUEST_CODE_ADDRESS = 0;
    public static final int REQUEST_CODE_INVOICE = 1;
    public static final int REQUEST_CODE_COUPON = 2;

    private TextView tvTitle;
    private IWXAPI iwxapi;
    private ImageView ivBack;
    private TextView tvShopName;
    private ImageView ivThumb;
    private TextView tvPrice;
    private TextView tvNum;
    private RadioGroup radioMailGroup;
    private RadioButton radioMail;
    private RadioButton radioSelf;
    private ImageView ivPayType;
    private TextView tvPayType;
    private TextView tvFapiaoType;
    private TextView tvTotalPrice;
    private TextView tvPay;

    private LinearLayout llAddress;
    private TextView tvAddress;
    private TextView tvReceiver;
    private TextView tvInvoiceInfo;
    private TextView tvDiscount;
    private ImageView ivCloseInvoice;
    private LinearLayout llInvoise, llCouponFor, llCouponuse;
    /**
     * Set from the coupon response's "isUse" value; initCouponView treats any value above 0 as
     * coupons being available.
     */
    private int hasCoupon;
    /**
     * Set from the coupon response's "chae" value; when it is above 0 it is shown as the amount
     * still needed before a coupon applies.
     */
    private double hasMoneyFor;
    private int payType = 1;//支付方式，1支付宝，2微信
    private int deliveryType = 0;//配送类型，0自提，1邮寄
    /**
     * buyType and source stay 0 in this class and are only forwarded with the coupon and order
     * requests.
     */
    private int buyType = 0;
    private int source = 0;
    private int isInvoice = 0;//是否开发票，0不开，1开
    /**
     * Null until the user picks an address; createOrder refuses a mail delivery while it is null.
     */
    private AddressBean addressBean;
    private BookDetail bookDetail;
    private ShopStockBean shopStockBean;
    /**
     * Parsed in onCreate from the "num" string extra, so a missing or non-numeric value throws
     * there.
     */
    private int num;
    /**
     * Starts as the book's list price from initData and is replaced by the shop-specific price in
     * getBookPrice.
     */
    private Double price;
    /**
     * shippingFee keeps the last fee fetched for the chosen address, while postMoney is the fee
     * actually added to the total. postMoney is reset to 0 for self pickup and restored from
     * shippingFee when mail is chosen again.
     */
    private double shippingFee;
    private double postMoney = 0;
    /**
     * Starts as an empty Invoice so that createOrder can always read its getters, even when no
     * invoice is requested.
     */
    private Invoice invoice = new Invoice();
    private OrderDiscount orderDiscount;
    private RadioGroup radioCouponGroup;
    private RadioButton radioCouponSelete;
    private RadioButton radioCouponCancle;
    private TextView mTvCouponInfo;//优惠券显示信息
    private int isCoupon;//是否使用优惠券，0不使用，1使用
    private double mCouponPrice;//优惠券金额
    private String mCouponId;//优惠券ID
    private TextView tvCouponInfo;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_account);
        bookDetail = (BookDetail) getIntent().getSerializableExtra("detail");
        shopStockBean = (ShopStockBean) getIntent().getSerializableExtra("shopStock");
        if (shopStockBean == null) {
            shopStockBean = new ShopStockBean(AppConfig.getInstance().getShopId(this), AppConfig.getInstance().getShopName(this));
        }
        // Integer.valueOf throws NumberFormatException for a missing or non-numeric "num" extra,
        // which ends onCreate.
        num = Integer.valueOf(getIntent().getStringExtra("num"));
        // initView must run first because initData, initListener and every callback below write to
        // the views it looks up.
        initView();
        initData();
        initListener();
        // The three requests run asynchronously and may finish in any order; each callback that
        // changes a price input calls showTatalPrice again, so the last one to finish leaves the
        // total consistent.
        getBookPrice();
        getDiscountInfo();
        getCouponInfo();
        // Registration lets onMessageEvent receive WXPayEvent results; it is undone in onDestroy.
        EventBus.getDefault().register(this);
    }
    private void getCouponInfo() {
        // Coupons are asked for with the order's amount (price × num) and the chosen shop, as the
        // cart checkout does.
        GetData.getInstance().orderCoupon(Arith.mul(price, num), shopStockBean.getID(), buyType + "", "0", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject object = new JSONObject(data.toString());
                    hasCoupon = object.getInt("isUse");
                    hasMoneyFor = object.getDouble("chae");
                    // Runs only when both fields parsed; a JSONException leaves the coupon label
                    // untouched.
                    initCouponView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void getDiscountInfo() {
        GetData.getInstance().orderDiscount(AppConfig.getInstance().getUser().getID(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                orderDiscount = gson.fromJson(data.toString(), OrderDiscount.class);
                // The discount label and its deduction apply only to a first order (getIsFirst()
                // == 1); otherwise the label keeps its layout visibility.
                if (orderDiscount != null && orderDiscount.getIsFirst() == 1) {
                    tvDiscount.setVisibility(View.VISIBLE);
                    tvDiscount.setText(orderDiscount.getDiscountIntro());
                    showTatalPrice();
                }
            }

            @Override
            public void onError(String msg) {
                Common.printLog(msg);
            }
        });
    }

    private void getBookPrice() {
        try {
            GetData.getInstance().getBookPrice(shopStockBean.getID(), AppConfig.getInstance().getUser().getID(), bookDetail.getID(), new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // The server returns the price as text. It is parsed with Double.valueOf, and
                    // the item price label shows it multiplied by the quantity, e.g. 25.5 × 2
                    // shows ¥51.0.
                    price = Double.valueOf(String.valueOf(data));
                    tvPrice.setText("¥" + Arith.mul(price, num));
                    showTatalPrice();
                }

                @Override
                public void onError(String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initCouponView() {
        // Three cases. Coupons exist but the order is short (e.g. 5.0) shows how much more to buy.
        // Coupons exist and the order qualifies shows that coupons are available. No coupons shows
        // none and hides the coupon-use row.
        if (hasCoupon > 0) {
            if (hasMoneyFor > 0) {
                tvCouponInfo.setText("还差 " + hasMoneyFor + "元可使用优惠券");
            } else {
                tvCouponInfo.setText("有可用优惠券");
            }
        } else {
            tvCouponInfo.setText("暂无可用优惠券");
            llCouponuse.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayEvent event) {
        if (event != null) {
            if (event.getResqCode() == 0) {
                onPaySuccess();
            } else if (event.getResqCode() == -1) {
                onPayError("支付失败");
            } else if (event.getResqCode() == -2) {
                onPayCancel();
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding and calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        tvFapiaoType.setOnClickListener(this);
        ivCloseInvoice.setOnClickListener(this);
        mTvCouponInfo.setOnClickListener(this);
        radioMailGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Self pickup hides the address row and drops the shipping cost to 0. Mail
                    // shows the row and restores the last fetched fee, which stays 0 until an
                    // address has been chosen.
                    case R.id.radio_self:
                        deliveryType = 0;
                        postMoney = 0;
                        llAddress.setVisibility(View.GONE);
                        break;
                    case R.id.radio_mail:
                        deliveryType = 1;
                        llAddress.setVisibility(View.VISIBLE);
                        postMoney = shippingFee;
                        break;
                }
                // The summary line is rebuilt after either choice so the shown fee matches
                // postMoney.
                tvNum.setText("共" + num + "件，运费¥" + postMoney);
                showTatalPrice();
            }
        });
        radioCouponGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_coupon_y:
                        // Choosing to use a coupon only reveals the picker; mCouponPrice stays at
                        // its previous value (0 at first) until onActivityResult receives a
                        // choice.
                        isCoupon = 1;
                        mTvCouponInfo.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_coupon_n:
                        // Declining clears both the amount and the id, so neither the total nor
                        // createOrder carries a stale coupon.
                        isCoupon = 0;
                        mCouponPrice = 0;
                        mCouponId=null;
                        mTvCouponInfo.setVisibility(View.GONE);
                        mTvCouponInfo.setText("选择优惠券");
                        break;
                }
                showTatalPrice();
            }
        });
    }

    /**
     * Recomputes the total as price × num + postMoney, minus the first-order discount and then the
     * chosen coupon, all through Arith. Example: 25.5 × 2 = 51.0, + 8.0 fee = 59.0, − 5.0 discount
     * = 54.0, − 10.0 coupon = 44.0. A result of 0 or below is shown as ¥0.0.
     */
    private void showTatalPrice() {
        double totalPrice = Arith.mul(price, num);
        if (orderDiscount != null && orderDiscount.getIsFirst() == 1) {
            totalPrice = Arith.sub(Arith.add(totalPrice, postMoney), orderDiscount.getDiscountAmount());
        } else {
            totalPrice = Arith.add(totalPrice, postMoney);
        }
        if (isCoupon == 1) {
            totalPrice=Arith.sub(totalPrice,mCouponPrice);
        }
        if (totalPrice <= 0) {
            tvTotalPrice.setText("¥0.0");
        } else {
            tvTotalPrice.setText("¥" + totalPrice);
        }

    }

    private void shippingFee() {
        // Needs addressBean to be set; it is called only from onActivityResult right after an
        // address is chosen.
        GetData.getInstance().shippingFee(shopStockBean.getID(), addressBean.getPROVINCE_ID(),
                addressBean.getCITY_ID(), addressBean.getCOUNTY_ID(), new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Both outcomes close the progress dialog that onActivityResult opened for
                        // this request.
                        hideProgressDialog();
                        shippingFee = Double.valueOf(data.toString());
                        // The new fee is applied at once because choosing an address is only
                        // possible while the mail option shows the address row.
                        postMoney = shippingFee;
                        tvNum.setText("共" + num + "件，运费¥" + postMoney);
                        showTatalPrice();
                    }

                    @Override
                    public void onError(String msg) {
                        hideProgressDialog();
                        ToastUtils.showToast(OrderAccountActivity.this, msg);
                    }
                });
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.order_account);
        ivBack = findViewById(R.id.iv_back);
        tvShopName = findViewById(R.id.tv_shop_name);
        ivThumb = findViewById(R.id.iv_thumb);
        tvPrice = findViewById(R.id.tv_price);
        tvNum = findViewById(R.id.tv_num);
        radioMailGroup = findViewById(R.id.radioMailGroup);
        radioCouponGroup = findViewById(R.id.radioCoupon);
        radioMail = findViewById(R.id.radio_mail);
        radioSelf = findViewById(R.id.radio_self);
        radioCouponSelete = findViewById(R.id.radio_coupon_y);
        radioCouponCancle = findViewById(R.id.radio_coupon_n);
        // Checking the defaults happens before initListener attaches the listeners, so these calls
        // do not trigger the delivery or coupon handlers.
        radioCouponCancle.setChecked(true);
        radioSelf.setChecked(true);
        ivPayType = findViewById(R.id.iv_pay_type);
        tvPayType = findViewById(R.id.tv_pay_type);
        tvFapiaoType = findViewById(R.id.tv_fapiao_type);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvPay = findViewById(R.id.tv_pay);
        llAddress = findViewById(R.id.ll_address);
        tvAddress = findViewById(R.id.tv_address);
        tvReceiver = findViewById(R.id.tv_receiver);
        tvInvoiceInfo = findViewById(R.id.tv_invoice_info);
        tvDiscount = findViewById(R.id.tv_discount);
        ivCloseInvoice = findViewById(R.id.iv_close_invoice);
        llInvoise = findViewById(R.id.ll_invoice_info);
        mTvCouponInfo = findViewById(R.id.tv_coupon_info);
        llCouponFor = findViewById(R.id.llcoupon_for);
        llCouponuse = findViewById(R.id.llCouponUse);
        tvCouponInfo = findViewById(R.id.coupon_info);
    }

    private void initData() {
        tvShopName.setText(shopStockBean.getNAME());
        Glide.with(this)
                .load(bookDetail.getIMG())
                .apply(new RequestOptions().placeholder(UiUtil.getRandomFengpiId()).error(UiUtil.getRandomFengpiId()))
                .into(ivThumb);
        // The list price is shown first so the screen has a total before getBookPrice answers.
        price = bookDetail.getDJ();
        tvTotalPrice.setText("¥" + Arith.mul(price, num));
        showTatalPrice();
        tvNum.setText("共" + num + "件，运费¥" + postMoney);
        ivPayType.setImageResource(R.drawable.img_zhifuba);
        tvPayType.setText("支付宝");
        tvFapiaoType.setText("不开发票");
        tvPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports 1 or 2, matching the payType codes. Any other value leaves
                // the channel unchanged but still closes the dialog.
                final ChoosePayChannelDailog dailog = new ChoosePayChannelDailog(OrderAccountActivity.this);
                dailog.show();
                dailog.submitClick(new DialogOnClickBack() {
                    @Override
                    public void onClick(int type) {
                        switch (type) {
                            case 1:
                                payType = 1;
                                ivPayType.setImageResource(R.drawable.img_zhifuba);
                                tvPayType.setText("支付宝");
                                break;
                            case 2:
                                payType = 2;
                                ivPayType.setImageResource(R.drawable.img_weixin);
                                tvPayType.setText("微信支付");
                                break;
                        }
                        dailog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ADDRESS) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                addressBean = (AddressBean) data.getSerializableExtra("addressBean");
                // The fee request starts before the progress dialog is shown; its callback hides
                // the dialog on success or error.
                shippingFee();
                showProgressDialog("正在获取运费");
                tvReceiver.setText(addressBean.getLINK_NAME() + " " + addressBean.getLINK_PHONE());
                tvAddress.setText(addressBean.getPROVINCE_NAME() + " " + addressBean.getCITY_NAME() + " " + addressBean.getCOUNTY_NAME() + " " + addressBean.getADDRESS());
            }
        } else if (requestCode == REQUEST_CODE_INVOICE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                invoice = (Invoice) data.getSerializableExtra("invoice");
                // An invoice counts as requested only when its title (getInvoiceRaised) is
                // non-empty. Otherwise everything is reset exactly as the close button in onClick
                // does.
                if (invoice != null && !TextUtils.isEmpty(invoice.getInvoiceRaised())) {
                    isInvoice = 1;
                    tvFapiaoType.setText("开发票");
                    llInvoise.setVisibility(View.VISIBLE);
                    tvInvoiceInfo.setText("");
                    // Invoice type 0 is labelled as personal and any other value as a company.
                    tvInvoiceInfo.append("发票类型：" + ((invoice.getInvoiceType() == 0) ? "个人" : "单位") + "\n");
                    tvInvoiceInfo.append("发票抬头：" + invoice.getInvoiceRaised() + "\n");
                    tvInvoiceInfo.append("税号：" + invoice.getDutyParagraph() + "\n");
                    tvInvoiceInfo.append("地址：" + invoice.getInvoiceAddress() + "\n");
                    tvInvoiceInfo.append("电话：" + invoice.getInvoiceTel() + "\n");
                    tvInvoiceInfo.append("开户行：" + invoice.getInvoiceBank() + "\n");
                    tvInvoiceInfo.append("账号：" + invoice.getInvoiceBankAccount());
                } else {
                    invoice = new Invoice();
                    isInvoice = 0;
                    tvFapiaoType.setText("不开发票");
                    tvInvoiceInfo.setText("");
                    llInvoise.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == REQUEST_CODE_COUPON) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The amount defaults to 0 if the coupon screen sends no "price" extra, which
                // leaves the total unchanged.
                mCouponPrice = data.getDoubleExtra("price", 0);
                mCouponId = data.getStringExtra("id");
                mTvCouponInfo.setText("已选择");
                showTatalPrice();
            }
        }
    }

    private void createOrder() {
        String addressId = "";
        // Self pickup sends an empty address id. Mail delivery stops with a prompt until an
        // address has been chosen.
        if (deliveryType == 0) {
            addressId = "";
        } else {
            if (addressBean == null) {
                ToastUtils.showToast(this, "请选择收货地址");
                return;
            }
            addressId = addressBean.getID();
        }
        showProgressDialog();
        GetData.getInstance().createOrderNow(AppConfig.getInstance().getUser().getID(), bookDetail.getID(), num,
                shopStockBean.getID(), deliveryType, source, addressId, buyType, isInvoice,
                invoice.getInvoiceType(), invoice.getInvoiceRaised(), invoice.getDutyParagraph(), invoice.getInvoiceAddress(),
                invoice.getInvoiceTel(), invoice.getInvoiceBank(), invoice.getInvoiceBankAccount(), isCoupon, mCouponId, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        hideProgressDialog();
                        Gson gson = new Gson();
                        OrderInfo orderInfo = gson.fromJson(data.toString(), OrderInfo.class);
                        if (orderInfo != null) {
                            // orderId is kept so that onPaySuccess can open this order's detail
                            // screen.
                            orderId = orderInfo.getId();
                            // When getIsPay() is 0 the order is not paid through the app; the
                            // detail screen opens and this screen stays open.
                            if (orderInfo.getIsPay() == 0) {
                                Intent intent = new Intent(OrderAccountActivity.this, OrderDetailActivity.class);
                                intent.putExtra("id", orderInfo.getId());
                                startActivity(intent);
                                return;
                            }
                            // payType picks the channel: 1 is Alipay and 2 is WeChat. Any other
                            // value creates the order but starts no payment.
                            switch (payType) {
                                case 1:
                                    alipayPay(orderInfo);
                                    break;
                                case 2:
                                    WXPay(orderInfo);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideProgressDialog();
                        ToastUtils.showToast(OrderAccountActivity.this, msg);
                    }
                });
    }

    /**
     * The message code that mHandler matches for an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;

    private void alipayPay(OrderInfo info) {
        // The server signs the order; the signed string is passed unchanged to PayTask.payV2.
        GetData.getInstance().alipaySign(info.getId(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                final String orderInfo = data.toString();
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderAccountActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(String msg) {
                onPayError(msg);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> map = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(map);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // The code treats resultStatus "9000" as success and "6001" as a user cancel;
                    // every other status is reported as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        onPayCancel();
                    } else {
                        onPayError("支付失败");
                    }
                    break;
                }
            }
        }
    };

    private void WXPay(OrderInfo info) {
        // The server returns the signed WeChat Pay parameters as JSON. They are copied field by
        // field into a PayReq, and the SDK is created and registered with the returned appid
        // before sending. The outcome is not returned here; this activity receives it as a
        // WXPayEvent in onMessageEvent.
        GetData.getInstance().weixinSign(info.getId(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                String s = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String appid = jsonObject.getString("appid");
                    iwxapi = WXAPIFactory.createWXAPI(OrderAccountActivity.this, appid, true);
                    iwxapi.registerApp(appid);
                    PayReq request = new PayReq();
                    request.appId = jsonObject.getString("appid");
                    request.partnerId = jsonObject.getString("partnerid");
                    request.prepayId = jsonObject.getString("prepayid");
                    request.nonceStr = jsonObject.getString("noncestr");
                    request.timeStamp = jsonObject.getString("timestamp");
                    request.packageValue = jsonObject.getString("packageValue");
                    request.sign = jsonObject.getString("sign");
                    request.extData = "app data";
                    iwxapi.sendReq(request);
                } catch (JSONException e) {
                    // A missing field throws JSONException, so nothing is sent and no result
                    // method runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                onPayError(msg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_address:
                // isChoose opens the address list in pick mode; the picked address returns under
                // REQUEST_CODE_ADDRESS.
                Intent intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("isChoose", true);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;
            case R.id.tv_fapiao_type:
                Intent intent1 = new Intent(this, InvoiceInputActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_INVOICE);
                break;
            case R.id.iv_close_invoice:
                // Closing the invoice resets it to an empty Invoice with isInvoice 0, the same
                // state as not requesting one.
                invoice = new Invoice();
                isInvoice = 0;
                tvFapiaoType.setText("不开发票");
                tvInvoiceInfo.setText("");
                llInvoise.setVisibility(View.GONE);
                break;
            case R.id.tv_pay:
                // The order is created only after the user confirms the purchase in a dialog that
                // names the shop.
                new AlertDialog.Builder(this).setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        createOrder();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setMessage("是否在【" + shopStockBean.getNAME() + "】购买？").create().show();
                break;
            case R.id.tv_coupon_info:
                // The coupon list is filtered by the order's amount, the chosen shop and buy type.
                // Its choice returns through REQUEST_CODE_COUPON.
                try {
                    EnableCouponActivity.startActivity(this, Arith.mul(price, num), shopStockBean.getID(), buyType,REQUEST_CODE_COUPON);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPaySuccess() {
        ToastUtils.showToast(this, "支付成功");
        // With no orderId (e.g. a path that never created an order) only the toast shows before
        // the screen closes.
        if(!TextUtils.isEmpty(orderId)){
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("id", orderId);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onPayError(String msg) {
        ToastUtils.showToast(this, msg);
        // Both failure and cancel send the user to the order list with index 1 and close checkout,
        // so the order can be found there.
        startActivity(new Intent(this, OrderActivity.class).putExtra("index", 1));
        finish();
    }

    @Override
    public void onPayCancel() {
        ToastUtils.showToast(this, "支付取消");
        startActivity(new Intent(this, OrderActivity.class).putExtra("index", 1));
        finish();
    }
}
