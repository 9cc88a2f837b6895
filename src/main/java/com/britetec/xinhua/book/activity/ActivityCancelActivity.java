/*
 * Screen that implements the click listener with an empty onClick body and sets no content view.
 */
package com.britetec.xinhua.book.activity;

import android.view.View;

import com.britetec.xinhua.book.base.BaseActivity;

public class ActivityCancelActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }
}
