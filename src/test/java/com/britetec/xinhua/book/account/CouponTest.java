/*
 * Robolectric tests for the coupon screens, driven through the UI: the coupon centre list with its
 * strip of timed grab slots, city switching, the tabbed my-coupons pager with a coupon's detail
 * page, and the picker that returns a usable coupon for an order amount. The helpers find rows by
 * the text of a given TextView id, and receive confirms a coupon and returns the toast that
 * follows. With these helpers each test reads as a user path. Every test logs in the demo user
 * first. Assertions wait on shown text instead of assuming when answers arrive.
 */
package com.britetec.xinhua.book.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.CouponActivity;
import com.britetec.xinhua.book.activity.CouponDetailActivity;
import com.britetec.xinhua.book.activity.EnableCouponActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.MyCouponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CouponTest extends AccountCase {

    /** 列表里各行某个文字控件的内容（没有该控件的行记为空串）。 */
    private static List<String> texts(RecyclerView list, int id) {
        // The result of row(list, 0) is dropped; the call is made for its effect on the list
        // before the children are read. Only attached child views are visited, so a row's index in
        // the result equals its getChildAt index.
        row(list, 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            // A row without this id adds an empty string instead of being skipped, which keeps
            // each index aligned with its child; rowWith depends on that when it maps a text back
            // to a view.
            texts.add(v == null ? "" : v.getText().toString());
        }
        return texts;
    }

    private static View rowWith(RecyclerView list, int id, String text) {
        // Waits until some row shows the text, then reads the list again and maps the text's first
        // index to a child, so with duplicate texts the topmost matching row is returned.
        waitFor(text, () -> texts(list, id).contains(text));
        return list.getChildAt(texts(list, id).indexOf(text));
    }

    /** 第 0 行抢券卡片里的场次横排，翻到第 i 场。 */
    private static RecyclerView slots(RecyclerView list, int i) {
        RecyclerView slots = row(list, 0).findViewById(R.id.rv_random_date);
        // Waits until the strip's adapter holds more than i slots, so position i exists before
        // scrolling; for example, i = 1 needs at least two slots.
        waitFor("slots", () -> slots.getAdapter().getItemCount() > i);
        // Scrolling brings slot i among the strip's attached children, which are the only views
        // rowWith searches.
        slots.scrollToPosition(i);
        return slots;
    }

    /** 点一行，在“是否领取优惠券”里点“领取”，返回随后的提示。 */
    private static String receive(View row) {
        // Clearing toasts first means the non-null wait below can only be met by the toast this
        // receive produces, not one left from an earlier call.
        ShadowToast.reset();
        // The click opens the confirm dialog, and the latest dialog is taken to be that one; its
        // positive button is pressed.
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The same store coupon is received twice: the first answer is 已领取 and the second 已经领过了, so a
     * repeated claim is refused rather than granted again.
     */
    @Test
    public void receivesACouponAndIsToldOnTheSecondTry() {
        loginDemo();
        MainActivity main = main().get();
        waitFor("home tab", () -> main.findViewById(R.id.tv_coupon) != null);
        main.findViewById(R.id.tv_coupon).performClick();
        CouponActivity centre = next(main);
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        // Before any city is picked, the list shows both the all-network coupon and a Qingdao shop
        // row, which the later Qingdao-only check contrasts with.
        rowWith(list, R.id.tv_shop, "全网通用优惠券");
        rowWith(list, R.id.tv_shop, "青岛书城");
        assertEquals("已领取", receive(rowWith(list, R.id.tv_title, "泉城路店满100减20")));
        assertEquals("已经领过了", receive(rowWith(list, R.id.tv_title, "泉城路店满100减20")));

        // 抢券：当前场次领得到，明天的场次还没开始
        assertEquals("已领取", receive(rowWith(slots(list, 0), R.id.tv_random_name, "整点抢券·今日场")));
        // Slot rows are searched inside the slot strip, not the outer list, because tv_random_name
        // sits in the strip's children.
        assertEquals("抢券尚未开始", receive(rowWith(slots(list, 1), R.id.tv_random_name, "整点抢券·明日场")));

        // 换城市：只剩青岛的店券
        list.getChildAt(0).findViewById(R.id.tv_city).performClick();
        // The city chooser is a PopupWindow rather than an activity, so it is reached through the
        // application shadow's latest popup.
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        rowWith((RecyclerView) cities.getContentView().findViewById(R.id.rv_city), R.id.tv_city, "青岛市").performClick();
        // Both halves are required: the Qingdao shop present and the Jinan store gone, so a list
        // that only appended Qingdao rows would fail.
        waitFor("qingdao", () -> texts(list, R.id.tv_shop).contains("青岛书城") && !texts(list, R.id.tv_shop).contains("泉城路书店"));
    }

    /**
     * Jinan is picked and then Qingdao before Jinan's coupons return; the list must end up showing
     * Qingdao only.
     */
    @Test
    public void aCityPickedWhileTheLastIsLoadingShowsOnlyItsCoupons() {
        loginDemo();
        // The centre is built directly, without the home tab, since only the city switching
        // matters here.
        CouponActivity centre = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView list = centre.findViewById(R.id.recyclerView);
        rowWith(list, R.id.tv_shop, "泉城路书店");
        list.getChildAt(0).findViewById(R.id.tv_city).performClick();
        RecyclerView cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_city);
        View jinan = rowWith(cities, R.id.tv_city, "济南市");
        View qingdao = rowWith(cities, R.id.tv_city, "青岛市");
        jinan.performClick();
        qingdao.performClick(); // 济南的券还没回来
        waitFor("qingdao only", () -> texts(list, R.id.tv_shop).contains("青岛书城") && !texts(list, R.id.tv_shop).contains("泉城路书店"));
        // A count of exactly one catches rows added twice when both cities' replies are applied.
        assertEquals(1, Collections.frequency(texts(list, R.id.tv_title), "全场满50减10"));
    }

    /** 第 i 个标签页（FragmentPagerAdapter 的标记）里的列表。 */
    private static RecyclerView page(MyCouponActivity mine, int i) {
        // FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<position>, so tab
        // i's fragment is found by that tag; it exists only after the tab has been selected and
        // the looper idled.
        return mine.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i)
                .getView().findViewById(R.id.recyclerView);
    }

    /**
     * Walks all four tabs and checks each one's first coupon and row count, then opens the last
     * tab's coupon detail.
     */
    @Test
    public void myCouponsByTabAndTheirDetail() {
        loginDemo();
        MainActivity main = myTab().get();
        main.findViewById(R.id.ll_coupon).performClick();
        MyCouponActivity mine = next(main);
        TabLayout tabs = mine.findViewById(R.id.tabLayout);
        String[] expected = {"全场满50减10", "全场满30减5", "全场满50减10", "冬季满60减12"};
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            // Idling the main looper lets the pager create and attach the selected tab's fragment
            // before page looks it up.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = page(mine, i);
            rowWith(list, R.id.tv_title, expected[i]);
            // Children are refresh header, rows and load-more footer: tab 0 holds 3 coupons (5
            // children), the other tabs 1 coupon each (3 children).
            assertEquals(i == 0 ? 5 : 3, list.getChildCount()); // 刷新头 + 行 + 加载更多
        }

        // The detail opens from the row's tv_tips view, not from the row itself.
        rowWith(page(mine, 3), R.id.tv_title, "冬季满60减12").findViewById(R.id.tv_tips).performClick();
        CouponDetailActivity detail = next(mine);
        waitFor("detail", () -> "冬季满60减12".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("满60元可用", ((TextView) detail.findViewById(R.id.tv_limit)).getText().toString());
        // Only containment is checked: the detail page's web view loaded a URL carrying the coupon
        // id c7.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl().contains("c7"));
    }

    /**
     * With an amount of 120 at shop s1, picking 全场满50减10 finishes with RESULT_OK and returns its
     * id uc1 and its discount 10.0 as price; with 40 the no-data image shows.
     */
    @Test
    public void usableCouponsForAnAmount() {
        loginDemo();
        Intent intent = new Intent().putExtra("price", 120.0).putExtra("shopId", "s1").putExtra("type", 0);
        EnableCouponActivity pick = Robolectric.buildActivity(EnableCouponActivity.class, intent).setup().get();
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        rowWith(list, R.id.tv_title, "全场满50减10").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("uc1", shadowOf(pick).getResultIntent().getStringExtra("id"));
        assertEquals(10.0, shadowOf(pick).getResultIntent().getDoubleExtra("price", 0), 0);

        // new Intent(intent) keeps shopId and type and only replaces price with 40.0, for which
        // the screen must show that no coupon is usable.
        EnableCouponActivity tooLittle = Robolectric.buildActivity(EnableCouponActivity.class,
                new Intent(intent).putExtra("price", 40.0)).setup().get();
        waitFor("none usable", () -> tooLittle.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
    }
}
