package com.britetec.xinhua.book.activity;

/**
 * 首页编辑推荐打开的网页（"url" 为推荐内容地址，另带图书 "id"），显示方式同 ProgressWebViewActivity
 */
public class ReconmendWebView extends ProgressWebViewActivity {
}
