/*
 * Tests the my-info screen: editing nickname and sex, and the avatar path from photo picker
 * through crop to upload. Each change is checked on the screen, in the cached user JSON under
 * sp_user, and in the user a fresh loginDemo returns. The avatar tests put one generated PNG in a
 * temporary folder, expose it through a fake media provider and grant storage read permission
 * before opening the picker. BackendServer.fail makes a named backend call fail so the error paths
 * can be asserted.
 */
package com.britetec.xinhua.book.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.activity.InfoEditActivity;
import com.britetec.xinhua.book.activity.MainActivity;
import com.britetec.xinhua.book.activity.MyInfoActivity;
import com.britetec.xinhua.book.bean.User;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;
import com.kevin.crop.UCrop;
import com.ralrevel.photovideo.PhotoPickerTest.FakeMediaProvider;
import com.ralrevel.photovideo.activity.CropActivity;
import com.ralrevel.photovideo.activity.PhotoPickerOneActivity;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

public class MyInfoTest extends AccountCase {
    /**
     * Holds the generated image files; the JUnit rule removes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Logs in, opens the my tab, clicks the info entry and returns the started activity's
     * controller, so callers can pause and resume it.
     */
    private ActivityController<MyInfoActivity> openMyInfo() {
        loginDemo();
        MainActivity main = myTab().get();
        main.findViewById(R.id.ll_myinfo).performClick();
        return start(main);
    }

    @Test
    public void changesNicknameAndSex() {
        ActivityController<MyInfoActivity> controller = openMyInfo();
        MyInfoActivity info = controller.get();
        TextView nickname = info.findViewById(R.id.tv_nickname);
        assertEquals("书友小明", nickname.getText().toString());

        info.findViewById(R.id.ll_nickname).performClick();
        InfoEditActivity edit = next(info);
        ((EditText) edit.findViewById(R.id.et_content)).setText("新昵称");
        // The title bar's right action saves the edited nickname.
        edit.findViewById(R.id.tv_title_right).performClick();
        waitFor("nickname saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        edit.findViewById(R.id.iv_back).performClick();
        // The new nickname is asserted only after a pause and resume of the info screen, the point
        // at which it refreshes from the stored user.
        controller.pause().resume();
        assertEquals("新昵称", nickname.getText().toString());

        info.findViewById(R.id.ll_sex).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        // tv_nv picks female, which is stored as SEX 1 and shown as 女.
        sex.findViewById(R.id.tv_nv).performClick();
        waitFor("sex saved", () -> AppConfig.getInstance().getUser().getSEX() == 1);
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_sex)).getText().toString());

        // 缓存与服务器都记下了
        String cached = SharedPrefsUtil.getValue(info, "sp_user", "");
        // The cache is checked as raw JSON text: the new nickname and the fragment "SEX":1 must
        // both appear; the cached string is the failure message.
        assertTrue(cached, cached.contains("新昵称") && cached.contains("\"SEX\":1"));
        // loginDemo logs in afresh and returns the server's copy of the user, so these asserts go
        // beyond the in-memory user.
        User again = loginDemo();
        assertEquals("新昵称", again.getNICK_NAME());
        assertEquals(1, again.getSEX());
    }

    /** 打开“我的信息”，选一张图片并裁剪好（随后上传）。 */
    private MyInfoActivity cropNewAvatar() throws Exception {
        File photo = tmp.newFile("me.png");
        // A blank 600x400 RGB image is enough for the picker and crop screens to work with.
        ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", photo);
        // images is a static list, so it is cleared before the single photo is added; that photo
        // is then row 0 in the picker.
        FakeMediaProvider.images.clear();
        FakeMediaProvider.images.add(photo.getAbsolutePath());
        // Registering the provider under MediaStore.AUTHORITY routes the picker's media queries to
        // it.
        Robolectric.buildContentProvider(FakeMediaProvider.class).create(MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MyInfoActivity info = openMyInfo().get();
        info.findViewById(R.id.ll_header).performClick();
        PhotoPickerOneActivity picker = next(info);
        row((RecyclerView) picker.findViewById(R.id.rv_photos), 0).findViewById(R.id.iv_photo).performClick();
        // The picker's result goes back to the info screen, which then starts the crop screen; the
        // crop result is returned the same way and leads to the upload.
        returnResult(info, picker);

        CropActivity crop = next(info);
        crop.findViewById(R.id.btn_crop_done).performClick();
        returnResult(info, crop);
        return info;
    }

    @Test
    public void avatarGoesPickerCropUploadUpdate() throws Exception {
        MyInfoActivity info = cropNewAvatar();
        waitFor("avatar saved", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String icon = AppConfig.getInstance().getUser().getICON();
        // The new icon URL must begin with the Qiniu base URL from the init config.
        assertTrue(icon, icon.startsWith(AppConfig.getInstance().getInitBean().getQiniuUrl()));
        assertTrue(SharedPrefsUtil.getValue(info, "sp_user", "").contains(icon));
        assertEquals(icon, loginDemo().getICON());
        // The first two bytes 0xFF 0xD8 mark the start of a JPEG, showing the cropped output was
        // uploaded rather than the source PNG.
        try (InputStream served = new URL(icon).openStream()) { // 上传的是裁剪后的 JPEG
            assertEquals(0xFF, served.read());
            assertEquals(0xD8, served.read());
        }
    }

    @Test
    public void failedUploadKeepsTheOldAvatar() throws Exception {
        // With the upload token request failing, both the local user and the server must keep the
        // old icon.
        BackendServer.fail("getQNToken");
        String icon = loginDemo().getICON();
        cropNewAvatar();
        waitFor("upload failed", () -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(icon, AppConfig.getInstance().getUser().getICON());
        assertEquals(icon, loginDemo().getICON());
    }

    @Test
    public void unreadablePictureShowsTheCropError() throws Exception {
        // The file is never created, so the crop screen cannot read it.
        File missing = new File(tmp.getRoot(), "missing.png");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyInfoActivity info = openMyInfo().get();
        info.findViewById(R.id.ll_header).performClick();
        // The picker is bypassed: the intent it was started with is answered directly with
        // RESULT_OK and a headImage path to the missing file.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("headImage", missing.getPath()));
        CropActivity crop = next(info);
        returnResult(info, crop);
        // The toast must equal the message of the error UCrop placed in the crop result, so the
        // info screen shows the crop's own error text.
        assertEquals(UCrop.getError(shadowOf(crop).getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());
    }
}
