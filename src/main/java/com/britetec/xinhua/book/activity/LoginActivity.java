/*
 * Signs the user in with phone and password, and links to registration and password reset. A
 * successful login parses the server's user JSON with Gson and stores the user in AppConfig. It
 * also saves the raw JSON in shared preferences under "sp_user", registers the phone as the JPush
 * alias and the shop id as a JPush tag, then closes the screen. Registration is started for a
 * result; when it comes back with RESULT_OK and "phone" and "pwd" extras, login runs with them
 * directly.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.User;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;
import com.britetec.xinhua.book.utils.ToastUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvTitleRight;

    private ImageView ivBack;

    private EditText et_phone;
    private EditText et_password;
    private Button btnLogin;

    private TextView mTvForget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    /**
     * 登录
     *
     * @param phone
     * @param password
     */
    private void login(final String phone, String password) {

        GetData.getInstance().login(1, phone, null
                , password, null, null, null, null, new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Dismisses the dialog that the login button shows; on the registration
                        // path no dialog was shown before this call.
                        hideProgressDialog();

                        Gson gson = new Gson();
                        User user = gson.fromJson(data.toString(), User.class);

                        AppConfig.getInstance().setUser(user);
                        // Stores the response text exactly as received, not a re-serialized copy
                        // of the parsed User.
                        SharedPrefsUtil.putValue(LoginActivity.this, "sp_user", data.toString());

                        // The alias and tag calls both pass sequence number 1; the alias is the
                        // phone the user typed or the one returned by registration.
                        JPushInterface.setAlias(LoginActivity.this, 1, phone);

                        Set<String> tagSet = new LinkedHashSet<>();
                        // The tag set holds only the shop id of the user just parsed.
                        tagSet.add(user.getSHOP_ID());
                        JPushInterface.setTags(LoginActivity.this, 1, tagSet);

                        ToastUtils.showToast(LoginActivity.this, "登录成功");
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        hideProgressDialog();
                        ToastUtils.showToast(LoginActivity.this, msg);
                    }
                });


    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitle.setText(R.string.login);
        tvTitleRight.setText(R.string.to_register);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);

        btnLogin = (Button) findViewById(R.id.btn_login);
        mTvForget = (TextView) findViewById(R.id.tv_forget);

        btnLogin.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
    }

    /**
     * Request code that matches the registration result in onActivityResult.
     */
    private final int reqRegister = 1234;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from other requests and cancelled registrations are ignored; a null data intent
        // is skipped too.
        if (requestCode == reqRegister && resultCode == RESULT_OK) {
            if (data != null) {
                String phone = data.getStringExtra("phone");
                String pwd = data.getStringExtra("pwd");
                login(phone, pwd);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_login:  //登录
                String phone = et_phone.getText().toString();
                String password = et_password.getText().toString();

                // Both fields only have to be non-empty; the phone's format is not checked here.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                    login(phone, password);
                    showProgressDialog(getString(R.string.loginning));
                } else {
                    ToastUtils.showToast(LoginActivity.this,
                            getString(R.string.phone_or_password_empty));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forget:
                Bundle bundle = new Bundle();
                // The forgot-password link opens RegisterActivity with type 4, and registration
                // opens it with type 1; only registration waits for a result.
                bundle.putInt("type", 4);
                jumpClass(RegisterActivity.class, bundle);
                break;
            case R.id.tv_title_right:
                //注册
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, reqRegister);
                break;
        }
    }
}
