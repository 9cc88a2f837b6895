/*
 * Shows a summary of the activity passed in the "active" extra: image, title, full address, time
 * and price. On next it forwards the same bean to ActiveOrderCreate2Activity, which handles the
 * sign-up form.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.ActiveBean;

public class ActiveOrderCreateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack, ivThumb;
    private TextView tvTitle, tvName, tvTime, tvAddress, tvPrice, tvTotalPrice, tvNext;

    /**
     * Read from the "active" extra in onCreate. When it is null, the summary views keep their
     * layout defaults and next forwards the null bean.
     */
    private ActiveBean activeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_order_create);

        activeBean = (ActiveBean) getIntent().getSerializableExtra("active");

        initView();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    /**
     * Must run after activeBean is read, because it fills the views from that bean. The address
     * joins province, city, county and street with single spaces. IS_FREE equal to 1 shows a free
     * price and a ¥0.0 total. Any other value shows PRICE in both views, so the total is one
     * ticket's price.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivThumb = (ImageView) findViewById(R.id.iv_thumb);
        tvTitle.setText(R.string.active_order);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);

        tvNext = (TextView) findViewById(R.id.tv_next);

        if (activeBean != null) {
            // Glide shows the placeholder while the image loads and again if the load fails.
            Glide.with(this).load(activeBean.getIMAGE()).apply(RequestOptions.placeholderOf(R.drawable.img_fengpi_placeholder).error(R.drawable.img_fengpi_placeholder)).into(ivThumb);
            tvName.setText(activeBean.getTITLE());
            tvAddress.setText(activeBean.getPROVINCE_NAME() + " " + activeBean.getCITY_NAME() + " " + activeBean.getCOUNTY_NAME() + " " + activeBean.getADDRESS());
            tvTime.setText(activeBean.getACTIVITY_TIME());
            if (activeBean.getIS_FREE() == 1) {
                tvPrice.setText("免费");
                tvTotalPrice.setText("¥0.0");
            } else {
                tvPrice.setText("¥" + activeBean.getPRICE());
                tvTotalPrice.setText("¥" + activeBean.getPRICE());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                Intent intent = new Intent(this, ActiveOrderCreate2Activity.class);
                intent.putExtra("active", activeBean);
                startActivity(intent);
                break;
        }
    }
}
