/*
 * Shows the e-ticket for one sign-up and offers cancel, refund or remark actions according to its
 * state. onCreate takes the sign id from the "signId" extra, then getData fetches the sign detail,
 * parses it into ticketBean with Gson, fills the views and sets the bottom button's label and
 * click handler. cancle, refund and showRemark can only be reached through handlers that getData
 * attaches after a successful fetch, so ticketBean is set by the time they read it. After a refund
 * request succeeds, getData runs again so the bottom button reflects the new refund state.
 */
package com.britetec.xinhua.book.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.TicketBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.Common;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.text.DecimalFormat;

public class MyActiveTicketActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first successful getData; the cancel dialog and the remark dialog both read
     * it.
     */
    TicketBean ticketBean;
    private ImageView ivBack;
    
    private TextView tvTitle;
    private TextView txtTile;
    private TextView tvBottom;
    /**
     * "#.##" prints at most two decimals and drops trailing zeros: 12.0 gives "12", 12.5 gives
     * "12.5", 3.456 gives "3.46".
     */
    DecimalFormat mDecimalFormat = new DecimalFormat("#.##");
    private TextView txtTime;
    private TextView txtPosition;
    private TextView txtMap;
    private TextView txt_code;
    private TextView txtName;
    private TextView txtPiaoZhong;
    private TextView txtPhone;
    private TextView txtPrice;
    private TextView txtState;
    private TextView txtPayAmount;
    private TextView txtYXQ;
    private TextView txtDescription;
    private ImageView imageQrcode;
    /**
     * Sign id from the intent, sent as the id in both the detail request and the refund request.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket_detail);
        initView();
        // Read before getData because the detail request needs it.
        orderId = getIntent().getStringExtra("signId");
        getData();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        txtTile = (TextView) findViewById(R.id.txtTile);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);

        txtTime = (TextView) findViewById(R.id.txtTime);
        txtPosition = (TextView) findViewById(R.id.txtPosition);
        txtMap = (TextView) findViewById(R.id.txtMap);
        txt_code = (TextView) findViewById(R.id.txt_code);
        txtName = (TextView) findViewById(R.id.txtName);
        txtPiaoZhong = (TextView) findViewById(R.id.txtPiaoZhong);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtState = (TextView) findViewById(R.id.txtState);
        txtPayAmount = (TextView) findViewById(R.id.txtPayAmount);
        txtYXQ = (TextView) findViewById(R.id.txtYXQ);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        imageQrcode = (ImageView) findViewById(R.id.imageQrcode);
        tvTitle.setText("电子票");
        ivBack.setOnClickListener(this);
        txtMap.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here; the bottom button gets its own listeners in
        // getData.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Asks for confirmation with the activity title in the message; on confirm it sends a
     * cancel-sign request with the ticket ID, the user ID, a fixed reason text and 1. Success
     * closes this screen; a failure shows the error message.
     */
    private void cancle() {
        new AlertDialog.Builder(this).setPositiveButton("确定取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The dialog closes before the request starts, so the answer arrives after the
                // dialog is gone.
                dialog.dismiss();
                GetData.getInstance().activityCancelSign(ticketBean.getID(), AppConfig.getInstance().getUser()
                        .getID(), "不需要理由", 1, new DataCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        finish();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Common.showContent(MyActiveTicketActivity.this, errorMsg);
                    }
                });
            }
        }).setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setMessage("确定取消【" + ticketBean.getTITLE() + "】活动吗？")
                .create()
                .show();
    }

    private void getData() {
        GetData.getInstance().activitySignDetail(orderId, AppConfig.getInstance().getUser().getID(), new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback's object is turned into a string and parsed as one TicketBean JSON
                // object.
                Gson gson = new Gson();
                ticketBean = gson.fromJson(o.toString(),
                        new TypeToken<TicketBean>() {
                        }.getType());
                txtTile.setText(ticketBean.getTITLE());
                txtTime.setText(ticketBean.getACTIVITY_TIME());
                txtPosition.setText(ticketBean.getADDRESS());
                txt_code.setText(ticketBean.getSIGN_CODE());
                txtName.setText("姓名：" + ticketBean.getLINK_NAME());
                // As on the detail screen, IS_FREE of 1 means a free ticket and any other value a
                // paid one.
                txtPiaoZhong.setText("票种：" + (ticketBean.getIS_FREE() == 1 ? "免费票" : "收费票"));
                txtPhone.setText("电话：" + ticketBean.getLINK_PHONE());
                txtPrice.setText("票价：" + ticketBean.getPRICE());
                // Stays empty for any STATUS other than "0", "1" or "2", so the label then reads
                // only the "状态：" prefix.
                String statusName = "";
                switch (ticketBean.getSTATUS()) {
                    case "0":
                        statusName = "未开始";
                        break;
                    case "1":
                        statusName = "进行中";
                        break;
                    case "2":
                        statusName = "已结束";
                        break;
                }
                txtState.setText("状态：" + statusName);
                // PAYMENT_AMOUNT goes through mDecimalFormat, so 9.90 shows as "9.9".
                txtPayAmount.setText("实付金额：" + mDecimalFormat.format(ticketBean.getPAYMENT_AMOUNT()));
                txtYXQ.setText("有效期：" + ticketBean.getACTIVITY_TIME());
                txtDescription.setText("");
                // Glide loads the image from the QR_CODE value into the QR view, asynchronously
                // and tied to this activity's lifecycle.
                Glide.with(MyActiveTicketActivity.this).load(ticketBean.getQR_CODE()).into(imageQrcode);
               //处理申请退款
                int refund = ticketBean.getIS_REFUND();//0无 1有
                // With no refund requested the button depends on PAY_STATUS: at 2, a free ticket
                // with zero paid shows a dead "cancelled" label, otherwise it becomes a refund
                // button; any other PAY_STATUS gives a cancel sign-up button. With a refund
                // requested, REFUND_STATUS picks the label: 0 pending, 1 refunded, 2 refused with
                // a remark to view, anything else hides it. Any other IS_REFUND value also hides
                // it.
                if (refund == 0) {
                    tvBottom.setVisibility(View.VISIBLE);
                    //没有申请退款 给取消按钮
                    if (ticketBean.getPAY_STATUS() == 2) {
                        //申请退款
                        if (ticketBean.getIS_FREE() == 1 && ticketBean.getPAYMENT_AMOUNT() == 0) {
                            //免费票
                            tvBottom.setText("已取消报名");
                            // Clearing the listener matters because getData runs again after a
                            // refund, and a handler from the earlier pass would otherwise stay on
                            // the button.
                            tvBottom.setOnClickListener(null);
                        } else {
                            tvBottom.setText("退款");
                            tvBottom.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refund();
                                }
                            });
                        }
                    } else {
                        tvBottom.setText("取消报名");
                        tvBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancle();
                            }
                        });
                    }
                } else if (refund == 1) {
                    //已申请退款
                    tvBottom.setVisibility(View.VISIBLE);
                    // Only read when a refund has been requested; picks one of the three labels or
                    // hides the button.
                    int status = ticketBean.getREFUND_STATUS();
                    if (status == 0) {
                        tvBottom.setText("退款申请中");
                        tvBottom.setOnClickListener(null);
                    } else if (status == 1) {
                        tvBottom.setText("已退款");
                        tvBottom.setOnClickListener(null);
                    } else if (status == 2) {
                        tvBottom.setText("拒绝退款（查看备注）");
                        tvBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showRemark();
                            }
                        });
                    } else {
                        // An unknown refund status hides the button and drops its handler, so no
                        // stale action stays reachable.
                        tvBottom.setVisibility(View.GONE);
                        tvBottom.setOnClickListener(null);
                    }
                } else {
                    // An IS_REFUND value other than 0 or 1 hides the bottom button entirely.
                    tvBottom.setVisibility(View.GONE);
                    tvBottom.setOnClickListener(null);
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(MyActiveTicketActivity.this, errorMsg);
            }
        });
    }

    private void refund() {
        // The progress dialog stays until either callback hides it, which keeps the user from
        // sending the request twice.
        showProgressDialog("申请中");
        GetData.getInstance().activityRefund(orderId, AppConfig.getInstance().getUser().getID(), new DataCallBack() {

            @Override
            public void onSuccess(Object o) {
                ToastUtils.showToast(MyActiveTicketActivity.this, "退款已申请");
                // Refetching makes the bottom button show the server's new refund state, such as
                // the pending label, instead of the refund action.
                getData();
                hideProgressDialog();
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtils.showToast(MyActiveTicketActivity.this, errorMsg);
                hideProgressDialog();
            }
        });
    }

    /**
     * Shows the REMARK text in a dialog with a close button; reached only from the refused-refund
     * state.
     */
    private void showRemark() {
        new AlertDialog.Builder(this)
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("退款备注")
                .setMessage(ticketBean.getREMARK())
                .create()
                .show();
    }

}
