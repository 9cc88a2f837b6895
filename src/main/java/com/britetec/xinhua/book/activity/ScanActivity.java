/*
 * Collects a code typed into one field and hands it back to the caller through setResult; format()
 * picks the format name from the code's shape.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.utils.ToastUtils;

/**
 * Stand-in for the camera capture screen (no camera here): the code is typed or pasted into a
 * text field. "确定" returns RESULT_OK with the extras IntentIntegrator.parseActivityResult reads
 * (SCAN_RESULT, SCAN_RESULT_FORMAT); back returns RESULT_CANCELED.
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private EditText etCode;
    private TextView tvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initView();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        etCode = (EditText) findViewById(R.id.et_code);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvTitle.setText(R.string.scan);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Only the on-screen back button sets this; the system back key leaves the
                // default, which is also RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_ok:
                // Trimmed first, so input of only spaces counts as empty and surrounding
                // whitespace cannot fail the digit checks.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(this, "请输入条码");
                    // Stays on this screen so the user can type again.
                    return;
                }
                Intent data = new Intent();
                data.putExtra("SCAN_RESULT", code);
                data.putExtra("SCAN_RESULT_FORMAT", format(code));
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * 按条码的样子给出格式名：13 位数字为 EAN_13（图书 ISBN），8 位 EAN_8，12 位 UPC_A，其余 CODE_128
     */
    private static String format(String code) {
        // matches() needs the whole string to fit and each length is exact, so the order of checks
        // does not matter. "9787020002207" gives EAN_13, "12345678" EAN_8, "036000291452" UPC_A,
        // and "ISBN-123" falls through to CODE_128.
        if (code.matches("\\d{13}")) {
            return "EAN_13";
        } else if (code.matches("\\d{8}")) {
            return "EAN_8";
        } else if (code.matches("\\d{12}")) {
            return "UPC_A";
        }
        return "CODE_128";
    }
}
