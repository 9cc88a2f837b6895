/*
 * Bottom-sheet dialog that offers four refund reasons to a RefundActivity. Tapping a reason passes
 * that view's displayed text to setReason. Cancel sends nothing. Every tap, cancel included, then
 * dismisses the dialog. The reason strings come only from the layout's labels, so changing a label
 * changes what the refund screen receives.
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
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.RefundActivity;

public class ChooseRefundReasonDialog extends Dialog implements View.OnClickListener {


    private TextView tv_zhiliang;
    private TextView tv_facuo;
    private TextView tv_bufu;
    private TextView tv_buyao;
    private TextView tv_cancel;
    /**
     * Only the RefundActivity constructor sets this; onClick uses it for every reason tap.
     */
    private RefundActivity refundActivity;

    /**
     * Takes the activity itself as the Context and keeps it as the target for setReason.
     */
    public ChooseRefundReasonDialog(@NonNull RefundActivity refundActivity) {
        super(refundActivity, R.style.BottomDialog);
        this.refundActivity = refundActivity;
    }

    public ChooseRefundReasonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChooseRefundReasonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_refund);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Here initView also wires the click listeners, so there is no separate initListener step.
        initView();
    }

    private void initView() {
        tv_zhiliang = findViewById(R.id.tv_zhiliang);
        tv_facuo = findViewById(R.id.tv_facuo);
        tv_bufu = findViewById(R.id.tv_bufu);
        tv_buyao = findViewById(R.id.tv_buyao);
        tv_cancel = findViewById(R.id.tv_cancel);

        tv_zhiliang.setOnClickListener(this);
        tv_facuo.setOnClickListener(this);
        tv_bufu.setOnClickListener(this);
        tv_buyao.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_zhiliang:
                // The reason sent is the label text exactly as shown, not an id or code.
                refundActivity.setReason(tv_zhiliang.getText().toString());
                break;
            case R.id.tv_facuo:
                refundActivity.setReason(tv_facuo.getText().toString());
                break;
            case R.id.tv_bufu:
                refundActivity.setReason(tv_bufu.getText().toString());
                break;
            case R.id.tv_buyao:
                refundActivity.setReason(tv_buyao.getText().toString());
                break;
            // Cancel records no reason but still reaches the dismiss below.
            case R.id.tv_cancel:
                break;
        }
        // Runs after every branch, so any tap closes the sheet.
        dismiss();
    }

}
