/*
 * Base class for the app's activities. On create it applies the status bar and builds a share
 * panel whose platform choice sends the share fields through a system chooser. It also keeps one
 * reusable progress dialog and offers a helper to start activities with a Bundle. Subclasses fill
 * shareTitle, shareUrl and shareDescription before the panel is used.
 */
package com.britetec.xinhua.book.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.britetec.xinhua.book.utils.statusbar.ImmersionBar;
import com.umeng.socialize.ShareAction;

/**
 * 所有页面的父类：状态栏、加载框、页面跳转、分享
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 分享面板；选中平台后分享下面三项（由子类在数据加载后填写）
     */
    protected ShareAction mShareAction;
    /**
     * Any of the three share fields may be empty; empty ones are left out of the shared text.
     */
    protected String shareTitle;
    protected String shareUrl;
    protected String shareDescription;

    /**
     * Created on first use and then reused.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the share panel is built; subclasses can override it.
        initStatusBar();
        // The callback calls share, so the share fields are read when a platform is picked, not
        // now.
        mShareAction = new ShareAction(this).setCallback(new ShareAction.OnPlatformChosenListener() {
            @Override
            public void onPlatformChosen(String platform) {
                share(platform);
            }
        });
    }

    /**
     * 状态栏设置，子类可重写（如引导页隐藏状态栏）
     */
    protected void initStatusBar() {
        ImmersionBar.with(this).init();
    }

    /**
     * 把标题、描述和链接交给系统分享
     */
    private void share(String platform) {
        StringBuilder text = new StringBuilder();
        // Non-empty parts are joined with newlines in the order title, description, URL. For
        // example, title "A", no description and URL "u" give "A\nu"; if all three are empty, the
        // text is empty.
        for (String part : new String[]{shareTitle, shareDescription, shareUrl}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is the raw title, even when it is empty.
        intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser title names the picked platform after the 分享到 prefix.
        startActivity(Intent.createChooser(intent, "分享到" + platform));
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String msg) {
        // Returns without showing anything while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // A tap outside cannot dismiss the dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        // The message is updated even while the dialog is showing; show is called only if it is
        // not showing yet.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 打开页面，bundle 作为 Intent 的参数
     */
    public void jumpClass(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog before the activity is destroyed, so it does not outlive its
        // window.
        hideProgressDialog();
        super.onDestroy();
    }
}
