/*
 * Category tests go from the home tab into BookTypeActivity, pick a left-hand type and a grid
 * cell, and follow into BookTypeSecendActivity's book list. openList and books wrap that
 * navigation and the wait for a given row count, so each step checks a list only after the
 * expected rows have loaded. The tests then drive the chips, sort buttons, price filter presets
 * and paging, and reuse BrowseTest's refresh and last-page checks.
 */
package com.britetec.xinhua.book.browse;

import static com.britetec.xinhua.book.start.MainActivityTest.assertOpened;
import static com.britetec.xinhua.book.start.MainActivityTest.launch;
import static com.britetec.xinhua.book.start.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.activity.BookTypeActivity;
import com.britetec.xinhua.book.activity.BookTypeSecendActivity;

import java.util.Arrays;

import org.junit.Test;

/** 分类：首页 → 分类 → 二级分类的图书列表（“全部”、排序、价格筛选、分页）。 */
public class CategoryTest extends BrowseTest {

    private static BookTypeSecendActivity openList(int leftRow, int gridRow) {
        BookTypeActivity types = click(launch(), R.id.tv_category);
        final RecyclerView left = types.findViewById(R.id.recyclerView), grid = types.findViewById(R.id.recyclerView1);
        // Clicking before the four children appear would hit a missing row.
        waitFor("book types", () -> left.getChildCount() == 4);
        left.getChildAt(leftRow).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // 右侧格子按新数据排好
        grid.getChildAt(gridRow).performClick();
        return next(types);
    }

    private static RecyclerView books(final BookTypeSecendActivity a, final int n) {
        final RecyclerView list = a.findViewById(R.id.recyclerView);
        // Both checks must pass, because the adapter count alone does not ensure the rows are laid
        // out for texts to read.
        waitFor(n + " books", () -> rows(list) == n && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void typeListFromHomeWithAllChipPagesToTheEnd() {
        BookTypeSecendActivity a = openList(0, 0); // 推荐分类的“小说”
        ViewGroup chips = a.findViewById(R.id.flowLayout);
        assertEquals("全部", chip(chips, 0));
        assertEquals("小说", chip(chips, 1));
        RecyclerView list = books(a, 6);
        assertEquals("红楼梦", texts(list, R.id.tv_name).get(0));
        // Child 1 is the first book because child 0 is the refresh header, so this opens b01, 红楼梦.
        list.getChildAt(1).performClick();
        assertOpened(shadowOf(a).getNextStartedActivity(), BookDetailActivity.class, "b01");

        chips.getChildAt(0).performClick(); // 全部：推荐、热门分类的书
        // The 全部 chip loads 20 books as its first page. Scrolling to the end brings the total to
        // 25, and no further page follows.
        list = books(a, 20);
        scrollToEnd(list);
        assertLastPage(books(a, 25));
    }

    @Test
    public void sortAndPriceFilter() {
        final BookTypeSecendActivity a = openList(1, 0); // 文学 → 小说
        final RecyclerView list = books(a, 6);
        a.findViewById(R.id.radio_price).performClick();
        // The first price tap sorts ascending and the second descending. Each order is polled
        // because the list updates asynchronously.
        waitFor("cheapest first", () -> texts(list, R.id.tv_price).get(0).equals("¥25.0"));
        a.findViewById(R.id.radio_price).performClick();
        waitFor("dearest first", () -> texts(list, R.id.tv_price).get(0).equals("¥68.0"));
        a.findViewById(R.id.radio_publish_time).performClick();
        // Sorting by publish time puts the oldest book, 西游记, first.
        waitFor("oldest first", () -> texts(list, R.id.tv_name).get(0).equals("西游记"));

        a.findViewById(R.id.tv_filter).performClick();
        RecyclerView presets = a.findViewById(R.id.filterPriceRecyclerView);
        presets.getChildAt(0).performClick(); // 0 - 10：没有这样的书
        a.findViewById(R.id.tv_price_filter_ok).performClick();
        waitFor("no book", () -> a.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        pullToRefresh(a); // 没有书时刷新也会收起
        shadowOf(Looper.getMainLooper()).idle();
        // After the empty refresh there are no data rows, so texts returns an empty list.
        assertEquals(Arrays.asList(), texts(list, R.id.tv_name));

        a.findViewById(R.id.tv_filter).performClick();
        presets.getChildAt(2).performClick(); // 20 - 50
        // Picking preset 2 fills the minimum price field with 20 before the filter is confirmed.
        assertEquals("20", text(a, R.id.et_min_price));
        a.findViewById(R.id.tv_price_filter_ok).performClick();
        waitFor("5 books of 20 - 50", () -> rows(list) == 5);
        assertEquals("¥29.9", texts(list, R.id.tv_price).get(0)); // 仍按出版时间

        a.findViewById(R.id.tv_filter).performClick();
        a.findViewById(R.id.tv_price_filter_reset).performClick();
        // Reset clears the price fields, so confirming brings back the unfiltered 6 books.
        assertEquals("", text(a, R.id.et_max_price));
        a.findViewById(R.id.tv_price_filter_ok).performClick();
        books(a, 6);
        // With the list restored, a failing bookListByTypeId refresh must still close the header
        // and show the network error.
        refreshFails(a, "bookListByTypeId");
    }

    private static String chip(ViewGroup g, int i) {
        return ((android.widget.TextView) g.getChildAt(i)).getText().toString();
    }
}
