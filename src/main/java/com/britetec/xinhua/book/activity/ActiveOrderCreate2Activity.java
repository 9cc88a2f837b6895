/*
 * Collects name, email and phone to sign up for the activity passed in the "active" extra, and for
 * paid activities takes payment before opening the user's activity list. The next button runs
 * activeSign, and the server's reply decides between finishing at once through gotoDetail and
 * opening the pay-channel dialog in getSign, which branches to Alipay or WeChat Pay. Alipay runs
 * on a worker thread and reports back through mHandler. WeChat's result arrives as a WXPayEvent on
 * EventBus, so the screen registers in onCreate and unregisters in onDestroy. The progress dialog
 * shown at submit is hidden by hideProgressDialog in the error, failure and finish branches.
 */
package com.britetec.xinhua.book.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.ActiveBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.dialog.ChoosePayChannelDailog;
import com.britetec.xinhua.book.event.WXPayEvent;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.DialogOnClickBack;
import com.britetec.xinhua.book.utils.Common;
import com.britetec.xinhua.book.utils.PayResult;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveOrderCreate2Activity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle, tvNext;

    private EditText etName, etEmail, etPhone;

    /**
     * Message.what tag that marks an Alipay result posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Starts at 1 and is set in getSign to 1 when Alipay is picked or 2 when WeChat Pay is picked.
     */
    private int payType = 1;
    /**
     * Created in WXPay once the server returns the app id, and null until then.
     */
    private IWXAPI iwxapi;

    /**
     * Activity being signed up for, read from the "active" extra. If the extra is absent it is
     * null, and activeSign then refuses to submit.
     */
    private ActiveBean activeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_order_create2);

        activeBean = (ActiveBean) getIntent().getSerializableExtra("active");

        initView();
        initListener();

        // Pre-fills the phone field from the logged-in user. Any exception, such as the one thrown
        // when no user is logged in, is swallowed, so the field just stays empty.
        try {
            etPhone.setText(AppConfig.getInstance().getUser().getPHONE());
        } catch (Exception e) {
        }

        // Registering is required for onMessageEvent to receive WeChat Pay results.
        EventBus.getDefault().register(this);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    /**
     * A user who is not logged in is sent to LoginActivity instead of submitting. Name and phone
     * must be non-empty, while email may be sent empty. On success the reply's isFree picks the
     * route: 0 means paid, so getSign offers payment for the returned orderId; any other value is
     * treated as free and gotoDetail ends the flow.
     */
    private void activeSign() {
        if (AppConfig.getInstance().getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            String name = etName.getText().toString();
            String phone = etPhone.getText().toString();
            String email = etEmail.getText().toString();
            if (activeBean != null) {
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                    showProgressDialog("正在提交");
                    GetData.getInstance().activitySign(AppConfig.getInstance().getUser().getID(), activeBean.getID(), email, name, phone, new DataCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            //报名成功
                            try {
                                JSONObject jsonObject = new JSONObject(data.toString());
                                Common.showContent(ActiveOrderCreate2Activity.this,jsonObject.optString("isFree"));
                                //0付费 1免费
                                if (jsonObject.getInt("isFree") == 0) {
                                    getSign(AppConfig.getInstance().getUser().getID(),jsonObject.optString("orderId"));
                                } else {
                                    gotoDetail();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            hideProgressDialog();
                            ToastUtils.showToast(ActiveOrderCreate2Activity.this,msg);
                        }
                    });
                } else {
                    ToastUtils.showToast(this,"输入内容不完整");
                }
            } else {
                ToastUtils.showToast(this,"数据异常，请重新下单");
            }
        }
    }

    /**
     * Shared ending of a successful sign-up, whether free or paid. It hides the progress dialog,
     * opens MyActiveActivity and closes this screen.
     */
    private void gotoDetail() {
        hideProgressDialog();
        ToastUtils.showToast(this,"报名成功");
        startActivity(new Intent(this, MyActiveActivity.class));
        finish();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText("报名信息");

        etName = (EditText) findViewById(R.id.et_name);
        etEmail = (EditText) findViewById(R.id.et_email);
        etPhone = (EditText) findViewById(R.id.et_phone);

        tvNext = (TextView) findViewById(R.id.tv_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                activeSign();
                break;
        }
    }

    //支付宝支付参数
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is a field built while the activity is constructed on the main thread, so
        // this runs on the main thread and may touch the UI. A status of "9000" counts as success
        // and goes to gotoDetail; any other status hides the dialog and reports failure.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        Toast.makeText(ActiveOrderCreate2Activity.this,"报名成功",Toast.LENGTH_SHORT).show();
                        gotoDetail();
                        finish();
                    } else {
                        //支付失败
                        hideProgressDialog();
                        Toast.makeText(ActiveOrderCreate2Activity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //选择支付方式
    private void getSign(final String userId, final String id) {
        // Type 1 pays with Alipay using both the user id and the order id, and type 2 pays with
        // WeChat Pay using the order id only. The dialog is dismissed after any choice, and a type
        // other than 1 or 2 only dismisses it.
        final ChoosePayChannelDailog dialog = new ChoosePayChannelDailog(this);
        dialog.show();
        dialog.submitClick(new DialogOnClickBack() {
            @Override
            public void onClick(int type) {
                switch (type) {
                    case 1: //支付宝支付
                        payType = 1;
                        alipayPay(userId,id);
                        break;
                    case 2://微信支付
                        payType = 2;
                        WXPay(id);
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the signed Alipay order string for this order and user. It then calls payV2 on a new
     * thread, because that call waits until the payment ends. The resulting map is handed to
     * mHandler tagged with SDK_PAY_FLAG, so the outcome is handled back on the main thread.
     */
    private void alipayPay(String userId, String id) {
        GetData.getInstance().getActivityAlipaySign(id,userId, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                final String orderInfo = data.toString();   // 订单信息
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(ActiveOrderCreate2Activity.this);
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
                hideProgressDialog();
                ToastUtils.showToast(ActiveOrderCreate2Activity.this,msg);
            }
        });
    }

    /**
     * Gets the prepay fields from the server and sends a PayReq; the payment's result is not
     * handled here, this screen reacts to WXPayEvent in onMessageEvent.
     */
    private void WXPay(String id) {
        GetData.getInstance().getActivityWXSign(id, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                String json = data.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String appid = jsonObject.getString("appid");
                    // The API object is built and registered with the app id from the reply before
                    // the request is sent through it.
                    iwxapi = WXAPIFactory.createWXAPI(ActiveOrderCreate2Activity.this, appid, true);
                    iwxapi.registerApp(appid);
                    PayReq request = new PayReq();
                    // Every key is read with getString, so one missing key throws JSONException,
                    // no request is sent and the payment is told as failed.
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
                    hideProgressDialog();
                    Toast.makeText(ActiveOrderCreate2Activity.this,"支付失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(ActiveOrderCreate2Activity.this,msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus stops delivering WXPayEvent to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Code 0 is success and finishes through gotoDetail. Codes -1 and -2 only hide the progress
     * dialog and leave the screen open, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WXPayEvent event) {
        if (event != null) {
            if (event.getResqCode() == 0) {
                Toast.makeText(this,"报名成功",Toast.LENGTH_SHORT).show();
                gotoDetail();
                finish();
            } else if (event.getResqCode() == -1) {
                hideProgressDialog();
            } else if (event.getResqCode() == -2) {
                hideProgressDialog();
            }
        }
    }
}
