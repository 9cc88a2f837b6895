/*
 * Collects invoice details and returns them to the calling screen as a result. A radio group
 * switches between a personal invoice (type 0, company block hidden) and a company invoice (type
 * 1, company fields shown), writing the type into the shared Invoice. On confirm the title is
 * required and every field is copied into the Invoice. A company invoice must also pass
 * isInfoComplete. The Invoice then goes back under the "invoice" extra with RESULT_OK.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.Invoice;
import com.britetec.xinhua.book.utils.ToastUtils;

/**
 * 输入发票信息
 */

public class InvoiceInputActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;

    private EditText et_taitou;         //发票抬头
    private EditText et_code;           //纳税人识别号
    private EditText et_address;
    private EditText et_phone;
    private EditText et_bank_name;
    private EditText et_bank_account;

    private RadioGroup radioGroup;
    private RadioButton radioPerson;
    private LinearLayout llCom;

    /**
     * A single Invoice is used for every confirm: only the radio listener sets its type, and each
     * confirm overwrites its text fields.
     */
    private Invoice invoice = new Invoice();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_input);
        initView();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    private void initView() {
        et_taitou = (EditText) findViewById(R.id.et_taitou);
        et_code = (EditText) findViewById(R.id.et_code);
        et_address = (EditText) findViewById(R.id.et_address);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_bank_name = (EditText) findViewById(R.id.et_bank_name);
        et_bank_account = (EditText) findViewById(R.id.et_bank_account);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llCom = (LinearLayout) findViewById(R.id.ll_com);

        tvRight = (TextView) findViewById(R.id.tv_title_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.text_red));
        tvRight.setText(R.string.ok);

        tvTitle.setText("发票信息");

        radioPerson = (RadioButton) findViewById(R.id.radio_person);
        // Checked before the listener is attached, so no change callback runs here; the invoice
        // keeps its initial type until the user switches.
        radioPerson.setChecked(true);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_com:
                        invoice.setInvoiceType(1);
                        llCom.setVisibility(View.VISIBLE);
                        break;
                    case R.id.radio_person:
                        invoice.setInvoiceType(0);
                        llCom.setVisibility(View.GONE);
                        break;
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                // The title is required for both invoice types; an empty title stops here with
                // nothing copied.
                if (TextUtils.isEmpty(et_taitou.getText().toString())) {
                    ToastUtils.showToast(this, "发票抬头不能为空");
                } else {
                    // All six fields are copied even for a personal invoice, so company fields
                    // typed before switching back to personal go out in the result.
                    invoice.setDutyParagraph(et_code.getText().toString());
                    invoice.setInvoiceRaised(et_taitou.getText().toString());
                    invoice.setInvoiceAddress(et_address.getText().toString());
                    invoice.setInvoiceTel(et_phone.getText().toString());
                    invoice.setInvoiceBank(et_bank_name.getText().toString());
                    invoice.setInvoiceBankAccount(et_bank_account.getText().toString());

                    // Completeness is checked only for company invoices (type 1); a personal
                    // invoice with just a title goes through.
                    if (invoice.getInvoiceType() == 1 && !invoice.isInfoComplete()) {
                        ToastUtils.showToast(this, "发票信息不完整");
                    } else {
                        Intent intent = new Intent();
                        // Putting an object in an Intent extra requires Invoice to be Serializable
                        // or Parcelable.
                        intent.putExtra("invoice", invoice);
                        setResult(RESULT_OK, intent); //将发票信息回传回去
                        finish();
                    }
                }
                break;
        }
    }
}
