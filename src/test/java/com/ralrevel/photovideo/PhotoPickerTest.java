/*
 * Runs the photo picker and crop screens under Robolectric against a fake media library of two PNG
 * files written to a temporary folder. setUp writes the images and registers FakeMediaProvider
 * under the MediaStore authority, so media queries from the screens reach its static path list.
 * The grid helper keeps running the main looper and laying out the grid until the background load
 * shows the expected number of cells. The tests cover picking both photos, picking one and
 * cropping it, and a crop whose source file does not exist.
 */
package com.ralrevel.photovideo;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.kevin.crop.UCrop;
import com.ralrevel.photovideo.activity.CropActivity;
import com.ralrevel.photovideo.activity.PhotoPickerActivity;
import com.ralrevel.photovideo.activity.PhotoPickerOneActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhotoPickerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** 媒体库：每行一个图片路径 */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Static, so the test and the provider instance Robolectric creates share it; setUp clears
         * it, so each test sees exactly a then b.
         */
        public static final List<String> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row holds one value, so a query must ask for a single-column projection:
            // MatrixCursor.addRow rejects a row whose length differs from the column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor with the requested columns.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (String path : images) {
                    cursor.addRow(new Object[]{path});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String a;
    private String b;

    @Before
    public void setUp() throws Exception {
        // a is 1000x800 and b is 300x300; the crop test works on a.
        a = image("a.png", 1000, 800);
        b = image("b.png", 300, 300);
        FakeMediaProvider.images.clear();
        FakeMediaProvider.images.addAll(Arrays.asList(a, b));
        // Registering under MediaStore.AUTHORITY sends the screens' media queries to this
        // provider.
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
    }

    private String image(String name, int w, int h) throws Exception {
        File file = tmp.newFile(name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    /** 等后台读完媒体库，网格里出现count个格子 */
    private RecyclerView grid(Activity activity, int count) throws InterruptedException {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_photos);
        // The loop gives up after 100 rounds (about 2 s of sleep), and the assert below then
        // fails. Each round runs the queued main-thread tasks and measures and lays out the grid
        // at 1080x1920 so that RecyclerView creates its child views. The sleep gives the
        // background reader time to finish.
        for (int i = 0; i < 100 && grid.getChildCount() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            grid.measure(1080, 1920);
            grid.layout(0, 0, 1080, 1920);
            Thread.sleep(20);
        }
        assertEquals(count, grid.getChildCount());
        return grid;
    }

    @Test
    public void picksTwoPhotos() throws Exception {
        Intent intent = new Intent().putExtra("EXTRA_INTO_TYPE", true).putExtra("ONLY_SHOW_TYPE", "image");
        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get();
        RecyclerView grid = grid(activity, 2);
        // Cells are selected in grid order, and the grid follows the provider's row order, so the
        // expected list below is a then b.
        grid.getChildAt(0).findViewById(R.id.iv_select).performClick();
        grid.getChildAt(1).findViewById(R.id.iv_select).performClick();
        activity.findViewById(R.id.btn_select_vp).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Arrays.asList(a, b), shadow.getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void picksOneAndCrops() throws Exception {
        PhotoPickerOneActivity picker = Robolectric.buildActivity(PhotoPickerOneActivity.class).setup().get();
        // Tapping a cell's photo in the single picker sets the chosen path as the "headImage"
        // result.
        grid(picker, 2).getChildAt(0).findViewById(R.id.iv_photo).performClick();
        String path = shadowOf(picker).getResultIntent().getStringExtra("headImage");
        assertEquals(a, path);

        // 与MyInfoActivity相同的裁剪参数
        File dest = new File(tmp.getRoot(), "crop.jpeg");
        // For a 1000x800 source at ratio 166:171 with a 512 cap, the height is the limit: 512 px
        // high and 512*166/171 ≈ 497.0 px wide. This is the 497x512 bitmap asserted below.
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(dest)).withAspectRatio(166, 171)
                .withMaxResultSize(512, 512).withTargetActivity(CropActivity.class).start(picker);
        // Robolectric records the started intent instead of launching the crop screen, so the test
        // builds CropActivity from that intent itself.
        Intent cropIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.iv_crop)).getDrawable()).getBitmap();
        assertEquals(497, bitmap.getWidth());
        assertEquals(512, bitmap.getHeight());
        // Done writes the crop to dest. The result must be OK, carry dest as UCrop's output and
        // leave a non-empty file.
        crop.findViewById(R.id.btn_crop_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(Uri.fromFile(dest), UCrop.getOutput(shadowOf(crop).getResultIntent()));
        assertTrue(dest.length() > 0);
    }

    @Test
    public void cropReportsMissingSource() throws Exception {
        // gone.png is never created, so CropActivity is expected to finish during setup with
        // RESULT_ERROR and an error in its result intent.
        Intent intent = new Intent().putExtra(UCrop.EXTRA_SOURCE, Uri.fromFile(new File(tmp.getRoot(), "gone.png")))
                .putExtra(UCrop.EXTRA_OUTPUT, Uri.fromFile(new File(tmp.getRoot(), "out.jpeg")));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();

        assertTrue(crop.isFinishing());
        assertEquals(UCrop.RESULT_ERROR, shadowOf(crop).getResultCode());
        assertNotNull(UCrop.getError(shadowOf(crop).getResultIntent()));
    }
}
