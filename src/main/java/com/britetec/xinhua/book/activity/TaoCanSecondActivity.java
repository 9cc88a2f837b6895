/*
 * Shows the activity_tao_can_second layout and does nothing more; it reads no extras and handles
 * no input.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;

public class TaoCanSecondActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_can_second);
    }
}
