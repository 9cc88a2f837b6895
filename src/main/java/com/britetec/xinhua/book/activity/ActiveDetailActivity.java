/*
 * Shows one activity fetched by its id. onCreate reads the id, wires the views and listeners, then
 * requests the detail. Only the success callback fills activeBean, the info fragment, the web
 * page, the sign-up button and the share fields. Until then activeBean stays null and both tabs
 * toggle over empty content. The tabs only swap visibility between the fragment container and the
 * WebView, so switching keeps the loaded page. Sign-up sends the loaded bean to the order screen,
 * or sends the user to login first.
 */
package com.britetec.xinhua.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.bean.ActiveBean;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.fragment.ActiveDetailLeftFragment;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 活动详情：按 "id" 取活动，左页签为活动信息（ActiveDetailLeftFragment），右页签为活动内容网页；
 * 报名需要登录，已结束的活动不能报名。
 */
public class ActiveDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvShare;
    private TextView tvTabInfo;
    private TextView tvTabDetail;
    private View flInfo;
    /**
     * Shows INFODETAILURL when present, otherwise CONTENT as HTML; it is hidden while the info tab
     * is selected.
     */
    private WebView webView;
    private TextView tvSign;

    private String activeId;
    /**
     * Null until activeDetail succeeds and the JSON parses; showData and the sign-up intent both
     * read it.
     */
    private ActiveBean activeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detail);
        // A missing extra leaves activeId null, and that null is passed unchanged to the detail
        // request.
        activeId = getIntent().getStringExtra("id");
        initView();
        initListener();
        getData();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvShare = (TextView) findViewById(R.id.tv_title_right);
        tvTabInfo = (TextView) findViewById(R.id.tv_tab_info);
        tvTabDetail = (TextView) findViewById(R.id.tv_tab_detail);
        flInfo = findViewById(R.id.fl_info);
        webView = (WebView) findViewById(R.id.webView);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvTitle.setText(R.string.active_detail);
        tvShare.setText(R.string.share);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Starts on the info tab, so the WebView stays hidden until the detail tab is tapped.
        selectTab(true);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvTabInfo.setOnClickListener(this);
        tvTabDetail.setOnClickListener(this);
        tvSign.setOnClickListener(this);
    }

    /**
     * 获取活动详情
     */
    private void getData() {
        showProgressDialog();
        GetData.getInstance().activeDetail(activeId, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideProgressDialog();
                // The callback object is turned back into a string and parsed. If Gson yields
                // null, as it does for an empty body, nothing is shown, and the progress dialog
                // has already been closed.
                activeBean = new Gson().fromJson(obj.toString(), ActiveBean.class);
                if (activeBean != null) {
                    showData();
                }
            }

            @Override
            public void onError(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(ActiveDetailActivity.this, msg);
            }
        });
    }

    private void showData() {
        // Uses replace rather than add so a second load does not stack info fragments. It allows
        // state loss because it runs from a network callback that may arrive after the state was
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_info, ActiveDetailLeftFragment.newInstance(activeBean))
                .commitAllowingStateLoss();

        // 有在线详情地址时打开网页，否则显示活动内容
        if (!TextUtils.isEmpty(activeBean.getINFODETAILURL())) {
            webView.loadUrl(activeBean.getINFODETAILURL());
        } else if (!TextUtils.isEmpty(activeBean.getCONTENT())) {
            // With a null base URL, relative links inside CONTENT have no page address to resolve
            // against.
            webView.loadDataWithBaseURL(null, activeBean.getCONTENT(), "text/html", "utf-8", null);
        }

        // 活动状态 0立即报名 1进行中 2已结束
        if (activeBean.getSTATUS() == 2) {
            // Only status 2 disables the button; 0, 1 and any other value leave sign-up enabled.
            tvSign.setText("已结束");
            tvSign.setEnabled(false);
        } else {
            tvSign.setText(R.string.sign_up_now);
            tvSign.setEnabled(true);
        }

        // Share link, title and intro are copied from the loaded activity into the inherited share
        // fields.
        shareUrl = activeBean.getShareUrl();
        shareTitle = activeBean.getTITLE();
        shareDescription = activeBean.getShareUrlIntro();
    }

    /**
     * @param info true 活动信息，false 活动详情
     */
    private void selectTab(boolean info) {
        tvTabInfo.setSelected(info);
        tvTabDetail.setSelected(!info);
        flInfo.setVisibility(info ? View.VISIBLE : View.GONE);
        // Exactly one of the fragment container and the WebView is visible at a time.
        webView.setVisibility(info ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab_info:
                selectTab(true);
                break;
            case R.id.tv_tab_detail:
                selectTab(false);
                break;
            case R.id.tv_title_right:
                // The share board draws no background shape behind its items; mShareAction comes
                // from the base class.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(config);
                break;
            case R.id.tv_sign:
                //报名需要登录
                if (AppConfig.getInstance().getUser() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    // Uses return rather than break, so the order screen only opens on a later tap
                    // after the user has logged in.
                    return;
                }
                Intent intent = new Intent(this, ActiveOrderCreateActivity.class);
                // Sends the whole bean as an extra, so ActiveBean must be Serializable or
                // Parcelable.
                intent.putExtra("active", activeBean);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity goes down, which releases its page and
        // resources.
        webView.destroy();
        super.onDestroy();
    }
}
