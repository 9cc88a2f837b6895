/*
 * Loads the "url" extra into a WebView with JavaScript and DOM storage on. Load progress drives
 * the progress bar and the page title fills the title bar. Both the back button and the system
 * back key go through goBack, so page history is walked first. Without a url nothing loads and the
 * page stays blank.
 */
package com.britetec.xinhua.book.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;

/**
 * 带进度条的网页界面：加载 "url"，标题取网页标题；返回键先在网页内后退，退到头再关闭。
 * WebActivity、CCBWebViewActivity、ReconmendWebView 都用这一个实现。
 */
public class ProgressWebViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        initListener();
        String url = getIntent().getStringExtra("url");
        // A null or empty url skips loading.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本界面内打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when the next load
                // reports less.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title follows each page that loads, replacing the text the layout showed.
                tvTitle.setText(title);
            }
        });
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // No super call, so the system back key goes through the same history check as the back
        // button.
        goBack();
    }

    /**
     * 网页能后退就后退，否则关闭界面
     */
    private void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before super, so the page stops and its resources are released
        // along with the screen.
        webView.destroy();
        super.onDestroy();
    }
}
