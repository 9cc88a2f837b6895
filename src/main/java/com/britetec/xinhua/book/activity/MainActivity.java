/*
 * Hosts the three bottom tabs and gates them on the app's init parameters. On first launch
 * onCreate hands off to the guide page; otherwise it builds the views, registers the push-message
 * receiver, starts location and requests initProgram. The success callback stores InitBean in
 * AppConfig, shows the remembered tab or the first one, and on a fresh launch shows the popup
 * advert. Tab fragments are found by tag and shown or hidden in one transaction, so each is
 * created once and then kept. currentIndex is the shared state: showFragment sets it,
 * onSaveInstanceState saves it and onCreate reads it back.
 */
package com.britetec.xinhua.book.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.application.MyApplication;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.AdTp;
import com.britetec.xinhua.book.bean.InitBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.dialog.TpImageDialog;
import com.britetec.xinhua.book.fragment.ActiveFragment;
import com.britetec.xinhua.book.fragment.HomeFragment;
import com.britetec.xinhua.book.fragment.MyFragment;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;
import com.britetec.xinhua.book.utils.ToastUtils;

/**
 * 主界面：首页、活动、我的 三个标签。首次进入先打开引导页；首页要用 InitBean，所以 initProgram
 * 返回后才显示首页。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * MyReceiver 读取：界面在前台（onResume 到 onPause 之间）时才转发自定义消息
     */
    public static boolean isForeground = false;
    /**
     * Action of the local broadcast that carries a push message; MessageReceiver listens for this
     * action only.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Extra key that holds the message text in that broadcast.
     */
    public static final String KEY_MESSAGE = "message";

    /**
     * Fragment tags by tab index: 0 home, 1 active, 2 my. showFragment looks fragments up by these
     * tags.
     */
    private static final String[] TAGS = {"home", "active", "my"};

    private TextView tvTabHome, tvTabActive, tvTabMy;
    /**
     * -1 means no tab is shown yet; after initProgram succeeds, max(-1, 0) picks home.
     */
    private int currentIndex = -1;
    /**
     * True only on a fresh launch. It is cleared once the advert is attempted, so a later
     * successful initProgram does not pop it again.
     */
    private boolean showAdv;
    private MessageReceiver messageReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 进程被系统结束后恢复时 InitBean 已不在内存，而保存的碎片一建起就要用它：
        // 这时不恢复碎片，等 initProgram 返回后像新打开时一样显示标签
        super.onCreate(AppConfig.getInstance().getInitBean() == null ? null : savedInstanceState);
        // 引导页写入 isfirstenter=true，看完后由引导页再打开本界面
        if (!SharedPrefsUtil.getValue(this, "isfirstenter", false)) {
            // finish() after starting the guide so back does not return here. The return skips all
            // setup, which leaves messageReceiver null.
            startActivity(new Intent(this, GuidePageActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        initView();
        initListener();
        registerMessageReceiver();
        //开始定位
        ((MyApplication) getApplication()).locationService.start();

        // 弹窗广告只在新打开时显示，界面重建时不再弹出
        showAdv = savedInstanceState == null;
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("index", -1);
            // Only the tab highlight is restored here; the fragment is shown again when
            // initProgram returns. Even when super got null, the saved index is still read, so a
            // saved 2 highlights "my" and later showFragment(max(2, 0)) shows tab 2.
            selectTab(currentIndex);
        }
        // Requested on every create, recreation included, so InitBean is fetched again each time.
        getData();
    }

    private void initView() {
        tvTabHome = (TextView) findViewById(R.id.tv_tab_home);
        tvTabActive = (TextView) findViewById(R.id.tv_tab_active);
        tvTabMy = (TextView) findViewById(R.id.tv_tab_my);
    }

    private void initListener() {
        tvTabHome.setOnClickListener(this);
        tvTabActive.setOnClickListener(this);
        tvTabMy.setOnClickListener(this);
    }

    /**
     * 获取app初始化参数
     */
    private void getData() {
        showProgressDialog();
        GetData.getInstance().initProgram(new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideProgressDialog();
                InitBean initBean = new Gson().fromJson(obj.toString(), InitBean.class);
                if (initBean == null) {
                    return;
                }
                // Stored before showFragment so that a newly created HomeFragment can read it.
                AppConfig.getInstance().setInitBean(initBean);
                // 用户在加载时已切到别的标签、或恢复前在别的标签，就留在那里
                showFragment(Math.max(currentIndex, 0));
                if (showAdv) {
                    showAdv = false;
                    // showAdv is already false at this point. If the screen is not in the
                    // foreground, showAdvDialog drops the advert for the rest of this launch.
                    showAdvDialog(initBean.getAdvMap());
                }
            }

            @Override
            public void onError(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(MainActivity.this, msg);
            }
        });
    }

    /**
     * 弹窗广告
     */
    private void showAdvDialog(AdTp adTp) {
        // 界面不在前台时不能再显示对话框
        if (adTp != null && !TextUtils.isEmpty(adTp.getIMAGE()) && isForeground) {
            // Type, object id, image and detail URL are passed straight to the dialog, which is
            // shown under the tag tpImage.
            TpImageDialog.newInstance(adTp.getTYPE(), adTp.getOBJECT_ID(), adTp.getIMAGE(), adTp.getDETAILURL())
                    .show(getSupportFragmentManager(), "tpImage");
        }
    }

    /**
     * 显示第 index 个标签的碎片，其余隐藏；没有的先创建
     */
    private void showFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // Looks fragments up by tag, so ones restored by the FragmentManager are reused
            // instead of duplicated.
            Fragment fragment = fm.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.fl_content, createFragment(i), TAGS[i]);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        // 网络回调可能在 onSaveInstanceState 之后到达
        ft.commitAllowingStateLoss();
        // Set right after the commit is queued, so a state save that follows already holds this
        // index.
        currentIndex = index;
        selectTab(index);
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ActiveFragment();
            default:
                // Any index other than 0 or 1 yields MyFragment.
                return new MyFragment();
        }
    }

    private void selectTab(int index) {
        // An index of -1 clears all three highlights.
        tvTabHome.setSelected(index == 0);
        tvTabActive.setSelected(index == 1);
        tvTabMy.setSelected(index == 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_home:
                // 初始化参数还没取到时重新获取，取到后显示首页
                if (AppConfig.getInstance().getInitBean() == null) {
                    // Home is the only tab gated on InitBean; the active and my tabs open
                    // regardless.
                    getData();
                } else {
                    showFragment(0);
                }
                break;
            case R.id.tv_tab_active:
                showFragment(1);
                break;
            case R.id.tv_tab_my:
                showFragment(2);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super, so the Bundle carries both the fragment state and the tab index.
        outState.putInt("index", currentIndex);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume and cleared before super.onPause; this brackets the window in
        // which the advert may be shown and messages are forwarded.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 首次进入时直接跳到引导页，接收器和定位都没有开始
        if (messageReceiver != null) {
            // Location is stopped only here, paired with the start that ran only when the receiver
            // was registered.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
            ((MyApplication) getApplication()).locationService.stop();
        }
        super.onDestroy();
    }

    /**
     * 接收 MyReceiver 转发的推送自定义消息
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
    }

    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra(KEY_MESSAGE);
            // Empty or missing text is ignored; each non-empty message opens a dialog of its own.
            if (!TextUtils.isEmpty(message)) {
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.message)
                        .setMessage(message)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            }
        }
    }
}
