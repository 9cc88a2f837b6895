package com.britetec.xinhua.book.activity;

/**
 * 首页"银行"入口打开的网页（"url" 为用户的 jhToken 地址），显示方式同 ProgressWebViewActivity
 */
public class CCBWebViewActivity extends ProgressWebViewActivity {
}
