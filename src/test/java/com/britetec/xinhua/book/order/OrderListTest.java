/*
 * Tests the demo account's order list and holds the static helpers that CheckoutTest shares.
 * OrderActivity opens at a tab index, and its fragments are told apart by a status argument. Each
 * list has a pull-to-refresh header and a load-more footer, so a row's adapter position is its
 * index plus one and the item count is the order count plus two. Row actions go through a
 * confirmation dialog, after which the row leaves its tab.
 */
package com.britetec.xinhua.book.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.OrderActivity;
import com.britetec.xinhua.book.activity.OrderDetailActivity;
import com.britetec.xinhua.book.data.DataCallBack;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 我的订单：按状态分页签的列表与行上的操作，订单详情的物流与联系书店。 */
public class OrderListTest extends AppTest {

    /** 直接调一个 GetData 接口（准备数据用），等它的答复。 */
    static String answer(Consumer<DataCallBack> request) {
        // The one-element array carries the reply out of the callback, and String.valueOf turns it
        // into the text the callers parse. onError throws an AssertionError with the message.
        final String[] data = new String[1];
        request.accept(new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                data[0] = String.valueOf(o);
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor("answer", () -> data[0] != null);
        return data[0];
    }

    /** 某状态页签的列表，等到有 n 行（另有下拉刷新的头与加载更多的尾）。 */
    static RecyclerView rows(OrderActivity orders, int status, int n) {
        // Fragments are matched on their status argument rather than their tab position; if none
        // matches, an AssertionError names the status.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("status") == status) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                // The count is n + 2 because the header and footer are counted too, so one order
                // means 3 adapter items.
                waitFor(n + " orders", () -> list.getAdapter().getItemCount() == n + 2);
                return list;
            }
        }
        throw new AssertionError("no tab for status " + status);
    }

    /** 列表第 i 行（滚到它再取）。 */
    static View row(RecyclerView list, int i) {
        // The adapter position is i + 1 to skip the header. Scrolling first makes the holder exist
        // even for a row that starts off screen.
        list.scrollToPosition(i + 1);
        waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(i + 1) != null);
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm click posted, before the caller reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static OrderActivity orders(int index) {
        return Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("index", index)).setup().get();
    }

    /** 在第 index 个页签（订单状态 status）唯一的一行上点按钮 button（文字 label）并确认，这一行随即离开该页签。 */
    static void actOnOnlyRow(int index, int status, int button, String label) {
        OrderActivity orders = orders(index);
        View row = row(rows(orders, status, 1), 0);
        assertEquals(label, text(row, button));
        row.findViewById(button).performClick();
        confirm();
        // Waiting for zero rows shows that the order has left this tab.
        rows(orders, status, 0);
    }

    @Test
    public void cancelUnpaidOrder() {
        loginDemo();
        actOnOnlyRow(1, 0, R.id.tv_btn1, "取消订单");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // The tab at index 0, with status -1, now lists four orders, and the first is the closed
        // one.
        assertEquals("已关闭", text(row(rows(orders(0), -1, 4), 0), R.id.tv_state));
    }

    @Test
    public void payAgainUnpaidFails() {
        loginDemo();
        View row = row(rows(orders(1), 0, 1), 0);
        // The second button opens a payment dialog; confirming there is expected to end in an
        // alert saying 支付失败.
        row.findViewById(R.id.tv_btn2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor("pay result", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "支付失败".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void deleteFinishedOrder() {
        loginDemo();
        actOnOnlyRow(4, 3, R.id.tv_btn1, "删除订单");
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsLogisticsAndCallsTheShop() {
        loginDemo();
        OrderActivity orders = orders(3);
        // The order on tab index 3 (status 2) has shipped. Its detail lists three logistics
        // entries and the carrier with its waybill number.
        row(rows(orders, 2, 1), 0).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        View page = detail.getWindow().getDecorView();
        RecyclerView wuliu = detail.findViewById(R.id.wuliuRecyclerView);
        waitFor("logistics", () -> wuliu.getChildCount() == 3);
        assertEquals("顺丰速运:SF1234567890", text(page, R.id.tv_wuliu));
        assertEquals("顺丰速运已揽收，运单号 SF1234567890", text(wuliu.getChildAt(0), R.id.tv_context));
        assertEquals("¥83.0", text(page, R.id.tv_total_money));
        // 这一行是商品加运费，不是实付款
        View label = ((ViewGroup) page.findViewById(R.id.tv_total_money).getParent()).getChildAt(0);
        assertEquals("合计", ((TextView) label).getText().toString());

        // The contact button asks for confirmation, then starts an ACTION_DIAL intent with the
        // shop's phone number, which only dials and does not place the call.
        detail.findViewById(R.id.tv_kefu).performClick();
        confirm();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:0531-88880000"), dial.getData());
    }
}
