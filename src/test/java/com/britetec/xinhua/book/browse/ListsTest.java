/*
 * Tests for the lists reached from the home screen: rank, group buys, topics, news and packages.
 * Each test opens its screen by clicking a home control through BrowseTest.click, waits for the
 * expected row count, and checks the leading rows and the detail screen a row opens. Where a list
 * pages, the test scrolls to the end and checks the last page. Group buys depend on the logged-in
 * user's shop in AppConfig, so some tests set the user before building GroupBuyActivity directly.
 */
package com.britetec.xinhua.book.browse;

import static com.britetec.xinhua.book.start.MainActivityTest.assertOpened;
import static com.britetec.xinhua.book.start.MainActivityTest.launch;
import static com.britetec.xinhua.book.start.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.activity.GroupBuyActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.ProgressWebViewActivity;
import com.britetec.xinhua.book.activity.RankActivity;
import com.britetec.xinhua.book.activity.SpecialTopckDetailActivity;
import com.britetec.xinhua.book.activity.TaoCanSecondActivity;
import com.britetec.xinhua.book.bean.User;
import com.britetec.xinhua.book.global.AppConfig;
import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 首页进入的列表：排行、团购、专题、新华动态、套餐。 */
public class ListsTest extends BrowseTest {

    private static RecyclerView list(Activity a, final int n) {
        final RecyclerView list = a.findViewById(R.id.recyclerView);
        // More than one child is required so that at least one row besides the refresh header is
        // attached before texts reads it.
        waitFor(n + " rows", () -> rows(list) == n && list.getChildCount() > 1);
        return list;
    }

    @Test
    public void rankFromHomeByMostSoldPagesToTheEnd() {
        Activity rank = click(launch(), R.id.tv_rank);
        assertEquals("畅销排行", text(rank, R.id.tv_title));
        RecyclerView list = list(rank, 20);
        assertEquals(Arrays.asList("红楼梦", "唐诗三百首"), texts(list, R.id.tv_name).subList(0, 2));
        // The rank column counts from 1.
        assertEquals("1", texts(list, R.id.tv_rank).get(0));
        // Child 2 is the second book row after the header, which opens b10.
        list.getChildAt(2).performClick();
        assertOpened(shadowOf(rank).getNextStartedActivity(), BookDetailActivity.class, "b10");
        scrollToEnd(list);
        // The first page holds 20 books. One scroll brings the total to 28, and the list then
        // reports its last page.
        assertLastPage(list(rank, 28));
    }

    @Test
    public void groupBuysOfAllShopsOrOfTheUsersShop() {
        Activity all = click(launch(), R.id.iv_group_buy_more);
        RecyclerView list = list(all, 4);
        assertEquals(Arrays.asList("史记", "资治通鉴"), texts(list, R.id.tv_name).subList(0, 2));
        // Child 1, the first group-buy row, opens b20.
        list.getChildAt(1).performClick();
        assertOpened(shadowOf(all).getNextStartedActivity(), BookDetailActivity.class, "b20");
        // All 4 group buys fit on one page.
        assertLastPage(list);

        loginDemo(); // 泉城路书店的用户只看本店的团购
        Activity mine = Robolectric.buildActivity(GroupBuyActivity.class).setup().get();
        // After login only the user's own shop is listed, with 2 group buys. The second one shows
        // its sold and total counts.
        assertEquals("已售：5/20", texts(list(mine, 2), R.id.tv_sale_num).get(1));
    }

    @Test
    public void groupBuyAndRankRefreshEndsWhenEmptyOrFailing() {
        // A User parsed from JSON holding only SHOP_ID s4 is enough for GroupBuyActivity to list
        // that shop, which has no group buys.
        AppConfig.getInstance().setUser(new Gson().fromJson("{SHOP_ID:s4}", User.class)); // 烟台书店没有团购
        Activity none = Robolectric.buildActivity(GroupBuyActivity.class).setup().get();
        refreshEmpty(none);
        refreshFails(none, "groupBuyBookList");
        Activity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        // Waits for the rank list's first page before bookRankList is made to fail, so the failing
        // refresh runs over loaded data.
        list(rank, 20);
        refreshFails(rank, "bookRankList");
    }

    @Test
    public void topicListOpensATopicWithItsBooks() {
        Activity topics = click(launch(), R.id.tv_special_topic);
        final RecyclerView list = topics.findViewById(R.id.recyclerView);
        waitFor("2 topics", () -> list.getChildCount() == 3); // 刷新头和两个专题，没有加载更多
        assertEquals(Arrays.asList("童年书架", "经典名著专题"), texts(list, R.id.tv_title));
        list.getChildAt(1).performClick();
        SpecialTopckDetailActivity topic = next(topics);
        assertEquals("童年书架", text(topic, R.id.tv_title));
        final RecyclerView books = topic.findViewById(R.id.recyclerView);
        // This list has no refresh header, since child 0 is already a book, so 5 children means 5
        // books.
        waitFor("5 books", () -> books.getChildCount() == 5);
        assertEquals("小熊过河", texts(books, R.id.tv_name).get(0));
        books.getChildAt(0).performClick();
        assertOpened(shadowOf(topic).getNextStartedActivity(), BookDetailActivity.class, "b13");
    }

    @Test
    public void newsListOpensTheNewsPage() {
        Activity news = click(launch(), R.id.tv_info_more);
        RecyclerView list = list(news, 4);
        assertEquals("春季读书节开幕，全场满减", texts(list, R.id.tv_title).get(0));
        list.getChildAt(1).performClick();
        ProgressWebViewActivity page = next(news);
        // The news page opens in ProgressWebViewActivity with the page URL for news item n1.
        assertEquals("http://api.bookshop.example:8081/page/info/n1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertLastPage(list);
    }

    @Test
    public void taoCanOpensItsSecondPage() {
        MainActivity home = launch();
        Activity taoCan = click(home, R.id.tv_taocan);
        assertEquals("套餐", text(taoCan, R.id.tv_title));
        taoCan.findViewById(R.id.tv_next).performClick();
        // Only the started intent's class is checked, and TaoCanSecondActivity itself is not
        // built.
        assertEquals(TaoCanSecondActivity.class.getName(), shadowOf(taoCan).getNextStartedActivity().getComponent().getClassName());
    }
}
