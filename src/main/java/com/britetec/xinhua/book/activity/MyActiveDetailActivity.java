/*
 * Shows the details of one activity sign-up and opens its e-ticket. onCreate reads an ActiveBean
 * from the intent extra "active", then runs initView, initListener and initData in that order,
 * since the last two use the views that initView looks up. The ticket button forwards the bean's
 * sign id to MyActiveTicketActivity under the "signId" key, which that screen reads as its order
 * id.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.ActiveBean;

public class MyActiveDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private ActiveBean activeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_active_detail);
        // getSerializableExtra returns null when no "active" extra was sent; initData then leaves
        // every text view unfilled.
        activeBean = (ActiveBean) getIntent().getSerializableExtra("active");
        initView();
        initListener();
        initData();
    }

    private String activityId;

    private void initData() {
        if (activeBean != null) {
            activityId = activeBean.getID();
            tvName.setText(activeBean.getTITLE());
            // The address is the province, city, county and street joined by single spaces.
            tvAddress.setText(activeBean.getPROVINCE_NAME() + " " + activeBean.getCITY_NAME() + " " + activeBean.getCOUNTY_NAME() + " " + activeBean.getADDRESS());
            tvTime.setText(activeBean.getACTIVITY_TIME());
            // IS_FREE of 1 shows the free-ticket label; any other value shows the price after a
            // yuan sign, so a PRICE of 20 reads "¥20".
            if (activeBean.getIS_FREE() == 1) {
                tvPrice.setText("免费票");
            } else {
                tvPrice.setText("¥" + activeBean.getPRICE());
            }
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tv_get_ticket.setOnClickListener(this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText("活动订单");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tv_get_ticket = (TextView) findViewById(R.id.tv_get_ticket);
    }


    private TextView tvName;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvPrice;
    private TextView tv_get_ticket;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_ticket:
                // FLAG_ACTIVITY_CLEAR_TOP reuses a ticket screen already in the task and closes
                // the activities above it, rather than stacking a second copy.
                startActivity(new Intent(this, MyActiveTicketActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("signId", activeBean.getSignId()));
                break;
        }
    }

}
