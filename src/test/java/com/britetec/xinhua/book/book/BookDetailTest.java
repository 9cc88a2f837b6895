/*
 * Robolectric tests that drive BookDetailActivity through its tabs, sharing, and the add-to-cart
 * and buy-now paths, using the backend test data. Each test builds the detail screen through open,
 * which waits until the ViewPager has an adapter and then idles the main looper briefly. Purchase
 * checks go in the screen's order: login first, then stock at a chosen or current shop, then the
 * quantity dialog, and finally either a cart alert or an OrderAccountActivity intent. Login and
 * the AppConfig location shop carry over within a test, so each later step depends on the calls
 * made before it.
 */
package com.britetec.xinhua.book.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.OrderAccountActivity;
import com.britetec.xinhua.book.activity.ShopListStockActivity;
import com.britetec.xinhua.book.bean.BookDetail;
import com.britetec.xinhua.book.bean.ShopStockBean;
import com.britetec.xinhua.book.dialog.ChooseBookNumDailog;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;

import java.time.Duration;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 图书详情：三个页签、分享、选数量后加入购物车或立即购买 */
public class BookDetailTest extends AppTest {

    private static BookDetailActivity open(String bookId) {
        // Puts the book id in the "id" extra and passes the intent to the Intent overload.
        return open(new Intent().putExtra("id", bookId));
    }

    private static BookDetailActivity open(Intent intent) {
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // A non-null pager adapter is taken as the sign that the detail has loaded. Without this
        // wait, tv_name and the buttons would be read from an empty screen.
        waitFor("detail", () -> pager.getAdapter() != null);
        // Idles the main looper another 20 ms, so work posted after the adapter appears runs
        // before the test reads any views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return detail;
    }

