/*
 * Bottom-sheet dialog for choosing between two payment channels, held in the public payChannel
 * field. Value 1 is the default and matches txtZFB being selected at start; value 2 goes with
 * txtWX. Each row's layout and its text both switch the selection and the highlighted label. The
 * OK button does nothing until submitClick attaches a callback, which receives the channel in
 * effect at tap time. Closing happens only through iv_close, outside taps or back.
 */
package com.britetec.xinhua.book.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.listener.DialogOnClickBack;

public class ChoosePayChannelDailog extends Dialog implements View.OnClickListener {
    /**
     * Public, so callers can reach the OK view directly; it is null until onCreate has run
     * initView.
     */
    public TextView tvOk;
    private TextView txtWX;
    private TextView txtZFB;
    private LinearLayout layoutWX;
    private LinearLayout layoutZFB;
    private ImageView iv_close;
    /**
     * 1 matches the label selected in initData, so a user who never taps a row still gets channel
     * 1.
     */
    public int payChannel = 1;

    public ChoosePayChannelDailog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
    }

    public ChoosePayChannelDailog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChoosePayChannelDailog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pay_channel);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        initView();
        initListener();

        initData();
    }

    private void initData() {
        // The starting highlight must agree with payChannel's initial value of 1.
        txtZFB.setSelected(true);
    }

    private void initListener() {
        txtWX.setOnClickListener(this);
        txtZFB.setOnClickListener(this);
        layoutZFB.setOnClickListener(this);
        layoutWX.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    private void initView() {

        tvOk = (TextView) findViewById(R.id.tv_ok);
        txtWX = (TextView) findViewById(R.id.txtWX);
        txtZFB = (TextView) findViewById(R.id.txtZFB);
        layoutWX = (LinearLayout) findViewById(R.id.layoutWX);
        layoutZFB = (LinearLayout) findViewById(R.id.layoutZFB);
        iv_close = findViewById(R.id.iv_close);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row container and its label do the same thing, so a tap anywhere on the row
            // selects the channel.
            case R.id.layoutZFB:
            case R.id.txtZFB:
                payChannel = 1;
                txtZFB.setSelected(true);
                txtWX.setSelected(false);
                break;
            case R.id.layoutWX:
            case R.id.txtWX:
                payChannel = 2;
                txtZFB.setSelected(false);
                txtWX.setSelected(true);
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Call this only after the dialog has been created, for example after show(), because tvOk is
     * assigned in initView. The listener it sets does not dismiss the dialog; the callback must do
     * that if it wants.
     */
    public void submitClick(DialogOnClickBack callBack) {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payChannel is read when OK is tapped, so it reflects the user's latest choice.
                callBack.onClick(payChannel);
            }
        });
    }
}
