/*
 * Shared steps for account tests. They open MainActivity past the guide and switch to the "my"
 * tab, waiting until it and the init data are ready. They also hand an activity result back to its
 * opener, and wait for list rows after forcing layout.
 */
package com.britetec.xinhua.book.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.britetec.xinhua.book.AppTest;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 账户各项测试的共用步骤：从“我的”标签进入，跟随界面打开的下一个界面，取列表的行。 */
abstract class AccountCase extends AppTest {

    /** 打开主界面（已看过引导页），停在首页。 */
    static ActivityController<MainActivity> main() {
        // Written before the activity is built so MainActivity sees it during setup.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "isfirstenter", true);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** 打开主界面并切到“我的”标签。 */
    static ActivityController<MainActivity> myTab() {
        ActivityController<MainActivity> main = main();
        main.get().findViewById(R.id.tv_tab_my).performClick();
        // Waits for both the logout row to exist and AppConfig's init data to be loaded, since
        // tests then click items on this tab.
        waitFor("my tab", () -> main.get().findViewById(R.id.ll_exit_login) != null
                && AppConfig.getInstance().getInitBean() != null);
        return main;
    }

    /** 把 to 的结果交回以 startActivityForResult 打开它的 from。 */
    static void returnResult(Activity from, Activity to) {
        // Delivers to's result code and intent to from as if to had finished and returned to it.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** 列表摆好后的第 i 个子视图（XRecyclerView 的第 0 个是刷新头）。 */
    static View row(RecyclerView list, int i) {
        waitFor("row " + i, () -> {
            // Measure and layout are forced on every poll at a fixed 1080 by 4000 px, so rows that
            // arrived since the last poll get child views. Rows that would lie beyond 4000 px
            // never become children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.getChildCount() > i;
        });
        return list.getChildAt(i);
    }
}
