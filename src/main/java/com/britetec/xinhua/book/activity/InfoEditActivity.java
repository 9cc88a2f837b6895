/*
 * Edits one text field of the logged-in user's profile; only the nickname case (type 0) sets a
 * title. The intent supplies the type and the current value, which pre-fills the input. Save sends
 * the non-empty text to the server. On success it copies the text into the in-memory user and
 * saves the user cache locally.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.utils.UserUtil;

/**
 * 编辑个人信息
 */
public class InfoEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;

    private EditText etContent;
    private TextView tvRight;
    private String content;
    /**
     * Stays 0 when the intent has no "type" extra, because the field's own value is passed as the
     * fallback.
     */
    private int type;   //0:昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_edit);

        type = getIntent().getIntExtra("type", type);
        // May be null if the caller passed no "content" extra; setText then shows an empty field.
        content = getIntent().getStringExtra("content");

        initView();
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        if (type == 0) {
            tvTitle.setText("昵称");
        }

        tvRight = (TextView) findViewById(R.id.tv_title_right);
        tvRight.setText("保存");

        etContent = (EditText) findViewById(R.id.et_content);

        etContent.setText(content);
    }

    /**
     * 更新用户信息
     *
     * @param nickName 用户昵称
     */
    private void updateUsersInfo(String nickName) {

        // Sends null and -1 for the other profile fields along with the nickname. It needs a
        // logged-in user, because getUser() is dereferenced without a check.
        GetData.getInstance().updateUsersInfo(AppConfig.getInstance().getUser().getID(),
                null, -1, nickName,
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        hideProgressDialog();
                        ToastUtils.showToast(InfoEditActivity.this, "修改成功");

                        // content was set in onClick just before the request, so the cached user
                        // gets the same text that was sent.
                        AppConfig.getInstance().getUser().setNICK_NAME(content);
                        //用户信息保存到本地
                        UserUtil.saveUserCache(InfoEditActivity.this);
                    }

                    @Override
                    public void onError(String msg) {
                        hideProgressDialog();
                        ToastUtils.showToast(InfoEditActivity.this, msg);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                //保存
                content = etContent.getText().toString();

                if (!TextUtils.isEmpty(content)) {
                    //修改昵称
                    updateUsersInfo(content);
                } else {
                    ToastUtils.showToast(this, "内容不能为空");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }

    }
}
