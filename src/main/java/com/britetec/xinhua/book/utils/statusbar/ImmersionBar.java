/*
 * Collects status-bar options through chained setters and applies them to the activity window only
 * in init(). init builds one set of system UI flags for hidden bars, a transparent status bar
 * drawn over by content, and dark status-bar icons, then sets them on the decor view in a single
 * call. When a placeholder view id is given, that view is resized to the system status bar height;
 * it is looked up in the fragment's view if there is one, or else in the activity.
 */
package com.britetec.xinhua.book.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏设置，链式调用，init() 时作用到窗口：
 * ImmersionBar.with(this).statusBarView(R.id.status_bar).statusBarDarkFont(true).init();
 */
public class ImmersionBar {

    private final Activity activity;
    /**
     * Fragment 里调用时在它的布局中找 statusBarView
     */
    private final View rootView;
    /**
     * Zero means no placeholder, which also skips the transparent status bar.
     */
    private int statusBarViewId;
    private boolean darkFont;
    private BarHide barHide;

    private ImmersionBar(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    /**
     * 须在 Fragment 的 View 创建之后调用（onViewCreated）
     */
    public static ImmersionBar with(Fragment fragment) {
        // getView() is read now, so before onViewCreated rootView is null and the lookup falls
        // back to the activity.
        return new ImmersionBar(fragment.getActivity(), fragment.getView());
    }

    /**
     * 布局里占住状态栏位置的 View：内容延伸到状态栏下，这个 View 的高度设为状态栏高度
     */
    public ImmersionBar statusBarView(int viewId) {
        this.statusBarViewId = viewId;
        return this;
    }

    /**
     * true：状态栏文字和图标用深色（6.0 及以上）
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        this.darkFont = isDarkFont;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        // Flags are rebuilt from VISIBLE on every init, so the final setSystemUiVisibility
        // replaces any earlier visibility flags.
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (barHide == BarHide.FLAG_HIDE_BAR) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        } else {
            // Clearing the flag lets an init without hideBar undo full screen set earlier on the
            // same window.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (statusBarViewId != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏，内容从屏幕顶端开始，由 statusBarView 垫出状态栏高度
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            View barView = rootView != null ? rootView.findViewById(statusBarViewId) : activity.findViewById(statusBarViewId);
            if (barView != null) {
                ViewGroup.LayoutParams params = barView.getLayoutParams();
                if (params != null) {
                    params.height = getStatusBarHeight();
                    barView.setLayoutParams(params);
                }
            }
        }
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    private int getStatusBarHeight() {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension; if it is missing, the placeholder
        // height becomes 0.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
