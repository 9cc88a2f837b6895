/*
 * Covers app start: the first-run guide, the filled home tab, restore after process death, tab
 * switching, pop-up ads, and push messages and notifications. It also exports helpers that
 * HomeFragmentTest uses. launch sets the not-first-run flag and then waits through filled until
 * all six home sections show. visible, text and rows read views by id, and assertOpened checks an
 * intent's target class and its "id" extra.
 */
package com.britetec.xinhua.book.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.ActiveDetailActivity;
import com.britetec.xinhua.book.activity.BookDetailActivity;
import com.britetec.xinhua.book.activity.GuidePageActivity;
import com.britetec.xinhua.book.activity.LoginActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.MessageListActivity;
import com.britetec.xinhua.book.activity.OrderDetailActivity;
import com.britetec.xinhua.book.activity.SpecialTopckDetailActivity;
import com.britetec.xinhua.book.activity.WebActivity;
import com.britetec.xinhua.book.dialog.TpImageDialog;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 启动：引导页、首页各栏、标签切换、弹窗广告、推送消息与通知。 */
public class MainActivityTest extends AppTest {

    /** 非首次启动，等首页各栏由后端数据填好。 */
    public static MainActivity launch() {
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "isfirstenter", true);
        // Without the flag, MainActivity finishes and opens the guide, as the first test shows.
        return filled(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    static MainActivity filled(MainActivity activity) {
        // The wait includes rl_recommend, so filled suits only a shop whose sections all show,
        // such as 泉城路书店.
        waitFor("home filled", () -> visible(activity, R.id.layoutNews) && visible(activity, R.id.layoutTeHui)
                && visible(activity, R.id.layoutGroupBuy) && visible(activity, R.id.layoutSquare)
                && visible(activity, R.id.rl_recommend) && visible(activity, R.id.layoutLike));
        return activity;
    }

    static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Returns false while the view is not yet inflated, so the check can be polled during
        // waits.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int rows(Activity activity, int id) {
        // This counts adapter items, including rows that are off screen, not laid-out children.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    public static void assertOpened(Intent intent, Class<?> screen, String id) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The id must equal the "id" extra exactly. A missing extra is null and fails even against
        // "".
        assertEquals(id, intent.getStringExtra("id"));
    }

    @Test
    public void firstRunShowsTheGuideWhoseEnterButtonReachesTheMainScreen() {
        // No first-run flag is set here, so MainActivity finishes and starts the guide.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent intent = shadowOf(first).getNextStartedActivity();
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.guideViewPager);
        // Jumps straight to the last page without animation, where the enter button is tapped.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        guide.findViewById(R.id.entersoftware).performClick();

