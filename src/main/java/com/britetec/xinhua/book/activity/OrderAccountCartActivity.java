/*
 * Drives the cart checkout screen: it reads the cart summary from the launching Intent, shows it,
 * and lets the user pick delivery, coupon, invoice and payment channel. The on-screen total is
 * rebuilt by showTatalPrice from price, postMoney, the first-order discount and the coupon amount.
 * Every path that changes one of those inputs calls it again, including the radio listeners and
 * the network callbacks. Paying goes through createOrder and then alipayPay or WXPay. Both
 * channels end in onPaySuccess, onPayCancel or onPayError, arriving through mHandler for Alipay or
 * the WXPayEvent subscriber for WeChat.
 */
package com.britetec.xinhua.book.activity;

import android.annotation.SuppressLint;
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
import com.britetec.xinhua.book.bean.Invoice;
import com.britetec.xinhua.book.bean.OrderDiscount;
import com.britetec.xinhua.book.bean.OrderInfo;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.dialog.ChoosePayChannelDailog;
import com.britetec.xinhua.book.event.WXPayEvent;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.DialogOnClickBack;
import com.britetec.xinhua.book.listener.PayResultCallback;
import com.britetec.xinhua.book.utils.Arith;
import com.britetec.xinhua.book.utils.PayResult;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车结算
 */

public class OrderAccountCartActivity extends BaseActivity implements View.OnClickListener,PayResultCallback {
    private RadioGroup radioMailGroup,radioCouponGroup;
    private RadioButton radioMail, radioSelf, radioCouponSeletes, radioCouponCancle;
    private TextView tvPayType, tvFapiaoType, tvTitle, tvTotalPrice, tvNum, tvShopName, tvPrice, tvPay, tvAddress, tvReceiver, tvInvoiceInfo;
    private LinearLayout llAddress, llInvoise,llCouponFor,llCouponuse;
    private ImageView ivBack, ivThumb, ivPayType, ivCloseInvoice;
    private AddressBean addressBean;
    private TextView tvDiscount,mTvCouponInfo,tv_fengpi,tvCouponInfo ;
    /**
     * Passed through to the coupon and order requests; when it is 1, onCreate hides the
     * express-delivery option.
     */
    private int buyType = 0;
    private int payType = 1;                //1 支付宝  2 微信
    /**
     * Starts as self-pickup, which matches radioSelf being checked in initView; createOrder
     * requires an address only when this is 1.
     */
    private int deliveryType = 0;           //0-自取  1-快递
    /**
     * Cart item ids as received from the Intent, sent unchanged to createOrderCar.
     */
    private String ids = "";
    private int num;
    private String img, shopName, shopId, orderId;
    /**
     * mCouponPrice is the amount taken off the total while isCoupon is 1; hasMoneyFor is the
     * shortfall reported by the coupon query.
     */
    private double price,mCouponPrice,hasMoneyFor;
    private OrderDiscount orderDiscount;
    private IWXAPI iwxapi;
    /**
     * Never reassigned here, so createOrderCar always receives 0.
     */
    private int source = 0;
    private int isInvoice = 0;
    /**
     * isCoupon mirrors the coupon radio group (1 = use a coupon); hasCoupon is the server's coupon
     * flag, where a value above 0 means coupons exist.
     */
    private int isCoupon,hasCoupon;
    /**
     * shippingFee caches the last fee fetched for the chosen address; postMoney is what the total
     * actually adds, and it is 0 while self-pickup is selected.
     */
    private double shippingFee,postMoney=0;//运费
    private String mCouponId;
    public static final int REQUEST_CODE_ADDRESS = 0;
    public static final int REQUEST_CODE_INVOICE = 1;
    public static final int REQUEST_CODE_COUPON = 2;

