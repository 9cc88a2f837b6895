/*
 * Checks where each tap on the home tab leads. It also covers a touch on a title button's caption,
 * logged-in coupon and bank links, swapping the discount batch, and reloading the tab after
 * another shop is chosen. It shares launch, text, rows, visible and assertOpened with
 * MainActivityTest, so each test starts from a home tab whose sections are all filled. click taps
 * a view and returns the intent that tap started, and row gives the view of adapter position 0 in
 * a list.
 */
package com.britetec.xinhua.book.start;

import static com.britetec.xinhua.book.start.MainActivityTest.assertOpened;
import static com.britetec.xinhua.book.start.MainActivityTest.launch;
import static com.britetec.xinhua.book.start.MainActivityTest.rows;
import static com.britetec.xinhua.book.start.MainActivityTest.text;
import static com.britetec.xinhua.book.start.MainActivityTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.activity.BookTypeActivity;
import com.britetec.xinhua.book.activity.CCBWebViewActivity;
import com.britetec.xinhua.book.activity.CouponActivity;
import com.britetec.xinhua.book.activity.GroupBuyActivity;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.ProgressWebViewActivity;
import com.britetec.xinhua.book.activity.RankActivity;
import com.britetec.xinhua.book.activity.ReconmendWebView;
import com.britetec.xinhua.book.activity.SaleNewsActivity;
import com.britetec.xinhua.book.activity.SearchActivity;
import com.britetec.xinhua.book.activity.ShopListActivity;
import com.britetec.xinhua.book.activity.SpecialTopckDetailActivity;
import com.britetec.xinhua.book.activity.SpecialTopicActivity;
import com.britetec.xinhua.book.activity.TaoCanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** 首页的点击、特惠换一批与切换门店。 */
public class HomeFragmentTest extends AppTest {

