/*
 * Title bar with a back button above a container, which receives MyActiveListFragment on first
 * creation; finishing is the only action.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.fragment.MyActiveListFragment;

/**
 * 我的活动：显示 MyActiveListFragment
 */
public class MyActiveActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_active);
        initView();
        initListener();
        // 界面重建时碎片由 FragmentManager 恢复
        if (savedInstanceState == null) {
            // Runs in onCreate, before any state can be saved, so a plain commit is enough.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new MyActiveListFragment())
                    .commit();
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.my_active);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
