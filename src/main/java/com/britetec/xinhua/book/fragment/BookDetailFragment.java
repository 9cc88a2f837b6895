/*
 * Book detail tab that shows web pages for one book. The book arrives through the fragment
 * arguments, and onCreateView restores it, wires the views and loads the detail page. Two text
 * tabs switch a single WebView between the detail and publishing addresses, and the selected state
 * marks the active tab. The WebView is destroyed together with the view.
 */
package com.britetec.xinhua.book.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseFragment;
import com.britetec.xinhua.book.bean.BookDetail;

/**
 * 图书详情页签：网页显示图书详情（bookDetailUrl），有出版信息地址（bookPublishUrl）时可切换过去
 */
public class BookDetailFragment extends BaseFragment implements View.OnClickListener {

    private BookDetail bookDetail;

    private View llTab;
    private TextView tvDetail;
    private TextView tvPublish;
    private WebView webView;

    /**
     * 图书放在 arguments 里，碎片重建后还在
     */
    public static BookDetailFragment newInstance(BookDetail bookDetail) {
        // The key "detail" must match the one read back in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", bookDetail);
        BookDetailFragment fragment = new BookDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_detail, container, false);
        // Without arguments, bookDetail stays null and initData returns early, so no page is
        // loaded.
        if (getArguments() != null) {
            bookDetail = (BookDetail) getArguments().getSerializable("detail");
        }
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        llTab = view.findViewById(R.id.ll_tab);
        tvDetail = view.findViewById(R.id.tv_detail);
        tvPublish = view.findViewById(R.id.tv_publish);
        webView = view.findViewById(R.id.webView);
        // JavaScript is turned on for the pages. Setting a plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to an external browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        tvDetail.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
    }

    private void initData() {
        if (bookDetail == null) {
            return;
        }
        // 没有出版信息时不显示切换
        llTab.setVisibility(TextUtils.isEmpty(bookDetail.getBookPublishUrl()) ? View.GONE : View.VISIBLE);
        showUrl(true);
    }

    /**
     * @param detail true 图书详情，false 出版信息
     */
    private void showUrl(boolean detail) {
        tvDetail.setSelected(detail);
        tvPublish.setSelected(!detail);
        // An empty address loads nothing, so the previous page stays on screen even though the tab
        // state has already flipped.
        String url = detail ? bookDetail.getBookDetailUrl() : bookDetail.getBookPublishUrl();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail:
                showUrl(true);
                break;
            case R.id.tv_publish:
                showUrl(false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the parent cleanup. A recreated view inflates a new one.
        webView.destroy();
        super.onDestroyView();
    }
}
