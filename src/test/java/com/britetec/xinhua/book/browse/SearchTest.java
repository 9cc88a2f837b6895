/*
 * Drives the search screens through Robolectric on top of BrowseTest helpers. The home search icon
 * opens SearchActivity, whose keyword box, hot-word flow and history flow each lead to
 * SearchResultActivity with a "keyword" extra. Results arrive page by page in a RecyclerView, and
 * the next page loads when the list is scrolled to its end. SearchActivity rebuilds its history
 * flow when it resumes, so each step that leaves for the result page is followed by pause and
 * resume.
 */
package com.britetec.xinhua.book.browse;

import static com.britetec.xinhua.book.start.MainActivityTest.assertOpened;
import static com.britetec.xinhua.book.start.MainActivityTest.launch;
import static com.britetec.xinhua.book.start.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.SearchActivity;
import com.britetec.xinhua.book.activity.SearchResultActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 搜索：首页 → 搜索（热词、历史、输入）→ 搜索结果分页。 */
public class SearchTest extends BrowseTest {

    /**
     * Collects the labels of a flow layout's children in display order, so a whole hot-word or
     * history list can be compared in one assertion; every child is cast to TextView.
     */
    private static List<String> words(SearchActivity a, int flowId) {
        ViewGroup flow = a.findViewById(flowId);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) l.add(((TextView) flow.getChildAt(i)).getText().toString());
        return l;
    }

    @Test
    public void searchFromHomePagesTheResults() {
        SearchActivity search = click(launch(), R.id.iv_search);
        ((EditText) search.findViewById(R.id.et_search)).setText("出版社"); // 每本书的出版社名里都有
        SearchResultActivity result = click(search, R.id.tv_search);
        assertEquals("出版社", text(result, R.id.tv_title));
        final RecyclerView list = result.findViewById(R.id.recyclerView);
        // The first page holds 15 rows; scrolling to the end must bring the count to 28, so the
        // second page adds 13.
        waitFor("first page", () -> rows(list) == 15);
        scrollToEnd(list);
        waitFor("second page", () -> rows(list) == 28);
        assertLastPage(list);
        // The second-to-last child is clicked, not the last, and the test expects it to open the
        // detail of b28.
        list.getChildAt(list.getChildCount() - 2).performClick();
        assertOpened(shadowOf(result).getNextStartedActivity(), BookDetailActivity.class, "b28");
    }

    @Test
    public void refreshOfNoResultOrFailingEnds() {
        // The result page is opened directly, without the search page, with a keyword expected to
        // match nothing. refreshEmpty and refreshFails then run on an empty result list, and the
        // second is given the endpoint name bookListByStrOrCode.
        SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, new Intent().putExtra("keyword", "无此书")).setup().get();
        refreshEmpty(a);
        refreshFails(a, "bookListByStrOrCode");
    }

    @Test
    public void hotWordsAndHistory() {
        MainActivity home = launch();
        home.findViewById(R.id.iv_search).performClick();
        ActivityController<SearchActivity> c = start(home);
        final SearchActivity a = c.get();
        waitFor("hot words", () -> words(a, R.id.flowLayout_hot).size() == 6);
        // The history flow starts empty, so every entry seen later comes from this test's own
        // searches.
        assertEquals(Arrays.asList(), words(a, R.id.flowLayout_history));

        a.findViewById(R.id.tv_search).performClick(); // 没输入关键字
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((ViewGroup) a.findViewById(R.id.flowLayout_hot)).getChildAt(1).performClick();
        assertEquals("西游记", shadowOf(a).getNextStartedActivity().getStringExtra("keyword"));
        ((EditText) a.findViewById(R.id.et_search)).setText("论语");
        a.findViewById(R.id.tv_search).performClick();
        // Pausing and resuming makes the page redraw its history newest first, so the typed 论语
        // comes before the hot word 西游记 picked earlier.
        c.pause().resume(); // 从结果页回来
        assertEquals(Arrays.asList("论语", "西游记"), words(a, R.id.flowLayout_history));
        ((ViewGroup) a.findViewById(R.id.flowLayout_history)).getChildAt(1).performClick();
        c.pause().resume();
        // Picking the older entry from the history moves it back to the front.
        assertEquals(Arrays.asList("西游记", "论语"), words(a, R.id.flowLayout_history));

        a.findViewById(R.id.iv_delete_history).performClick();
        c.pause().resume();
        assertEquals(Arrays.asList(), words(a, R.id.flowLayout_history));
    }
}
