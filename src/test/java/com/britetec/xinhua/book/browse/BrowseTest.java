/*
 * Shared steps for the browse tests, built on AppTest's waiting and activity-following calls.
 * Lists are XRecyclerViews, so rows subtracts the refresh header and the load-more footer from the
 * adapter count, and texts reads only the children currently laid out. Paging is driven by
 * scrollToEnd and checked with assertLastPage. The refresh helpers wait for the header to close
 * and return the latest toast, so tests can cover both empty and failing endpoints.
 */
package com.britetec.xinhua.book.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import org.robolectric.shadows.ShadowToast;

/** 浏览类测试的共用步骤：从首页标签出发，点开下一个界面，读列表行，滚到列表底部，下拉刷新。 */
abstract class BrowseTest extends AppTest {

    /** 点击 from 上的控件，打开它启动的界面。 */
    static <T extends Activity> T click(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return next(from);
    }

    /** 列表各行里 id 为 textId 的文字，自上而下。 */
    static List<String> texts(RecyclerView list, int textId) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(textId);
            // Children with no TextView under textId, such as the header or footer, are skipped,
            // so only data rows that are currently attached are listed.
            if (v instanceof TextView) l.add(((TextView) v).getText().toString());
        }
        return l;
    }

    /** 列表的行数（XRecyclerView 另有刷新头和加载更多的底行）。 */
    static int rows(RecyclerView list) {
        // For example, an adapter count of 22 means 20 data rows.
        return list.getAdapter().getItemCount() - 2;
    }

    /** 手指把列表推到底：XRecyclerView 看到最后一行就加载下一页。 */
    static void scrollToEnd(RecyclerView list) {
        // A scroll far beyond any list height lands on the last row, which starts the next page
        // load.
        list.scrollBy(0, 100000);
    }

    /** 已在最后一页：再推到底也不再加载，底行写着“没有更多了”。 */
    static void assertLastPage(RecyclerView list) {
        int n = rows(list);
        scrollToEnd(list);
        // Idles the main looper so that any load started by the scroll has run before the row
        // count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        // The footer is the last attached child, and its second child holds the status text.
        ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        assertEquals("没有更多了", ((TextView) footer.getChildAt(1)).getText().toString());
        assertEquals(n, rows(list));
    }

    /** 在 a 的列表顶上下拉再松手，等刷新头收起；答出最后的提示。 */
    static String pullToRefresh(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        pullToRefresh(list);
        // Waits only for the refresh header to close, then returns whatever toast is newest.
        waitFor("refreshed", () -> !refreshing(list));
        return ShadowToast.getTextOfLatestToast();
    }

    /** 等 a 显示没有数据，再下拉刷新。 */
    static void refreshEmpty(Activity a) {
        waitFor("no data", () -> a.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        pullToRefresh(a);
    }

    /** endpoint 出错时下拉刷新：刷新头照样收起，并提示网络错误。 */
    static void refreshFails(Activity a, String endpoint) {
        BackendServer.fail(endpoint);
        assertEquals("网络连接失败，请稍后再试", pullToRefresh(a));
    }
}
