/*
 * Tests the shopping cart, with books put straight into the logged-in user's cart through GetData
 * before CartActivity opens. The cart is a RecyclerView of shop groups, and each group holds its
 * own RecyclerView of book rows. row() reaches a group or a book by these two positions, and
 * total() reads the amount for the current selection. Only one shop can be selected at a time, so
 * checking a book in another shop unchecks the previous one. Checkout passes that shop's selection
 * on to OrderAccountCartActivity.
 */
package com.britetec.xinhua.book.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.CartActivity;
import com.britetec.xinhua.book.activity.OrderAccountCartActivity;
import com.britetec.xinhua.book.activity.ScanActivity;
import com.britetec.xinhua.book.activity.ScanMulResultActivity;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;

import backend.BackendServer;

import java.time.Duration;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 购物车：按门店列出、选择与合计、改数量、删除、清空、结算、扫码加书 */
public class CartTest extends AppTest {
    private CartActivity cart;

    /**
     * Puts num copies of a book from a shop into the user's cart through GetData.aaShopCars, then
     * blocks in waitFor until the success callback sets the flag. The one-element array lets the
     * anonymous callback write the flag. onError throws an AssertionError carrying the backend
     * message.
     */
    private static void add(String userId, String bookId, String shopId, int num) {
        final boolean[] done = new boolean[1];
        GetData.getInstance().aaShopCars(userId, bookId, shopId, num, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                done[0] = true;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor("added", () -> done[0]);
    }

    /**
     * Builds CartActivity with the type extra (scanAddsToTheScanCart passes 1, the other tests 0).
     * It then waits until the outer list shows one child per shop group; with shops equal to 0 the
     * wait can end before anything loads.
     */
    private void openCart(int type, int shops) {
        cart = Robolectric.buildActivity(CartActivity.class, new Intent().putExtra("type", type)).setup().get();
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        waitFor("cart", () -> list.getChildCount() == shops);
    }

    /** 一帧过后（列表重新布局）第 shop 个门店的行，book ≥ 0 时是其中第 book 本书的行 */
    private View row(int shop, int book) {
        // Running the main looper for 20 ms first lets a click that rebinds rows take effect
        // before the views are read. The positions are child indexes, so only rows that are
        // currently laid out can be reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View group = ((RecyclerView) cart.findViewById(R.id.recyclerView)).getChildAt(shop);
        return book < 0 ? group : ((RecyclerView) group.findViewById(R.id.recyclerView)).getChildAt(book);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String total() {
        // The amount is found from the decor view, which gives the first tv_total_price in the
        // window.
        return text(cart.getWindow().getDecorView(), R.id.tv_total_price);
    }

    @Test
    public void cartShowsTotalChangesCountAndDeletes() {
        add(loginDemo().getID(), "b01", "s1", 2);
        openCart(0, 1);
        assertEquals("泉城路书店", text(row(0, -1), R.id.tv_store_name));
        assertEquals("2", text(row(0, 0), R.id.tv_num));
        // Checking the book row selects 2 × 39.8 = 79.6; after the plus click the quantity is 3
        // and the total is 3 × 39.8 = 119.4.
        row(0, 0).findViewById(R.id.iv_check).performClick();
        assertEquals("¥79.6", total());
        row(0, 0).findViewById(R.id.iv_plus).performClick();
        waitFor("count", () -> "3".equals(text(row(0, 0), R.id.tv_num)));
        assertEquals("¥119.4", total());

        // Deleting the only book empties the cart, so the empty-state image shows and the total
        // falls to ¥0.0.
        row(0, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("empty", () -> ((RecyclerView) cart.findViewById(R.id.recyclerView)).getChildCount() == 0);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals("¥0.0", total());
    }

    @Test
    public void checkoutTakesTheSelectedShopOnly() {
        String user = loginDemo().getID();
        add(user, "b01", "s1", 2);
        add(user, "b04", "s1", 1);
        add(user, "b05", "s2", 1);
        openCart(0, 2);
        // Checking the shop header selects both of its books: 79.6 for b01 plus 42.0 for b04 gives
        // 121.6.
        row(0, -1).findViewById(R.id.iv_check).performClick();
        assertEquals("¥121.6", total());
        // 另一门店的书选中后，前一门店全部取消
        row(1, 0).findViewById(R.id.iv_check).performClick();
        assertEquals("¥45.0", total());
        // Checking b01 again moves the selection back to the first shop. Checkout then carries
        // shop s1, b01's quantity of 2 and its 79.6.
        row(0, 0).findViewById(R.id.iv_check).performClick();
        cart.findViewById(R.id.tv_balance).performClick();
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderAccountCartActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("s1", order.getStringExtra("shopId"));
        assertEquals(2, order.getIntExtra("num", 0));
        assertEquals(79.6, order.getDoubleExtra("price", 0), 0.001);
        assertEquals(0, order.getIntExtra("buyType", -1));
    }

    @Test
    public void checkoutBeforeTheListLoadsDoesNothing() {
        // The cart list request is made to fail and checkout is clicked at once; the test expects
        // no activity to start.
        loginDemo();
        BackendServer.fail("shopCarList");
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        cart.findViewById(R.id.tv_balance).performClick();
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    /**
     * Runs one scan round trip by hand. The intent started by the scan icon builds ScanActivity,
     * the typed code is confirmed, and ScanActivity's result is delivered to the cart as the
     * answer to that same request.
     */
    private void scan(String isbn) {
        cart.findViewById(R.id.iv_scan).performClick();
        Intent request = shadowOf(cart).getNextStartedActivity();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, request).setup().get();
        ((EditText) scan.findViewById(R.id.et_code)).setText(isbn);
        scan.findViewById(R.id.tv_ok).performClick();
        shadowOf(cart).receiveResult(request, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
    }

    @Test
    public void scanAddsToTheScanCart() {
        loginDemo();
        openCart(1, 0);
        scan("9787000000028");
        // A code that matches one book adds it to the scan cart directly.
        waitFor("scanned", () -> ((RecyclerView) cart.findViewById(R.id.recyclerView)).getChildCount() == 1);
        assertEquals("已添加至购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("西游记", text(row(0, 0), R.id.tv_book_name));

        scan("9787000000011");
        // A code with several matches opens ScanMulResultActivity carrying the code. The wait is
        // needed because that start follows the lookup's answer.
        waitFor("several", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent several = shadowOf(cart).getNextStartedActivity();
        assertEquals(ScanMulResultActivity.class.getName(), several.getComponent().getClassName());
        assertEquals("9787000000011", several.getStringExtra("isbn"));

        // An unknown code leads to a toast.
        scan("9787999999999");
        waitFor("none", () -> "暂无此图书".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearEmptiesTheCart() {
        String user = loginDemo().getID();
        add(user, "b01", "s1", 1);
        add(user, "b05", "s2", 1);
        openCart(0, 2);
        cart.findViewById(R.id.tv_title_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cleared", () -> ((RecyclerView) cart.findViewById(R.id.recyclerView)).getChildCount() == 0);
        assertEquals("已清空购物车", ShadowToast.getTextOfLatestToast());
        // A second clear on the now empty cart gets a toast saying the cart is empty.
        cart.findViewById(R.id.tv_title_right).performClick();
        assertEquals("购物车是空的哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDeleteKeepsTheBook() {
        add(loginDemo().getID(), "b01", "s1", 1);
        openCart(0, 1);
        // Only the delete request fails here, and the book row is still shown afterwards.
        BackendServer.fail("delShopCars");
        row(0, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("error", () -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("红楼梦", text(row(0, 0), R.id.tv_book_name));
    }
}
