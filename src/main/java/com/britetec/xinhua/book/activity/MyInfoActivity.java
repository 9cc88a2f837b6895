/*
 * Shows the signed-in user's profile (sex, nickname, phone, avatar) from the user cached in
 * AppConfig, and opens other screens or a dialog to edit most of these fields. Changing the avatar
 * runs as a chain of steps. A tap on the header checks the read-storage permission and opens the
 * photo picker. The returned path is cropped with UCrop into a cache file, and handleCropResult
 * decodes that file. The picture listener then previews it and uploads it with the Qiniu SDK,
 * using the token fetched in onCreate. The upload callback builds the public URL and passes it to
 * updateUsersInfo, which saves the new icon in the cached user. imagePath, qiniuToken and imageUrl
 * are the state shared along this chain.
 */
package com.britetec.xinhua.book.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralrevel.photovideo.activity.CropActivity;
import com.ralrevel.photovideo.activity.PhotoPickerOneActivity;
import com.kevin.crop.UCrop;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;
import com.britetec.xinhua.book.data.DataCallBack;
import com.britetec.xinhua.book.data.GetData;
import com.britetec.xinhua.book.dialog.ChooseSexDialog;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.listener.OnPictureSelectedListener;
import com.britetec.xinhua.book.utils.ToastUtils;
import com.britetec.xinhua.book.utils.UserUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView ivBack;
    private CircleImageView ivHeader;
    private LinearLayout bindPhone;//绑定电话
    private LinearLayout llHeader;//头像
    private LinearLayout llNickName;//昵称
    private TextView tvNickname;
    private TextView tvSex;
    private TextView tvPhone;
    private LinearLayout llSex;
    private String imagePath;
    private OnPictureSelectedListener mOnPictureSelectedListener;
    private String mTempPhotoPath;
    private Uri mDestinationUri;
    private static final int SELECT_HEADIMAGE_CODE = 20;
    public static final int REQUEST_PERMISSION = 0x65;
    private String qiniuToken;
    private String imageUrl = "";
    private LinearLayout updatePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        // Fetched at create so the token is usually ready before an upload starts. Until onSuccess
        // runs, and after onError (which is told), qiniuToken stays null, and updateImage passes
        // whatever value it holds.
        getQiuniuToken();
        // Every crop writes to this one file in the app cache directory, so each new crop replaces
        // the last one. This file URI is also what UCrop returns as its output.
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        // Path on external storage that deleteTempPhotoFile removes after each crop result or crop
        // error.
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing in onResume makes changes made to the cached user while another screen was
        // open appear when the user comes back.
        showInfo();
    }

    /**
     * A SEX of 0 shows 男 and any other value shows 女. If there is no cached user, the three text
     * views keep whatever they already show.
     */
    public void showInfo(){
        if (AppConfig.getInstance().getUser()!=null){
            if (AppConfig.getInstance().getUser().getSEX()==0){
                tvSex.setText("男");
            }else {
                tvSex.setText("女");
            }

            tvNickname.setText(AppConfig.getInstance().getUser().getNICK_NAME());
            tvPhone.setText(AppConfig.getInstance().getUser().getPHONE());
        }
    }

    private void getQiuniuToken() {
        GetData.getInstance().getQNToken(new DataCallBack() {
            @Override
            public void onSuccess(@NonNull Object o) {
                // The token is kept as the string form of the callback result and read later by
                // updateImage.
                qiniuToken = o.toString();
            }

            @Override
            public void onError(@NonNull String msg) {
                ToastUtils.showToast(MyInfoActivity.this, msg);
            }
        });
    }

    /**
     * Sends the user ID from AppConfig and the image URL; -1 and null go to the other two
     * parameters. On success the cached user's ICON is set from the imageUrl field rather than the
     * parameter, and the cache is then persisted with UserUtil.saveUserCache.
     */
    private void updateUsersInfo(String image) {
        GetData.getInstance().updateUsersInfo(AppConfig.getInstance().getUser().getID(), image, -1, null, new DataCallBack() {
            @Override
            public void onSuccess(@NonNull Object o) {
                hideProgressDialog();
                ToastUtils.showToast(MyInfoActivity.this,"头像修改成功");
                AppConfig.getInstance().getUser().setICON(imageUrl);
                UserUtil.saveUserCache(MyInfoActivity.this);

            }

            @Override
            public void onError(@NonNull String msg) {
                hideProgressDialog();
                ToastUtils.showToast(MyInfoActivity.this, msg);
            }
        });
    }

    /**
     * 上传头像到七牛并更新用户头像
     */
    private void updateImage() {
        // A new UploadManager with the default configuration is built for each upload.
        Configuration config = new Configuration.Builder().build();
        UploadManager uploadManager = new UploadManager(config);
        // A null key leaves the stored object's name to the upload service; the name actually used
        // is read back from the "key" field of the response.
        String key = null;
        uploadManager.put(imagePath, key, qiniuToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // A failed upload keeps the old avatar.
                        if (!info.isOK()) {
                            hideProgressDialog();
                            ToastUtils.showToast(MyInfoActivity.this, "头像上传失败");
                            return;
                        }
                        // When there is no init bean, imageUrl keeps its previous value, which is
                        // "" before any earlier upload has set it.
                        if (AppConfig.getInstance().getInitBean()!=null){
                            try {
                                // The URL is the configured Qiniu base URL with the returned key
                                // appended. For example, a base of "B/" and a key of "k1" give
                                // "B/k1".
                                imageUrl = AppConfig.getInstance().getInitBean().getQiniuUrl() + res.getString("key");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // If the response has no "key" field, null is what gets sent to
                                // updateUsersInfo.
                                imageUrl=null;
                            }
                        }
                        // Runs on every successful completion. The progress dialog opened before
                        // the upload is then closed by the callbacks in updateUsersInfo.
                        updateUsersInfo(imageUrl);
                    }
                }
                , null);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        llHeader.setOnClickListener(this);
        llNickName.setOnClickListener(this);
        bindPhone.setOnClickListener(this);
        llSex.setOnClickListener(this);
        updatePassword.setOnClickListener(this);

        setOnPictureSelectedListener(new OnPictureSelectedListener() {
            @Override
            public void onPictureSelected(Uri fullPhotoUri, Bitmap bitmap) {
                // The crop output is a file URI, so the decoded path is the path of the cropped
                // file in the cache directory. This replaces the picker's original path, so the
                // cropped image is what gets uploaded.
                String encodedPath = fullPhotoUri.getEncodedPath();
                imagePath = Uri.decode(encodedPath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The PNG bytes are used only for the on-screen preview through Glide. The upload
                // reads the file at imagePath instead, and PNG ignores the quality argument.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] buffer = baos.toByteArray();
                Glide.with(MyInfoActivity.this).load(buffer).into(ivHeader);
                // Shown before the upload starts and dismissed when the upload fails or in
                // updateUsersInfo's onSuccess or onError.
                showProgressDialog("正在上传头像");
                updateImage();
            }
        });

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText(R.string.p_info);
        ivHeader = (CircleImageView) findViewById(R.id.iv_header);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        // Unlike showInfo, this reads the cached user without a null check, so a user must be in
        // AppConfig when the screen is created.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getUser().getICON())){
            Glide.with(this).load(AppConfig.getInstance().getUser().getICON()).into(ivHeader);
        }

        llHeader = (LinearLayout) findViewById(R.id.ll_header);
        llNickName = (LinearLayout) findViewById(R.id.ll_nickname);
        bindPhone = (LinearLayout) findViewById(R.id.bindPhone);
        updatePassword = (LinearLayout) findViewById(R.id.updatePassword);

        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);
    }

    @Override
    public void onClick(View v) {
        // The bundle is created for every tap but only the two RegisterActivity cases fill it.
        // Their "type" values 3 and 2 select what that screen is used for.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.updatePassword:
                bundle.putInt("type", 3);
                jumpClass(RegisterActivity.class, bundle);
                break;
            case R.id.bindPhone:
                bundle.putInt("type", 2);//绑定
                jumpClass(RegisterActivity.class, bundle);
                break;
            case R.id.ll_header:
                selectHeadImage();
                break;
            case R.id.ll_nickname:
                // InfoEditActivity receives type 0 and the current nickname as its starting
                // content.
                Intent intent = new Intent(this, InfoEditActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("content", AppConfig.getInstance().getUser().getNICK_NAME());
                startActivity(intent);
                break;
            case R.id.ll_sex:
                new ChooseSexDialog(this).show();
                break;
        }
    }

    /**
     * 选择头像
     */
    private void selectHeadImage() {

        // On API 16 and above, a missing READ_EXTERNAL_STORAGE grant starts a permission request
        // instead. In that case this tap does not open the picker.
        if (Build.VERSION.SDK_INT >= 16 && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "选择图片时需要读取权限", REQUEST_PERMISSION);
        } else {
            Intent intent = new Intent(this, PhotoPickerOneActivity.class);
            startActivityForResult(intent, SELECT_HEADIMAGE_CODE);
        }
    }

    /**
     * this is the form runtime permission
     *
     * @param permission  permission
     * @param rationale   the permission message
     * @param requestCode the id of requestCode
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        // Runtime requests only happen on API 23 and above; below that this method does nothing.
        if (Build.VERSION.SDK_INT
                >= 23) {
            //如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true
            if (shouldShowRequestPermissionRationale(permission)) {
                // The rationale dialog asks again only if the user presses 确定. 取消 has a null
                // listener, so it just closes the dialog.
                showAlertDialog("权限需求", rationale,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT
                                        >= 23) {
                                    requestPermissions(new String[]{
                                            permission}, requestCode);
                                }
                            }
                        }, "确定", null, "取消");
            } else {
                requestPermissions(new String[]{permission
                }, requestCode);
            }
        }
    }



    /**
     * this is a dialog
     *
     * @param title            the title of the dialog
     * @param message          the content of the dialog
     * @param okListener       the listener of positive button
     * @param positiveBtnMsg   the msg of positive button text
     * @param cancelListener   the listener of negative button
     * @param negativeBtnMsg   the msg of negative button text
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message, @Nullable DialogInterface.OnClickListener okListener, @NonNull String positiveBtnMsg, @Nullable DialogInterface.OnClickListener cancelListener, @NonNull String negativeBtnMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnMsg, okListener);
        builder.setNegativeButton(negativeBtnMsg, cancelListener);
        builder.show();
    }


    public void startCropActivity(Uri orUri) {
        // Crops to a 166:171 aspect ratio, caps the output at 512×512 and writes it to
        // mDestinationUri. The result comes back to onActivityResult with UCrop.REQUEST_CROP.
        UCrop.of(orUri, mDestinationUri)
                .withAspectRatio(166, 171)
                .withMaxResultSize(512, 512)
                .withTargetActivity(CropActivity.class)
                .start(this);
    }

    /**
     * 设置图片裁剪事件监听
     *
     * @param onPictureSelectedListener 图片裁剪事件监听
     */
    public void setOnPictureSelectedListener(OnPictureSelectedListener onPictureSelectedListener) {
        mOnPictureSelectedListener = onPictureSelectedListener;
    }

    /**
     * The temp photo is deleted first, whatever the outcome. A missing output URI, no listener, or
     * a bitmap that cannot be decoded all end in the same 无法剪切选择图片 toast, and in those cases no
     * upload starts.
     */
    private void handleCropResult(@NonNull Intent result) {
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (null != resultUri && null != mOnPictureSelectedListener) {
            Bitmap bitmap = null;
            try {
                // If reading fails, the exception is printed and bitmap stays null, which leads to
                // the error toast below.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                mOnPictureSelectedListener.onPictureSelected(resultUri, bitmap);
            } else {
                Toast.makeText(MyInfoActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(MyInfoActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed crop answers with the result code UCrop.RESULT_ERROR; other cancelled results
        // are ignored.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
                case SELECT_HEADIMAGE_CODE:
                    // The picker returns a plain file path in the "headImage" extra; it is wrapped
                    // in a file URI as the crop source.
                    imagePath = data.getStringExtra("headImage");
                    startCropActivity(Uri.fromFile(new File(imagePath)));

                    break;
            }

        }
    }

    /**
     * Shows UCrop's own error message when it supplies one, and a generic toast otherwise.
     */
    private void handleCropError(@NonNull Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (null != cropError) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MyInfoActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除拍照临时文件
     */
    private void deleteTempPhotoFile() {
        // Only an existing regular file is removed, and the boolean result of delete is not
        // checked.
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

}
