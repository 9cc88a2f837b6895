/*
 * Base class for Robolectric app tests. Before each test it starts the in-JVM backend double,
 * restores its seed data, and clears AppConfig's cached init and location fields. Helpers pump the
 * main looper until asynchronous callbacks land, simulate a pull-to-refresh drag, log in through
 * the real GetData API, and build whichever activity the previous one started.
 */
package com.britetec.xinhua.book;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.britetec.xinhua.book.bean.User;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.UserUtil;
import com.google.gson.Gson;

import java.util.concurrent.Callable;

import backend.BackendServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * 测试基类：后端替身在本 JVM 中启动，每个测试前恢复种子数据与 AppConfig 的内存状态。
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected static final String DEMO_PHONE = "13800138000";
    protected static final String DEMO_PASSWORD = "demo1234";

    @Before
    public void resetBackendAndConfig() {
        // Runs before every test, and reset then puts the seed data back so one test's changes
        // cannot leak into the next.
        BackendServer.start();
        BackendServer.reset();
        AppConfig config = AppConfig.getInstance();
        // Cleared so that a wait on getInitBean being non-null, as myTab does, sees data fetched
        // during this test rather than left over from an earlier one.
        config.setInitBean(null);
        config.setLocation(null);
        config.setLocShopId(null);
        config.setLocShopName(null);
    }

    /** 空转主线程直到条件成立：GetData 的回调经 xUtils 投递到主线程。 */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // A 15 s budget. Each pass runs everything queued on the main looper, checks the
        // condition, and sleeps 20 ms, so callbacks posted from other threads get run before the
        // next check.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, becomes an AssertionError
            // carrying the description.
            throw new AssertionError(what, e);
        }
        // fail throws an AssertionError, so the method only returns normally when the condition
        // came true.
        fail("timed out waiting for: " + what);
    }

    /** 像用户那样在列表上下拉过刷新门槛再松手。 */
    protected static void pullToRefresh(View list) {
        // Down at y=10, then ten moves from y=210 to y=2010 in 200 px steps, then up at y=2010, a
        // 2000 px drag in all. The event time equals the y value in ms.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 210; y <= 2010; y += 200) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 2020, MotionEvent.ACTION_UP, 10, 2010, 0));
    }

    /** 下拉刷新的头部（第 0 行）还撑开着，即列表还在刷新。 */
    protected static boolean refreshing(RecyclerView list) {
        View header = list.getLayoutManager().findViewByPosition(0);
        // An expanded header height above 0 is taken as "still refreshing", and a header that is
        // not laid out counts as not refreshing.
        return header != null && header.getLayoutParams().height > 0;
    }

    /** 演示用户经 login 接口登录，像 LoginActivity 那样存下用户。 */
    protected static User loginDemo() {
        return login(DEMO_PHONE, DEMO_PASSWORD);
    }

    protected static User login(String phone, String password) {
        // A one-element array lets the anonymous callback store a result that the lambda and the
        // return below can read, since locals captured by them must be effectively final.
        final User[] user = new User[1];
        GetData.getInstance().login(1, phone, null, password, null, null, null, null, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The success payload is turned into a string and parsed as JSON into User.
                user[0] = new Gson().fromJson(data.toString(), User.class);
            }

            @Override
            public void onError(String msg) {
                fail(msg);
            }
        });
        waitFor("login", () -> user[0] != null);
        // Stored in AppConfig and the user cache so that screens built afterwards see a logged-in
        // user.
        AppConfig.getInstance().setUser(user[0]);
        UserUtil.saveUserCache(RuntimeEnvironment.getApplication());
        return user[0];
    }

    /** 建起 from 刚打开的界面（startActivity 或 startActivityForResult）。 */
    protected static <T extends Activity> T next(Activity from) {
        // Takes T from the call site; a mismatched T fails only when the result is used as that
        // type.
        return AppTest.<T>start(from).get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> start(Activity from) {
        // getNextStartedActivity takes the intent off the started list, so each started activity
        // can be built only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            // The class is loaded from the intent's component name. setup drives the activity
            // through create, start and resume to a visible state.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