    private static String alertMessage() {
        // Message text of the newest AlertDialog, used for the cart, low-stock and no-stock
        // alerts.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void bookFromHomeTabAddsTwoToCart() {
        // Writes the preference before MainActivity is built, so it is in place when the activity
        // sets up.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "isfirstenter", true);
        loginDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rank list fills asynchronously, so the test polls until it has at least one child
        // before clicking the first one.
        waitFor("rank list", () -> {
            RecyclerView rank = main.findViewById(R.id.rankRecyclerView);
            return rank != null && rank.getChildCount() > 0;
        });
        ((RecyclerView) main.findViewById(R.id.rankRecyclerView)).getChildAt(0).performClick();
        // Replays the intent that MainActivity started for the clicked row into a real
        // BookDetailActivity. The first rank entry is expected to be 红楼梦.
        BookDetailActivity detail = open(shadowOf(main).getNextStartedActivity());
        assertEquals("红楼梦", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        // 普通图书先选有库存的门店
        detail.findViewById(R.id.tv_add_cart).performClick();
        // Add-to-cart on an ordinary book starts ShopListStockActivity first, and its intent is
        // built into that activity here.
        ShopListStockActivity shops = Robolectric.buildActivity(ShopListStockActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = shops.findViewById(R.id.recyclerView);
        // Needs more than one child because child 0 is the refresh header, so the first shop row
        // is child 1.
        waitFor("stock list", () -> list.getChildCount() > 1);
        assertEquals("库存12", ((TextView) list.getChildAt(1).findViewById(R.id.tv_stock)).getText().toString());
        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One plus click from the starting quantity of 1 gives 2, the count that the cart alert
        // then reports.
        dialog.findViewById(R.id.iv_plus).performClick();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_num)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        // The shop list finishing marks the end of the cart add, and only after that is the alert
        // read.
        waitFor("added", shops::isFinishing);
        assertEquals("已添加2件商品至购物车", alertMessage());
    }

    @Test
    public void detailAndRecommendTabsAndShare() {
        BookDetailActivity detail = open("b01");
        WebView web = detail.findViewById(R.id.webView);
        // The detail tab's WebView loads the book page ending in the id. Tapping tv_publish
        // switches it to the publisher page for the same id.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/book/b01"));
        detail.findViewById(R.id.tv_publish).performClick();
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/pub/b01"));

        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Tab index 2 is the recommend tab. Its list fills asynchronously, so the test waits until
        // the adapter reports more than one item.
        waitFor("recommend", () -> {
            RecyclerView rv = detail.findViewById(R.id.recyclerView);
            return rv != null && rv.getAdapter().getItemCount() > 1;
        });

        detail.findViewById(R.id.share).performClick();
        // Item 0 of the share chooser starts a chooser intent. The actual send intent is nested as
        // its EXTRA_INTENT, with the book name as subject and the book page URL as text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("红楼梦", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/page/book/b01"));
    }

    /** 推荐页签取书失败：提示网络错误；下拉刷新再失败时刷新头收起。 */
    @Test
    public void failedRecommendListSaysSoAndStopsRefreshing() {
        // pageBookListRandom is made to fail before the screen opens, so both the first recommend
        // load and the later refresh hit the error.
        BackendServer.fail("pageBookListRandom");
        BookDetailActivity detail = open("b01");
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitFor("failed", () -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Clears the first error toast, so the next wait only passes on a new toast produced by
        // the refresh.
        ShadowToast.reset();
        pullToRefresh(list);
        // The refresh header must show right after the pull and be gone once the second failure
        // toast appears.
        assertTrue(refreshing(list));
        waitFor("failed again", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(refreshing(list));
    }

    @Test
    public void specialOfferIsBoughtNowInTheCurrentShop() {
        loginDemo();
        // For b03, buy-now opens the quantity dialog directly with the current shop's stock and
        // skips the shop list.
        BookDetailActivity detail = open("b03");
        detail.findViewById(R.id.tv_buy_now).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("库存20", ((TextView) dialog.findViewById(R.id.tv_stock_num)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        // Confirming with the default quantity starts OrderAccountActivity carrying the book, shop
        // s1, and the quantity as the string "1".
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderAccountActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("b03", ((BookDetail) order.getSerializableExtra("detail")).getID());
        assertEquals("s1", ((ShopStockBean) order.getSerializableExtra("shopStock")).getID());
        assertEquals("1", order.getStringExtra("num"));

        // 没给门店的数量框也按当前门店
        new ChooseBookNumDailog(detail, (BookDetail) order.getSerializableExtra("detail"), null, 0).show();
        // Reuses the BookDetail taken from the order intent, so the dialog gets the same book data
        // the screen passed on.
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("库存20", ((TextView) dialog.findViewById(R.id.tv_stock_num)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("s1", ((ShopStockBean) shadowOf(detail).getNextStartedActivity().getSerializableExtra("shopStock")).getID());
    }

    @Test
    public void buyingNeedsLoginAndStock() {
        BookDetailActivity detail = open("b07");
        detail.findViewById(R.id.tv_add_cart).performClick();
        // Before loginDemo, add-to-cart only redirects to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        loginDemo();
        // The location shop is set to s2 before the screen is rebuilt, so b07's stock is read for
        // s2, where buy-now reports too little stock.
        AppConfig.getInstance().setLocShopId("s2");
        detail = open("b07");
        detail.findViewById(R.id.tv_buy_now).performClick();
        assertEquals("库存不足", alertMessage());

        // 库存只有 1 本时加号不可用
        AppConfig.getInstance().setLocShopId("s4");
        detail = open("b16");
        detail.findViewById(R.id.tv_add_cart).performClick();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.iv_plus).isEnabled());

        // b28 goes through the shop list. Its 无库存 alert shows up asynchronously, so the test polls
        // for it.
        detail = open("b28");
        detail.findViewById(R.id.tv_add_cart).performClick();
        Robolectric.buildActivity(ShopListStockActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        waitFor("no stock", () -> "无库存".equals(alertMessage()));
    }
}
