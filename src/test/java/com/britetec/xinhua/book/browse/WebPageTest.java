/*
 * Checks the web page screen opened from the home page. It covers the URL the page loads, and how
 * WebChromeClient progress and title callbacks drive the progress bar and the title. It also
 * checks that back steps through the WebView history before it closes the activity.
 */
package com.britetec.xinhua.book.browse;

import static com.britetec.xinhua.book.start.MainActivityTest.launch;
import static com.britetec.xinhua.book.start.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** 网页界面：首页的资讯、编辑推荐打开网页；进度条、网页标题、返回先在网页内后退。 */
public class WebPageTest extends BrowseTest {

    @Test
    public void newsPageShowsProgressAndTitleAndStepsBack() {
        MainActivity home = launch();
        Activity page = click(home, R.id.tv_info);
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        String url = "http://api.bookshop.example:8081/page/info/n1";
        assertEquals(url, shadow.getLastLoadedUrl());

        // 网页加载中（WebView 报进度与标题）
        WebChromeClient chrome = shadow.getWebChromeClient();
        // The callbacks are invoked by hand on the client the page registered, so no real page has
        // to load.
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        chrome.onReceivedTitle(web, "春季读书节开幕，全场满减");
        assertEquals("春季读书节开幕，全场满减", text(page, R.id.tv_title));

        // 网页里点开了第二页：返回先回到第一页，再返回才关闭
        shadow.pushEntryToHistory(url);
        shadow.pushEntryToHistory("http://api.bookshop.example:8081/page/info/n2");
        page.findViewById(R.id.iv_back).performClick();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // The same home page also opens the editor's recommendation, whose URL points at book b19.
        Activity pick = click(home, R.id.rl_recommend);
        assertEquals("http://api.bookshop.example:8081/page/book/b19", shadowOf((WebView) pick.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
