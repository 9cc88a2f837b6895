/*
 * Sets its title and closes when the back button is tapped; the back button is the only view with
 * a listener.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;

/**
 * 设置（退出登录在"我的"页面）
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.setting);
        // Registered once here; onClick acts only on the back button's id.
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