        assertTrue(guide.isFinishing());
        intent = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The main screen opened by the guide stays open and loads the default shop.
        assertFalse(main.isFinishing());
        waitFor("home", () -> "泉城路书店".equals(text(main, R.id.tv_shop_name)));
    }

    @Test
    public void laterRunGoesToTheHomeTabFilledWithTheShopsSections() {
        MainActivity activity = launch();
        assertEquals("泉城路书店", text(activity, R.id.tv_shop_name));
        assertEquals("春季读书节开幕，全场满减", text(activity, R.id.tv_info));
        // The counts match the test backend's data for 泉城路书店: 3 banners, 4 discounts, 2 group buys
        // and 10 rank and like rows.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.bannerViewPager)).getAdapter().getCount());
        assertEquals(4, rows(activity, R.id.tehuiRecyclerView));
        assertEquals(2, rows(activity, R.id.groupBuyRecyclerView));
        assertEquals(10, rows(activity, R.id.rankRecyclerView));
        assertEquals("小王子", text(activity, R.id.tv_recommend_name));
        assertEquals(10, rows(activity, R.id.likeRecyclerView));
        for (int ad : new int[]{R.id.iv_tehui, R.id.iv_groupbuy_ad, R.id.iv_rank_ad, R.id.iv_recommend_ad}) {
            assertTrue(visible(activity, ad));
        }
        assertTrue(activity.findViewById(R.id.tv_tab_home).isSelected());
    }

    @Test
    public void restoreAfterTheProcessEndedFillsTheHomeTabAgain() {
        MainActivity before = launch();
        Bundle saved = new Bundle();
        // The state is saved through instrumentation, as the system does before ending a process.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(before, saved);
        AppConfig.getInstance().setInitBean(null); // 进程结束，内存里的启动数据随之没了
        // Rebuilding from the bundle while initBean is null must still fill every home section.
        MainActivity restored = filled(Robolectric.buildActivity(MainActivity.class).setup(saved).get());
        assertEquals("泉城路书店", text(restored, R.id.tv_shop_name));
        assertTrue(restored.findViewById(R.id.tv_tab_home).isSelected());
    }

    @Test
    public void bottomBarSwitchesTabs() {
        MainActivity activity = launch();
        FragmentManager fm = activity.getSupportFragmentManager();
        // tabs and tags are matched by index.
        int[] tabs = {R.id.tv_tab_active, R.id.tv_tab_my, R.id.tv_tab_home};
        String[] tags = {"active", "my", "home"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (String tag : new String[]{"home", "active", "my"}) {
                Fragment fragment = fm.findFragmentByTag(tag);
                // Each fragment must be visible only when it belongs to the tapped tab. A fragment
                // not yet added counts as hidden.
                assertEquals(tag, tag.equals(tags[i]), fragment != null && fragment.isVisible());
            }
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void startPopUpAdOpensItsEvent() {
        MainActivity activity = launch();
        // The start-up ad is the dialog fragment tagged "tpImage".
        TpImageDialog dialog = (TpImageDialog) activity.getSupportFragmentManager().findFragmentByTag("tpImage");
        dialog.getView().findViewById(R.id.iv_tp).performClick();
        // Idling commits the dismissal before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isAdded());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertOpened(intent, ActiveDetailActivity.class, "e1");
        // Building the event page from this intent checks that it can start with it.
        Robolectric.buildActivity(ActiveDetailActivity.class, intent).setup();
    }

    /** 弹窗广告按类型打开：0 网页，1 图书，2 活动，3 优惠券（未登录先登录）；关闭按钮只关闭。 */
    @Test
    public void popUpAdTypesOpenTheirScreens() {
        MainActivity activity = launch();
        Class<?>[] screens = {WebActivity.class, BookDetailActivity.class, ActiveDetailActivity.class, LoginActivity.class};
        // Types 0 to 3 map to screens by index. Type 3 reaches LoginActivity because nobody is
        // logged in.
        for (int type = 0; type < screens.length; type++) {
            // Every dialog gets the same id, image and url, so only the type decides where the tap
            // leads.
            TpImageDialog dialog = TpImageDialog.newInstance(type, "b01", "http://img.bookshop.example:8081/img/tp/x.png", "http://api.bookshop.example:8081/page/about/app");
            // Each dialog gets its own tag so it does not clash with the others or with "tpImage".
            dialog.show(activity.getSupportFragmentManager(), "ad" + type);
            shadowOf(Looper.getMainLooper()).idle();
            dialog.getView().findViewById(R.id.iv_tp).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[type].getName(), intent.getComponent().getClassName());
        }
        TpImageDialog dialog = (TpImageDialog) activity.getSupportFragmentManager().findFragmentByTag("tpImage");
        dialog.getView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // Every earlier intent has already been taken, so null here means the close button started
        // nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pushedMessageIsShownByTheForegroundMainActivity() {
        MainActivity activity = launch();
        // Sends the push library's message-received broadcast, with the text and an empty JSON
        // extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "新书到店，欢迎选购").putExtra("cn.jpush.android.EXTRA", "{}"));
        // Idling delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新书到店，欢迎选购", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // isForeground is still true because the activity is resumed.
        assertTrue(MainActivity.isForeground);
    }

    @Test
    public void tappedNotificationOpensTheScreenItsTypeNames() {
        // No screen is launched here, so the started activities are read from the application's
        // shadow.
        Application app = RuntimeEnvironment.getApplication();
        Class<?>[] screens = {MessageListActivity.class, OrderDetailActivity.class, BookDetailActivity.class,
                MainActivity.class, SpecialTopckDetailActivity.class};
        // Type 3 opens MainActivity and carries an empty objectId.
        String[] ids = {"m1", "o1", "b01", "", "p1"};
        for (int type = 0; type < screens.length; type++) {
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                    .putExtra("cn.jpush.android.EXTRA", "{\"type\":" + type + ",\"objectId\":\"" + ids[type] + "\"}"));
            shadowOf(Looper.getMainLooper()).idle();
            assertOpened(shadowOf(app).getNextStartedActivity(), screens[type], ids[type]);
        }
    }
}
