/*
 * Shows one order's details: the screen is built from the "id" intent extra and the current user's
 * ID. The order JSON comes from GetData.orderDetail and is parsed with Gson into detailBean.
 * setDataToView then fills the status, delivery or pickup blocks, books, prices and invoice text,
 * and finally asks for logistics entries, which go into WuLiuAdapter. The click handlers reuse
 * detailBean to offer a call to the order's phone number, and they copy the displayed order number
 * to the clipboard.
 */
package com.britetec.xinhua.book.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.adapter.MyOrderDetailBookListAdapter;
import com.britetec.xinhua.book.adapter.WuLiuAdapter;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.OrderDetailBean;
import com.britetec.xinhua.book.bean.WuLiuBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.Arith;
import com.britetec.xinhua.book.utils.Common;
import com.britetec.xinhua.book.utils.DeviceUtil;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvWuliu;
    private TextView tvReceiver;
    private TextView tvAddress;
    private TextView tvShopName;
    private RecyclerView recyclerView;
    private MyOrderDetailBookListAdapter myOrderDetailBookListAdapter;
    private TextView tvBookTotalPrice;
    private TextView tvShippingFee;
    private TextView tvTotalMoney;
    private TextView tvState;
    private ImageView ivZiti;
    private String id;
    private OrderDetailBean detailBean;
    private LinearLayout llZiti;
    private TextView tvZiti;
    private TextView tvInvoiceInfo;
    private LinearLayout llAddress;
    private TextView tvKefu;
    private TextView txtOrderId;
    private TextView btnCopy;
    private RecyclerView wuliuRecyclerView;
    private LinearLayout llWuliu;
    private WuLiuAdapter wuLiuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The order ID comes from the "id" extra and is null if the caller did not supply it.
        id = getIntent().getStringExtra("id");
        initView();
        initListener();
        getData();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvKefu.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvState = (TextView) findViewById(R.id.tv_state);
        ivZiti = (ImageView) findViewById(R.id.iv_ziti);
        tvZiti = (TextView) findViewById(R.id.tv_ziti);

        tvTitle.setText("订单详情");

        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        llAddress = (LinearLayout) findViewById(R.id.ll_address);
        tvWuliu = (TextView) findViewById(R.id.tv_wuliu);

        tvShopName = (TextView) findViewById(R.id.tv_store_name);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        btnCopy = (TextView) findViewById(R.id.btnCopy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        myOrderDetailBookListAdapter = new MyOrderDetailBookListAdapter(this);
        recyclerView.setAdapter(myOrderDetailBookListAdapter);

        tvBookTotalPrice = (TextView) findViewById(R.id.tv_book_tatal_price);
        tvShippingFee = (TextView) findViewById(R.id.tv_yunfei);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);

        tvInvoiceInfo = (TextView) findViewById(R.id.tv_invoice_info);
        llZiti = (LinearLayout) findViewById(R.id.ll_ziti);
        llWuliu = (LinearLayout) findViewById(R.id.ll_wuliu);

        tvKefu = (TextView) findViewById(R.id.tv_kefu);

        wuliuRecyclerView = (RecyclerView) findViewById(R.id.wuliuRecyclerView);
        wuliuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wuLiuAdapter = new WuLiuAdapter(this);
        wuliuRecyclerView.setAdapter(wuLiuAdapter);
    }

    /**
     * Called by setDataToView with the order's ID. When the parsed WuLiuBean is non-null, its data
     * replaces the adapter's list and the list redraws; if it is null, the previous list stays.
     */
    public void getWuliu(String orderId){
        GetData.getInstance().kuaidiInfo(orderId,new DataCallBack() {
            @Override
            public void onSuccess(@NonNull Object o) {
                Gson gson = new Gson();
                WuLiuBean wuliuBean = gson.fromJson(o.toString(), WuLiuBean.class);
                if (wuliuBean!=null){
                    wuLiuAdapter.setWulius(wuliuBean.getData());
                    wuLiuAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(@NonNull String msg) {

            }
        });
    }

    private void getData() {
        GetData.getInstance().orderDetail(id, AppConfig.getInstance().getUser().getID(), new DataCallBack() {
            @Override
            public void onSuccess(@NonNull Object o) {
                Gson gson = new Gson();
                // Gson returns null for an empty string, and in that case setDataToView leaves the
                // layout untouched.
                detailBean = gson.fromJson(o.toString(), OrderDetailBean.class);
                setDataToView();
            }

            @Override
            public void onError(@NonNull String msg) {

            }
        });
    }

    /**
     * DELIVERY_TYPE 0 means pickup: the pickup block shows only while STATUS is 1, and the address
     * and logistics blocks are hidden. Any other delivery type shows address and logistics
     * instead. For STATUS, 0 to 5 each have a label, with 1 also depending on the delivery type; 6
     * and any unknown value both show 已关闭.
     */
    private void setDataToView() {
        if (detailBean != null) {
            int state = detailBean.getSTATUS();
            if (detailBean.getDELIVERY_TYPE()==0){//自提
                if (state==1) llZiti.setVisibility(View.VISIBLE);
                else llZiti.setVisibility(View.GONE);

                llAddress.setVisibility(View.GONE);
                llWuliu.setVisibility(View.GONE);
            }else {//物流
                llZiti.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                llWuliu.setVisibility(View.VISIBLE);
            }
            if (state == 0) {
                tvState.setText("等待付款");
            } else if (1 == state) {
                if (detailBean.getDELIVERY_TYPE()==0){
                    tvState.setText("已付款待核验");
                }else {
                    tvState.setText("已付款待发货");
                }
            } else if (2 == state) {
                tvState.setText("已发货");
            } else if (3 == state) {
                tvState.setText("已完成");
            } else if (4 == state) {
                tvState.setText("已失效");
            } else if (5 == state) {
                tvState.setText("缺货关闭");
            } else if (6 == state) {
                tvState.setText("已关闭");
            }else {
                tvState.setText("已关闭");
            }

            txtOrderId.setText("订单编号:"+detailBean.getORDER_CODE());
            tvReceiver.setText(detailBean.getLINK_NAME() + " " + detailBean.getLINK_PHONE());
            tvAddress.setText(detailBean.getLINK_ADDRESS());
            // The tracking line appears only when an express name exists, as "name:waybill".
            if (!TextUtils.isEmpty(detailBean.getEXPRESS_NAME())) {
                tvWuliu.setVisibility(View.VISIBLE);
                tvWuliu.setText(detailBean.getEXPRESS_NAME()+":"+detailBean.getWAYBILL_NUMBER());
            }else {
                tvWuliu.setVisibility(View.GONE);
            }
            tvShopName.setText(detailBean.getSHOP_NAME());
            myOrderDetailBookListAdapter.setBooks(detailBean, detailBean.getBookList());
            myOrderDetailBookListAdapter.notifyDataSetChanged();
            tvBookTotalPrice.setText("¥" + detailBean.getTOTAL_AMOUNT());
            tvShippingFee.setText("¥" + detailBean.getSHIPPING_FEE());
            // The total is the book amount plus the shipping fee, added with Arith.add and shown
            // after a ¥ sign.
            tvTotalMoney.setText("¥" + Arith.add(detailBean.getTOTAL_AMOUNT(), detailBean.getSHIPPING_FEE()));

            // Clearing the text first matters because append adds to what is already there;
            // without it a second render would repeat the invoice lines. An INVOICE_TYPE of 0
            // shows 个人 and any other value 单位, and any IS_INVOICE other than 1 shows 不开发票.
            if (detailBean.getIS_INVOICE() == 1) {
                tvInvoiceInfo.setText(null);
                tvInvoiceInfo.setVisibility(View.VISIBLE);
                tvInvoiceInfo.append("发票类型："+(detailBean.getINVOICE_TYPE()==0?"个人":"单位")+"\n");
                tvInvoiceInfo.append("发票抬头：" + detailBean.getINVOICE_RAISED() + "\n");
                tvInvoiceInfo.append("税号：" + detailBean.getDUTY_PARAGRAPH() + "\n");
                tvInvoiceInfo.append("地址：" + detailBean.getINVOICE_ADDRESS() + "\n");
                tvInvoiceInfo.append("电话：" + detailBean.getINVOICE_TEL() + "\n");
                tvInvoiceInfo.append("开户行：" + detailBean.getINVOICE_BANK() + "\n");
                tvInvoiceInfo.append("账号：" + detailBean.getINVOICE_BANK_ACCOUNT());
            } else {
                tvInvoiceInfo.setText("不开发票");
            }

            // The pickup image is loaded only when a URL is present; otherwise ivZiti keeps what
            // the layout gives it.
            if (!TextUtils.isEmpty(detailBean.getTH_IMG())) {
                Glide.with(this).load(detailBean.getTH_IMG()).into(ivZiti);
            }

            // The pickup code is set for every order, but it is only seen when the pickup block is
            // visible.
            tvZiti.setText("自提码：" + detailBean.getLADING_CODE());

            // Logistics are requested for every order, including pickup orders whose logistics
            // block is hidden.
            getWuliu(detailBean.getID());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_kefu:
                // The call dialog appears only once details have loaded and a phone number exists;
                // otherwise the tap does nothing.
                if (detailBean != null && !TextUtils.isEmpty(detailBean.getPHONE())) {
                    new AlertDialog.Builder(this).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DeviceUtil.diallPhone(OrderDetailActivity.this, detailBean.getPHONE());
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setMessage("呼叫客服吗？").create().show();

                }
                break;
            case R.id.btnCopy:
                // The copied text is the whole label, so it includes the 订单编号: prefix added in
                // setDataToView.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(txtOrderId.getText());
                Common.showContent(this,"复制成功");
                break;
        }
    }
}
