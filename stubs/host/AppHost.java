/**
 * Start host (stubs/, not part of the app): runs the app under Robolectric the way Android starts
 * it. It starts the backend replacement, lets Robolectric create MyApplication from the manifest,
 * resolves the launcher activity through PackageManager, follows each activity the app starts,
 * taps through the first run's guide as a user would, waits until the home tab is filled from the
 * backend and draws the screen (native graphics) to target/start/screen.png, and with the start
 * pop-up ad over it to target/start/popup.png. Run by the README's start command only (its name
 * keeps surefire's default includes from picking it up as a test).
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.britetec.xinhua.book.AppTestRunner;
import com.britetec.xinhua.book.R;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = follow(launch);
        long end = System.currentTimeMillis() + 30000;
        while (!filled(activity)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the home tab was not filled from the backend");
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = follow(next);
            }
            // 首次运行先是引导页：像用户那样翻到最后一页，点“立即体验”
            ViewPager guide = activity.findViewById(R.id.guideViewPager);
            if (guide != null) {
                guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
                activity.findViewById(R.id.entersoftware).performClick();
            }
        }
        // 图片由 Glide 在后台线程取回，再交给主线程
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        decor.draw(canvas);
        save(screen, "screen");
        // 启动弹窗广告在自己的窗口里：画在变暗的首页中间
        Dialog popup = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing()) {
            View window = popup.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            save(screen, "popup");
        }
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        File out = new File("target/start/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println(name + ": " + out.getAbsolutePath());
    }

    /** 首页各栏都已由后端数据填好（空的栏会被隐藏） */
    private static boolean filled(Activity activity) {
        for (int id : new int[]{R.id.layoutNews, R.id.layoutTeHui, R.id.layoutGroupBuy, R.id.layoutSquare, R.id.rl_recommend, R.id.layoutLike}) {
            View section = activity.findViewById(id);
            if (section == null || section.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    private static Activity follow(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
