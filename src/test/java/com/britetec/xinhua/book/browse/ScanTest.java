/*
 * Scan tests cover in-store buying. The category screen's scan button leads to StoreInBuyActivity,
 * and its scan result starts ScanMulResultActivity for an ISBN with several books. The first test
 * follows the whole chain by hand: it replays each started intent and feeds ScanActivity's result
 * back into the store screen. results builds the result screen directly for a given shop and sets
 * the location shop first, so the stock shown matches the shopId extra.
 */
package com.britetec.xinhua.book.browse;

import static com.britetec.xinhua.book.start.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.ScanActivity;
import com.britetec.xinhua.book.activity.ScanMulResultActivity;
import com.britetec.xinhua.book.activity.StoreInBuyActivity;
import com.britetec.xinhua.book.global.AppConfig;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 扫码：分类页的扫码进店内购书，扫到一个 ISBN 对应多本书时选一本加入店内购物车。 */
public class ScanTest extends BrowseTest {

    private static RecyclerView results(String shopId, int n) {
        AppConfig.getInstance().setLocShopId(shopId);
        // The AppConfig location shop and the shopId extra name the same shop before the screen is
        // built.
        Intent intent = new Intent().putExtra("isbn", "9787000000011").putExtra("shopId", shopId);
        ScanMulResultActivity a = Robolectric.buildActivity(ScanMulResultActivity.class, intent).setup().get();
        final RecyclerView list = a.findViewById(R.id.recyclerView);
        // Having more children than rows means the header and all n rows are attached.
        waitFor(n + " books in stock", () -> rows(list) == n && list.getChildCount() > n);
        return list;
    }

    @Test
    public void scannedIsbnOfTwoBooksIsChosenFromTheList() {
        loginDemo();
        StoreInBuyActivity store = click(click(launch(), R.id.tv_category), R.id.iv_scan);
        store.findViewById(R.id.btn_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(store).getNextStartedActivityForResult();
        // ScanActivity is built from the recorded startActivityForResult intent and given a typed
        // code instead of a camera read.
        ScanActivity camera = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        ((EditText) camera.findViewById(R.id.et_code)).setText("9787000000011");
        camera.findViewById(R.id.tv_ok).performClick();
        assertTrue(camera.isFinishing());
        // Hands ScanActivity's result code and data back to the store screen, as the framework
        // would when it finishes.
        shadowOf(store).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        waitFor("result list", () -> {
            // peek leaves the intent queued, so next can still take it once it names
            // ScanMulResultActivity.
            Intent next = shadowOf(store).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ScanMulResultActivity.class.getName());
        });
        ScanMulResultActivity result = next(store);
        final RecyclerView list = result.findViewById(R.id.recyclerView);
        waitFor("two books", () -> rows(list) == 2 && list.getChildCount() > 2);
        assertEquals(Arrays.asList("红楼梦", "红楼梦（插图本）"), texts(list, R.id.tv_name));
        // Child 1 is the first result row, 红楼梦. Choosing it adds the book to the cart and closes
        // the screen.
        list.getChildAt(1).performClick();
        waitFor("added", () -> result.isFinishing());
        assertEquals("已添加至购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void booksOutOfStockAreLeftOutAndTheRestSortedByStock() {
        // At s2 only one book is left, with stock 5.
        assertEquals(Arrays.asList("库存5"), texts(results("s2", 1), R.id.tv_stock)); // 插图本在 s2 无货
        // At s4 both books show, ordered by stock with 6 before 3.
        assertEquals(Arrays.asList("库存6", "库存3"), texts(results("s4", 2), R.id.tv_stock));
    }

    @Test
    public void refreshOfAnIsbnWithNoBookEnds() {
        // An isbn of "0" matches no book, so the screen shows its no-data view, and the refresh
        // must still end.
        refreshEmpty(Robolectric.buildActivity(ScanMulResultActivity.class, new Intent().putExtra("isbn", "0")).setup().get());
    }
}