    /**
     * Starts as an empty Invoice, so createOrder can read its fields even when no invoice was
     * requested.
     */
    private Invoice invoice = new Invoice();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_account);
        ids = getIntent().getStringExtra("ids");
        // The default is the field's own initial value, 0, when the Intent carries no "num".
        num = getIntent().getIntExtra("num", num);
        img = getIntent().getStringExtra("img");
        shopName = getIntent().getStringExtra("shopName");
        shopId = getIntent().getStringExtra("shopId");
        price = getIntent().getDoubleExtra("price", 0);
        buyType = getIntent().getIntExtra("buyType", 0);
        // Views must be bound before initData fills them and before initListener attaches
        // handlers, or both would hit null fields.
        initView();
        initData();
        initListener();
        getDiscountInfo();
        getCouponInfo();
        // Registered here and unregistered in onDestroy so that WeChat payment results reach
        // onMessageEvent only while this screen exists.
        EventBus.getDefault().register(this);
        if (buyType==1){
            // INVISIBLE hides the express option while keeping its space in the layout; radioSelf
            // stays checked, so deliveryType stays 0.
            radioMail.setVisibility(View.INVISIBLE);
        }
    }

    private void getCouponInfo() {
        // Asks whether a coupon can apply to this price and shop; the result only drives the hint
        // text and whether the coupon row is shown.
        GetData.getInstance().orderCoupon(price, shopId, String.valueOf(buyType),"0", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject datas = new JSONObject(data.toString());
                    // A missing key or a non-JSON body throws JSONException, which is caught, so
                    // the coupon hint keeps its layout default.
                    hasCoupon = datas.getInt("isUse");
                    hasMoneyFor = datas.getDouble("chae");
                    initCouponView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String errMsg) {
            }
        });
    }

    /**
     * Chooses one of three hints. Example: isUse 1 and chae 5.0 gives the "still 5.0 short" text,
     * isUse 1 and chae 0 says a coupon is usable, and isUse 0 also hides llCouponuse so no coupon
     * can be picked.
     */
    private void initCouponView() {
        if (hasCoupon>0){
            if (hasMoneyFor>0){
                tvCouponInfo.setText("还差 "+hasMoneyFor+"元可使用优惠券");
            }else {
                tvCouponInfo.setText("商品有可用优惠券");
            }
        }else {
            tvCouponInfo.setText("暂无可用优惠券");
            llCouponuse.setVisibility(View.GONE);
        }
    }

    private void getDiscountInfo() {
        // Fetches the user's order discount; only a first-time buyer, with isFirst equal to 1,
        // changes the screen.
        GetData.getInstance().orderDiscount(AppConfig.getInstance().getUser().getID(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                orderDiscount = gson.fromJson(data.toString(), OrderDiscount.class);
                if (orderDiscount != null) {
                    if (orderDiscount.getIsFirst() == 1) { //首次购买
                        tvDiscount.setVisibility(View.VISIBLE);
                        tvDiscount.setText(orderDiscount.getDiscountIntro());
                        // The total is recomputed only here; without a first-order discount it
                        // keeps whatever the delivery and coupon paths last set.
                        showTatalPrice();
                    }
                }
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    /**
     * Builds the total as price + postMoney, minus the first-order discount when isFirst is 1,
     * minus mCouponPrice when isCoupon is 1, using Arith to avoid raw double arithmetic. Example:
     * price 50, postMoney 10, discount 5 and coupon 20 gives 35.0. Any result at or below zero is
     * shown as ¥0.0, so price 10 with a 20 coupon shows ¥0.0 rather than a negative value.
     */
    private void showTatalPrice() {
        double totalPrice;
        if (orderDiscount != null && orderDiscount.getIsFirst() == 1) { //首次购买
            totalPrice = Arith.sub(Arith.add(price,postMoney), orderDiscount.getDiscountAmount());
        } else {
            totalPrice = Arith.add(price,postMoney);
        }
        if (isCoupon == 1) {
            totalPrice = Arith.sub(totalPrice,mCouponPrice);
        }
        if (totalPrice <= 0) {
            tvTotalPrice.setText("¥0.0");
        } else {
            tvTotalPrice.setText("¥" + totalPrice);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        tvFapiaoType.setOnClickListener(this);
        ivCloseInvoice.setOnClickListener(this);
        mTvCouponInfo.setOnClickListener(this);
        // Switching delivery mode changes postMoney and so the total. Express reuses the cached
        // shippingFee, which is still 0 until an address has been chosen and its fee fetched.
        radioMailGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.radio_mail:
                    //快递配送
                    deliveryType = 1;
                    llAddress.setVisibility(View.VISIBLE);
                    postMoney = shippingFee;
                    break;
                case R.id.radio_self:
                    //到店自取
                    deliveryType = 0;
                    postMoney = 0;
                    llAddress.setVisibility(View.GONE);
                    break;
                default:
                }
                // Runs for either choice, so the item-count and freight line always shows the
                // postMoney just set.
                tvNum.setText("共"+num+"件，运费¥"+postMoney);
                showTatalPrice();
            }
        });

        // Choosing "no coupon" clears the selected coupon's amount and id, so a later order is not
        // sent with a stale coupon. Choosing "yes" only reveals the picker; the amount stays 0
        // until onActivityResult delivers one.
        radioCouponGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_coupon_y:
                        //选择优惠券
                        isCoupon = 1;
                        mTvCouponInfo.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_coupon_n:
                        //不选择优惠券
                        isCoupon = 0;
                        mCouponPrice=0;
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
     * Fetches the freight for the chosen shop and the address's province, city and county ids. It
     * needs addressBean set first, which onActivityResult does before calling it.
     */
    private void shippingFee() {
        GetData.getInstance().shippingFee(shopId, addressBean.getPROVINCE_ID(), addressBean.getCITY_ID(), addressBean.getCOUNTY_ID(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideProgressDialog();
                // The response body must be plain numeric text, since Double.valueOf parses it
                // directly.
                shippingFee = Double.valueOf(data.toString());
                // Applied whatever delivery mode is currently checked; the address row is what
                // triggers this request.
                postMoney = shippingFee;
                tvNum.setText("共"+num+"件，运费¥"+postMoney);
                showTatalPrice();
            }

            @Override
            public void onError(String errMsg) {
                hideProgressDialog();
                ToastUtils.showToast(OrderAccountCartActivity.this, errMsg);
            }
        });
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.order_account);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        ivThumb = (ImageView) findViewById(R.id.iv_thumb);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvNum = (TextView) findViewById(R.id.tv_num);
        radioMailGroup = (RadioGroup) findViewById(R.id.radioMailGroup);
        radioCouponGroup = (RadioGroup) findViewById(R.id.radioCoupon);
        radioMail = (RadioButton) findViewById(R.id.radio_mail);
        radioSelf = (RadioButton) findViewById(R.id.radio_self);
        radioCouponSeletes = (RadioButton) findViewById(R.id.radio_coupon_y);
        radioCouponCancle = (RadioButton) findViewById(R.id.radio_coupon_n);
        // Both default buttons are checked before initListener attaches the group listeners, so no
        // listener fires at startup and the initial field values stay as declared.
        radioCouponCancle.setChecked(true);
        radioSelf.setChecked(true);
        ivPayType = (ImageView) findViewById(R.id.iv_pay_type);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);
        tvFapiaoType = (TextView) findViewById(R.id.tv_fapiao_type);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvInvoiceInfo = (TextView) findViewById(R.id.tv_invoice_info);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tv_fengpi = (TextView) findViewById(R.id.tv_fengpi);
        ivCloseInvoice = (ImageView) findViewById(R.id.iv_close_invoice);
        llInvoise = (LinearLayout) findViewById(R.id.ll_invoice_info);
        mTvCouponInfo = (TextView) findViewById(R.id.tv_coupon_info);
        llCouponFor = (LinearLayout) findViewById(R.id.llcoupon_for);
        llCouponuse = (LinearLayout) findViewById(R.id.llCouponUse);
        tvCouponInfo = (TextView) findViewById(R.id.coupon_info);
    }

    /**
     * Fills the header from the Intent values. The total starts equal to price because postMoney
     * is 0 and no discount or coupon is known yet.
     */
    private void initData() {
        tvShopName.setText(shopName);
        Glide.with(this)
                .load(img)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.img_fengpi_placeholder)
                        .error(R.drawable.img_fengpi_placeholder))
                .into(ivThumb);
        tvPrice.setText("¥" + price);
        tvTotalPrice.setText("¥" + price);
        tvNum.setText("共"+num+"件，运费¥"+postMoney);
        ivPayType.setImageResource(R.drawable.img_zhifuba);
        tvPayType.setText("支付宝");
        tvFapiaoType.setText("不开发票");
        // The channel dialog reports position 1 for Alipay and 2 for WeChat; any other position
        // leaves payType unchanged, and the dialog is dismissed in every case.
        tvPayType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ChoosePayChannelDailog dailog = new ChoosePayChannelDailog(OrderAccountCartActivity.this);
                dailog.show();
                dailog.submitClick(new DialogOnClickBack() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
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
                        default:
                        }
                        dailog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the address, invoice and coupon pickers are told apart by the request code
        // used in onClick; each branch acts only on RESULT_OK with a non-null Intent.
        if (requestCode == REQUEST_CODE_ADDRESS) {
            if (resultCode == RESULT_OK && data != null) {
                addressBean = (AddressBean) data.getSerializableExtra("addressBean");
                // The fee request is started before the progress dialog is shown; the dialog is
                // hidden again by either shippingFee callback.
                shippingFee();
                showProgressDialog("正在获取运费");
                tvReceiver.setText(addressBean.getLINK_NAME() + " " + addressBean.getLINK_PHONE());
                tvAddress.setText(addressBean.getPROVINCE_NAME() + " " + addressBean.getCITY_NAME() + " " + addressBean.getCOUNTY_NAME() + " " + addressBean.getADDRESS());
            }
        }

        else  if(requestCode == REQUEST_CODE_INVOICE){
            if (resultCode == RESULT_OK && data != null) {
                invoice = (Invoice) data.getSerializableExtra("invoice");
                // A null invoice or an empty title is treated as "no invoice": the fields are
                // reset to a fresh Invoice and the info panel is hidden.
                if (invoice==null ||TextUtils.isEmpty(invoice.getInvoiceRaised())){
                    invoice = new Invoice();
                    isInvoice = 0;
                    tvFapiaoType.setText("不开发票");
                    tvInvoiceInfo.setText("");
                    llInvoise.setVisibility(View.GONE);
                }else {
                    isInvoice = 1;
                    tvFapiaoType.setText("开发票");
                    llInvoise.setVisibility(View.VISIBLE);
                    tvInvoiceInfo.setText("");
                    // Invoice type 0 is shown as personal; any other value is shown as company.
                    tvInvoiceInfo.append("发票类型：" + (invoice.getInvoiceType() == 0 ? "个人" : "单位") + "\n");
                    tvInvoiceInfo.append("发票抬头：" + invoice.getInvoiceRaised() + "\n");
                    tvInvoiceInfo.append("税号：" + invoice.getDutyParagraph() + "\n");
                    tvInvoiceInfo.append("地址：" + invoice.getInvoiceAddress() + "\n");
                    tvInvoiceInfo.append("电话：" + invoice.getInvoiceTel() + "\n");
                    tvInvoiceInfo.append("开户行：" + invoice.getInvoiceBank() + "\n");
                    tvInvoiceInfo.append("账号：" + invoice.getInvoiceBankAccount());
                }
            }
        }else if (requestCode == REQUEST_CODE_COUPON){
            if (resultCode == RESULT_OK && data != null) {
                // The picker's "price" extra becomes the deduction, with 0 when it is absent; it
                // only counts in the total while isCoupon is 1.
                mCouponPrice = data.getDoubleExtra("price",0);
                mCouponId = data.getStringExtra("id");
                mTvCouponInfo.setText("已选择");
                showTatalPrice();
            }
        }
    }

    /**
     * Validates the delivery choice, then submits the cart order. All invoice fields and mCouponId
     * are sent as they stand: mCouponId may be null, and the invoice fields come from an empty
     * Invoice when isInvoice is 0.
     */
    private void createOrder() {
        String addressId = "";
        if (deliveryType == 0) {
            //自取
            addressId = "";
        } else {
            if (addressBean == null) {
                ToastUtils.showToast(this, "请选择收货地址");
                return;
            }
            addressId = addressBean.getID();
        }
        showProgressDialog();
        // The progress dialog opened above is closed in both callbacks of this request.
        GetData.getInstance().createOrderCar(AppConfig.getInstance().getUser().getID(), shopId, ids, addressId, deliveryType, source, buyType, isInvoice,
                invoice.getInvoiceType(), invoice.getInvoiceRaised(), invoice.getDutyParagraph(), invoice.getInvoiceAddress(), invoice.getInvoiceTel(),
                invoice.getInvoiceBank(), invoice.getInvoiceBankAccount(), isCoupon, mCouponId, new DataCallBack() {

                    @Override
                    public void onSuccess(Object data) {
                        hideProgressDialog();
                        Gson gson = new Gson();
                        OrderInfo orderInfo = gson.fromJson(data.toString(), OrderInfo.class);
                        if (orderInfo != null) {
                            // Kept in a field so onPaySuccess can open the new order's detail page
                            // after an asynchronous payment result.
                            orderId = orderInfo.getId();
                            // When the server reports isPay 0, the order detail opens directly
                            // with no payment step, and this screen stays open.
                            if (orderInfo.getIsPay() == 0) {
                                Intent intent = new Intent(OrderAccountCartActivity.this, OrderDetailActivity.class);
                                intent.putExtra("id", orderInfo.getId());
                                startActivity(intent);
                                return;
                            }
                            // payType can only be 1 or 2 here, because the channel dialog sets
                            // nothing else.
                            switch (payType) {
                                case 1:
                                    //支付宝
                                    alipayPay(orderInfo);
                                    break;
                                case 2:
                                    //微信
                                    WXPay(orderInfo);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        hideProgressDialog();
                        ToastUtils.showToast(OrderAccountCartActivity.this, errMsg);
                    }
                });
    }

    /**
     * 支付宝支付
     */
    private void alipayPay(OrderInfo orderInfo) {
        // Obtains a signed Alipay order string for the order id from the server, then hands it to
        // the Alipay SDK.
        GetData.getInstance().alipaySign(orderInfo.getId(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // This local String hides the orderInfo parameter; from here on the name means the
                // signed string from the server.
                final String orderInfo = data.toString();   // 订单信息
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderAccountCartActivity.this);
                        // payV2 blocks until the payment UI returns, which is why it runs on a
                        // separate thread; true asks the SDK to show its loading indicator.
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // The result map is posted to mHandler so the outcome callbacks, which
                        // touch views and start activities, run on the main thread.
                        mHandler.sendMessage(msg);
                    }
                };

                // 在子线程中调用支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onError(String errMsg) {
                onPayError(errMsg);
            }
        });
    }

    /**
     * 微信支付
     */
    private void WXPay(OrderInfo orderInfo) {
        // Fetches the WeChat prepay parameters for the order and sends a PayReq to the WeChat app.
        // The outcome comes back later as a WXPayEvent handled in onMessageEvent.
        GetData.getInstance().weixinSign(orderInfo.getId(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                String json = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String appid = jsonObject.getString("appid");
                    // The appid from the response is used both to create and register the API
                    // object and as the request's appId.
                    iwxapi = WXAPIFactory.createWXAPI(OrderAccountCartActivity.this, appid, true);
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
                    e.printStackTrace();
                    onPayError("支付失败");
                }
            }

            @Override
            public void onError(String errMsg) {
                onPayError(errMsg);
            }
        });
    }

    /**
     * Tags the message posted by the Alipay thread so handleMessage can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        onPaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //支付取消
                        onPayCancel();
                    } else {
                        // Every status other than the success and cancel codes, including a null
                        // status, counts as a failure.
                        onPayError("支付失败");
                    }
                    break;
                }
            }
        };
    };


    /**
     * Runs on the main thread per ThreadMode.MAIN. Response code 0 is treated as success, -1 as
     * failure and -2 as cancel; any other code is ignored, and the screen stays open.
     */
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.ll_address:
            //收货地址
            Intent intentAddress = new Intent(this, AddressManagerActivity.class);
            // isChoose asks the address list to return the selected AddressBean, which arrives in
            // onActivityResult under REQUEST_CODE_ADDRESS.
            intentAddress.putExtra("isChoose", true);
            startActivityForResult(intentAddress, REQUEST_CODE_ADDRESS);
            break;
        case R.id.tv_fapiao_type:
            //发票类型
            Intent intent = new Intent(this, InvoiceInputActivity.class);
            startActivityForResult(intent, REQUEST_CODE_INVOICE);
            break;
        case R.id.iv_close_invoice:
            //关闭发票信息
            invoice = new Invoice();
            isInvoice = 0;
            tvFapiaoType.setText("不开发票");
            tvInvoiceInfo.setText("");
            llInvoise.setVisibility(View.GONE);
            break;
        case R.id.tv_pay:
            // The order is created only after the user confirms in this dialog, which names the
            // shop.
            new AlertDialog.Builder(this)
                    .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //购买
                            createOrder();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           dialog.dismiss();
                       }
                   })
                    .setMessage("是否在【" + shopName + "】购买？")
                    .create()
                    .show();
            break;
        case R.id.tv_coupon_info:
            //优惠券选择界面
            try {
                // Passes the current price, shop and buyType so the coupon list matches the coupon
                // query in getCouponInfo; the chosen coupon returns under REQUEST_CODE_COUPON.
                EnableCouponActivity.startActivity(this,price,shopId,buyType,REQUEST_CODE_COUPON);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            break;
        }
    }


    /**
     * 支付取消
     */
    @Override
    public void onPayCancel() {
        ToastUtils.showToast(this, "支付取消");
        Intent intent = new Intent(this, OrderActivity.class).putExtra("index", 1);
        startActivity(intent);
        finish();
    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess() {
        ToastUtils.showToast(this, "支付成功");
        if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("id", orderId);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 支付出错
     */
    @Override
    public void onPayError(String errMsg) {
        ToastUtils.showToast(this, errMsg);
        Intent intent = new Intent(this, OrderActivity.class).putExtra("index", 1);
        startActivity(intent);
        finish();
    }
}
