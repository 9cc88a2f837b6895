/*
 * One screen serves four flows chosen by the integer "type" extra: register, bind a phone number,
 * change password and reset a forgotten password. onCreate reads the type, sets the title and
 * hides the store picker for every flow except registration. The user first asks for an SMS code,
 * which starts a 60-second countdown on the main-thread handler, and then submits. onClick checks
 * that both passwords match and the fields are filled, then sends the GetData request for that
 * flow. Registration also needs a store picked in ShopListActivity, and on success returns the
 * phone and password to the caller with setResult.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.PhoneCodeBean;
import com.britetec.xinhua.book.bean.ShopBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.Common;
import com.britetec.xinhua.book.utils.ToastUtils;

/**
 * 忘记密码，修改密码，绑定手机号，注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvTitleRight;
    private TextView tvGetCode;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private EditText etPwdAgain;
    private Button btnSubmit;
    private TextView tvChooseShop;
    /**
     * Set only from the ShopListActivity result in onActivityResult; the registration branch of
     * onClick refuses to submit while it is null.
     */
    private ShopBean shopBean;//选中书店实体

    /**
     * Read once in onCreate; it picks the title, the command code in getPhoneCode and which
     * request the submit button sends.
     */
    private int type;//1注册;2绑定手机号;3修改密码;4忘记密码
    private String code;
    private LinearLayout layoutStore;//非注册时隐藏选择门店

    private ImageView mIvDeletePhone;
    private ImageView mIvDeletePwd;
    private ImageView mIvDeletePwd2;

    /**
     * Created with the activity on the main thread, so the countdown ticks run there and may
     * update tvGetCode directly.
     */
    Handler handler = new Handler();
    /**
     * Seconds left on the resend countdown; set back to 60 when it reaches zero, so the next
     * request counts down from 60 again.
     */
    private int senconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initListener();

        // A missing extra falls back to 1, registration. Any value outside 1 to 4 keeps the
        // layout's default title with the store picker visible, and the submit switch in onClick
        // then matches no case.
        type = getIntent().getIntExtra("type",1);
        switch (type){
            case 1:
                tvTitle.setText(R.string.register);
                tvTitleRight.setText(R.string.have_account);
                break;
            case 2:
                tvTitle.setText("绑定手机");
                layoutStore.setVisibility(View.GONE);
                break;
            case 3:
                tvTitle.setText("修改密码");
                layoutStore.setVisibility(View.GONE);
                break;
            case 4:
                tvTitle.setText("忘记密码");
                layoutStore.setVisibility(View.GONE);
                break;
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvChooseShop.setOnClickListener(this);

        mIvDeletePhone.setOnClickListener(this);
        mIvDeletePwd.setOnClickListener(this);
        mIvDeletePwd2.setOnClickListener(this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPwdAgain = (EditText) findViewById(R.id.et_password_again);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvChooseShop = (TextView) findViewById(R.id.tv_choose_shop);
        layoutStore = (LinearLayout) findViewById(R.id.layoutStore);

        mIvDeletePhone = (ImageView) findViewById(R.id.iv_delete_phone);
        mIvDeletePwd = (ImageView) findViewById(R.id.iv_delete_pwd);
        mIvDeletePwd2 = (ImageView) findViewById(R.id.iv_delete_pwd1);
    }

    /**
     * Each run takes one second off and reposts itself after 1000 ms. Traced from 60: the first
     * run shows "59秒", the sixtieth shows "0秒", and the 61st run finds zero, re-enables the button
     * and resets the counter.
     */
    private Runnable countdown = new Runnable() {
        @Override
        public void run() {
            if(senconds==0){
                senconds = 60;
                tvGetCode.setEnabled(true);
                tvGetCode.setText("重新获取");
                return;
            }
            --senconds;
            tvGetCode.setText(senconds+"秒");
            handler.postDelayed(this,1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so the runnable does not keep reposting or touch the views of a
        // destroyed activity.
        handler.removeCallbacks(countdown);
    }

    /**
     * 获取验证码
     */
    private void getPhoneCode(String phone){
        // Maps the screen type to the server's command code: type 1 gives 0, types 3 and 4 give 1,
        // type 2 gives 2, and any other type keeps 0.
        int commandType = 0;//0注册;1修改密码/忘记密码;2绑定手机号
        if(type != 1){
            if(type == 3 || type == 4){
                commandType = 1;
            }else if(type == 2){
                commandType = 2;
            }
        }
        GetData.getInstance().getCode(phone, commandType, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                Toast.makeText(RegisterActivity.this,R.string.code_send_already,Toast.LENGTH_SHORT).show();
                // The reply is parsed as JSON from obj's toString; a null bean leaves the previous
                // value of the code field unchanged.
                PhoneCodeBean phoneCodeBean = new Gson().fromJson(obj.toString(),PhoneCodeBean.class);
                if(phoneCodeBean != null){
                    code = phoneCodeBean.getCode();
                }
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 注册
     */
    private void register(final String phone,final String pwd,String code){
        // Reached only from the type 1 branch of onClick after shopBean was checked for null.
        // onClick shows the progress dialog right after this call, and both callbacks hide it.
        GetData.getInstance().register(shopBean.getID(),phone,code,pwd, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideProgressDialog();
                ToastUtils.showToast(RegisterActivity.this,"注册成功");
                Intent intent = new Intent();
                intent.putExtra("phone",phone);
                intent.putExtra("pwd",pwd);
                // Puts the phone and password in the result Intent for the activity that started
                // this one.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String msg) {
                hideProgressDialog();
                Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the store picker launched from onClick; a cancelled or empty
        // result keeps the earlier choice.
        if(requestCode == 0 && resultCode == RESULT_OK && data != null){
            shopBean = (ShopBean) data.getSerializableExtra("shop");
            tvChooseShop.setText(shopBean.getNAME());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // The right-hand title text is set only for registration, and tapping it simply closes
            // this screen.
            case R.id.tv_title_right:
                finish();
                break;
            case R.id.tv_get_code:
                String phone = etPhone.getText().toString();
                // Only the length is checked, exactly 11 characters; a shorter or longer entry
                // shows a message and sends no request.
                if(phone.length() != 11){
                    Common.showContent(this,"请输入正确的手机号");
                    return;
                }
                getPhoneCode(phone);
                // The button stays disabled until the countdown reaches zero, so no second code
                // can be requested during those 60 seconds.
                tvGetCode.setEnabled(false);
                handler.post(countdown);
                break;
            case R.id.btn_submit:
                final String phone2 = etPhone.getText().toString();
                String code = etCode.getText().toString();
                final String pwd = etPassword.getText().toString();
                String pwdAgain = etPwdAgain.getText().toString();
                // Runs for every type before the per-type checks. TextUtils.equals counts two
                // empty strings as equal, so empty passwords pass here and are caught by the
                // emptiness checks below.
                if(!TextUtils.equals(pwd,pwdAgain)){
                    Common.showContent(this,"两次输入密码不一致");
                    return;
                }

                // Every branch needs the phone, the typed SMS code and the password to be
                // non-empty; only registration also needs a store.
                switch (type) {
                    case 1:
                        if (shopBean == null || TextUtils.isEmpty(phone2) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                            Common.showContent(this, "输入信息不完整");
                            return;
                        }
                        register(phone2, pwd, code);
                        showProgressDialog();
                        break;
                    case 2:
                        if (TextUtils.isEmpty(phone2) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                            Common.showContent(this, "输入信息不完整");
                            return;
                        }
                        // Binding sends the logged-in user's ID from AppConfig along with the new
                        // password, the phone and the code.
                        GetData.getInstance().bindUser(AppConfig.getInstance().getUser().getID(), pwd, phone2, code, new DataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                Common.showContent(RegisterActivity.this, "修改成功");
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    case 3:
                    // Change password and forgot password share one request keyed by phone and SMS
                    // code.
                    case 4:
                        if (TextUtils.isEmpty(phone2) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                            Common.showContent(this, "输入信息不完整");
                            return;
                        }
                        GetData.getInstance().updatePassword(phone2, pwd, code, new DataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                Common.showContent(RegisterActivity.this, "修改成功");
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                }
                break;
            // isChoose asks the shop list to return a selection, and request code 0 is what
            // onActivityResult checks for.
            case R.id.tv_choose_shop:
                Intent intent = new Intent(this,ShopListActivity.class);
                intent.putExtra("isChoose",true);
                startActivityForResult(intent,0);
                break;
            case R.id.iv_delete_phone: // 删除手机号
                etPhone.setText("");
                break;
            case R.id.iv_delete_pwd: // 删除密码
                etPassword.setText("");
                break;
            case R.id.iv_delete_pwd1: // 再次输入密码
                etPwdAgain.setText("");
                break;
            default:
                break;
        }
    }
}