    private static Intent click(Activity activity, View view) {
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // tap started, or null if it started nothing.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static View row(Activity activity, int list) {
        // Unlike getChildAt, this looks up adapter position 0. It returns null until that row is
        // laid out.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void homeClicksOpenTheirScreens() {
        MainActivity activity = launch();
        // ids and screens are parallel arrays of 13 entries, matched by index.
        int[] ids = {R.id.iv_title_left, R.id.iv_search, R.id.tv_category, R.id.tv_rank, R.id.iv_rank_more, R.id.tv_coupon,
                R.id.tv_bank, R.id.tv_info_more, R.id.tv_info, R.id.tv_taocan, R.id.tv_special_topic, R.id.iv_group_buy_more,
                R.id.iv_groupbuy_ad};
        // Without a login, the coupon and bank entries both lead to LoginActivity.
        Class<?>[] screens = {BookTypeActivity.class, SearchActivity.class, BookTypeActivity.class, RankActivity.class,
                RankActivity.class, LoginActivity.class, LoginActivity.class, SaleNewsActivity.class, ProgressWebViewActivity.class,
                TaoCanActivity.class, SpecialTopicActivity.class, GroupBuyActivity.class, ProgressWebViewActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Intent intent = click(activity, activity.findViewById(ids[i]));
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        // The recommendation carries its book id b19, and the discount ad carries topic p1.
        assertOpened(click(activity, activity.findViewById(R.id.rl_recommend)), ReconmendWebView.class, "b19");
        assertOpened(click(activity, activity.findViewById(R.id.iv_tehui)), SpecialTopckDetailActivity.class, "p1");
        // The rank list is opened for the current shop, s1.
        assertEquals("s1", click(activity, activity.findViewById(R.id.iv_rank_more)).getStringExtra("shopId"));
        // 轮播图的页也交给首页的广告跳转：第 1 页网页，第 2 页专题 p2
        ViewPager banner = activity.findViewById(R.id.bannerViewPager);
        // Only the pages the ViewPager has created are children. Each must open a web page or
        // carry topic id p2.
        for (int i = 0; i < banner.getChildCount(); i++) {
            Intent intent = click(activity, banner.getChildAt(i));
            assertTrue(intent.getComponent().getClassName().equals(ProgressWebViewActivity.class.getName())
                    || "p2".equals(intent.getStringExtra("id")));
        }
        // Tapping the first row of each of the four lists opens the book detail page.
        for (int list : new int[]{R.id.tehuiRecyclerView, R.id.groupBuyRecyclerView, R.id.rankRecyclerView, R.id.likeRecyclerView}) {
            assertEquals(BookDetailActivity.class.getName(), click(activity, row(activity, list)).getComponent().getClassName());
        }
    }

    /** 标题栏的分类、搜索按钮写着字；点在字上也落到按钮上，打开各自的页面。 */
    @Test
    public void tapOnATitleButtonWordOpensItsScreen() {
        MainActivity activity = launch();
        int[] ids = {R.id.iv_title_left, R.id.iv_search};
        String[] words = {"分类", "搜索"};
        Class<?>[] screens = {BookTypeActivity.class, SearchActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // The caption is the second child of the button's parent. Its text is checked first,
            // so the test fails clearly if the layout changes.
            TextView word = (TextView) ((ViewGroup) activity.findViewById(ids[i]).getParent()).getChildAt(1);
            assertEquals(words[i], word.getText().toString());
            int[] at = new int[2];
            word.getLocationInWindow(at);
            // The centre of the caption, in window coordinates, is where the touch lands.
            float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
            View window = activity.getWindow().getDecorView();
            // A down then up sent through the decor view lets real hit-testing pick the target,
            // which performClick would skip.
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
            // Idling runs the click that the up event posts.
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull("a tap on " + words[i] + " opened nothing", opened);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void loggedInUserGetsCouponsAndTheBankAccountPage() {
        loginDemo();
        MainActivity activity = launch();
        // After login, the coupon entry opens CouponActivity instead of the login page.
        assertEquals(CouponActivity.class.getName(), click(activity, activity.findViewById(R.id.tv_coupon)).getComponent().getClassName());

        activity.findViewById(R.id.tv_bank).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The bank entry asks first. The negative button leads on to the bank page.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The bank page is started asynchronously, so the test peeks without consuming the intent
        // until it appears.
        waitFor("bank page", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CCBWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The url extra is built from the API host and ends with the user id u1.
        assertEquals("http://api.bookshop.example:8081/page/jh/u1", intent.getStringExtra("url"));
    }

    @Test
    public void discountRefreshShowsAnotherBatch() {
        MainActivity activity = launch();
        String first = ((TextView) row(activity, R.id.tehuiRecyclerView).findViewById(R.id.tv_name)).getText().toString();
        activity.findViewById(R.id.iv_tehui_refresh).performClick();
        // Refreshing loads another batch asynchronously. The wait ends when the first row's name
        // changes.
        waitFor("next batch", () -> !first.equals(((TextView) row(activity, R.id.tehuiRecyclerView).findViewById(R.id.tv_name)).getText().toString()));
        // The new batch still fills four rows.
        assertEquals(4, rows(activity, R.id.tehuiRecyclerView));
    }

    @Test
    public void choosingAnotherShopReloadsTheHomeTabForIt() {
        MainActivity activity = launch();
        Intent choose = click(activity, activity.findViewById(R.id.tv_shop_name));
        assertTrue(choose.getBooleanExtra("isChoose", false));
        ShopListActivity shops = Robolectric.buildActivity(ShopListActivity.class, choose).setup().get();
        RecyclerView list = shops.findViewById(R.id.recyclerView);
        // Both checks are needed: the adapter must hold several shops, and more than one must be
        // laid out to search them by name.
        waitFor("shops", () -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
        // The shop is found by name rather than by position, so the list's order does not matter.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("经四路书城".equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        // The list's result is passed back as the answer to the choose request.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(shops).getResultIntent());

        // Shop s2 has one group-buy row where s1 has two, so the count confirms the tab reloaded
        // for s2.
        waitFor("home of s2", () -> "经四路书城".equals(text(activity, R.id.tv_shop_name)) && rows(activity, R.id.groupBuyRecyclerView) == 1);
        // Idling lets any pending layout work finish before the visibility checks.
        shadowOf(Looper.getMainLooper()).idle();
        // 经四路书城没有主编推荐，这一栏隐藏
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.rl_recommend).getVisibility());
        // The like section still shows for the new shop.
        assertTrue(visible(activity, R.id.layoutLike));
    }
}
