/*
 * Title-bar screen with two buttons: back finishes, and next opens TaoCanSecondActivity on top.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;

/**
 * 套餐：首页"套餐"入口，下一页为 TaoCanSecondActivity
 */
public class TaoCanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_can);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvTitle.setText(R.string.tao_can);
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // There is no finish() here, so back on the next screen returns to this one. No
                // extras are passed along.
                startActivity(new Intent(this, TaoCanSecondActivity.class));
                break;
        }
    }
}
