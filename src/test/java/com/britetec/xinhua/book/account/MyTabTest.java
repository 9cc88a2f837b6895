/*
 * Checks the my tab's entries. Logged out, every protected entry starts the login screen, while
 * the store list and the about page open freely. After the demo login, each protected entry starts
 * its own screen. NEED_LOGIN and LOGGED_IN are parallel arrays: index i of one pairs with index i
 * of the other.
 */
package com.britetec.xinhua.book.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.AddressManagerActivity;
import com.britetec.xinhua.book.activity.CartActivity;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.MessageListActivity;
import com.britetec.xinhua.book.activity.MyActiveActivity;
import com.britetec.xinhua.book.activity.MyCouponActivity;
import com.britetec.xinhua.book.activity.MyInfoActivity;
import com.britetec.xinhua.book.activity.OrderActivity;
import com.britetec.xinhua.book.activity.ProgressWebViewActivity;
import com.britetec.xinhua.book.activity.SettingActivity;
import com.britetec.xinhua.book.activity.ShopListActivity;
import com.britetec.xinhua.book.global.AppConfig;

import org.junit.Test;

public class MyTabTest extends AccountCase {

    /**
     * Eleven entry ids; their order matters because LOGGED_IN must hold the expected screen at the
     * same index.
     */
    private static final int[] NEED_LOGIN = {R.id.ll_myinfo, R.id.ll_address, R.id.ll_myActive, R.id.tv_lookall_order,
            R.id.ll_cart, R.id.tv_wait_pay, R.id.tv_order_payed, R.id.tv_order_fahuo, R.id.tv_order_finish,
            R.id.ll_coupon, R.id.iv_msg};
    /**
     * All five order entries open OrderActivity and differ only by their index extra, which is
     * checked here for tv_order_payed alone.
     */
    private static final Class<?>[] LOGGED_IN = {MyInfoActivity.class, AddressManagerActivity.class, MyActiveActivity.class,
            OrderActivity.class, CartActivity.class, OrderActivity.class, OrderActivity.class, OrderActivity.class,
            OrderActivity.class, MyCouponActivity.class, MessageListActivity.class};

    /**
     * Clicks the view and takes the intent it started off the shadow's queue, so each intent is
     * read once.
     */
    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void entriesAskForLoginUntilLoggedIn() {
        MainActivity main = myTab().get();
        for (int id : NEED_LOGIN) {
            assertEquals(LoginActivity.class.getName(), click(main, id).getComponent().getClassName());
        }
        assertEquals(ShopListActivity.class.getName(), click(main, R.id.ll_store).getComponent().getClassName());
        Intent about = click(main, R.id.ll_about);
        assertEquals(ProgressWebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about entry passes the about URL from the init config as its url extra.
        assertEquals(AppConfig.getInstance().getInitBean().getAboutUrl(), about.getStringExtra("url"));

        // The same main activity is reused after login, so each entry has to check login at click
        // time, not when the screen was built.
        loginDemo();
        for (int i = 0; i < NEED_LOGIN.length; i++) {
            assertEquals(LOGGED_IN[i].getName(), click(main, NEED_LOGIN[i]).getComponent().getClassName());
        }
        // tv_order_payed opens the order list at index 2.
        assertEquals(2, click(main, R.id.tv_order_payed).getIntExtra("index", 0));
    }

    @Test
    public void settingsShowsItsTitleAndGoesBack() {
        MainActivity main = myTab().get();
        main.findViewById(R.id.iv_setting).performClick();
        Activity setting = next(main);
        assertTrue(setting instanceof SettingActivity);
        assertEquals("设置", ((TextView) setting.findViewById(R.id.tv_title)).getText().toString());
        setting.findViewById(R.id.iv_back).performClick();
        // Back only finishes the settings screen; nothing new is started.
        assertTrue(setting.isFinishing());
    }
}
