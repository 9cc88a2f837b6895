/*
 * Target screen for UCrop: onCreate reads the source Uri, aspect ratio and size limits from the
 * intent, builds the cropped bitmap at once and previews it. Done writes that bitmap as JPEG to
 * the output Uri and returns RESULT_OK with the Uri; Cancel returns RESULT_CANCELED. Load or save
 * errors return UCrop.RESULT_ERROR with the exception in UCrop.EXTRA_ERROR.
 */
package com.ralrevel.photovideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.kevin.crop.UCrop;
import com.ralrevel.photovideo.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪页（UCrop的目标页面）：取原图中间符合宽高比的部分，缩小到不超过最大尺寸，
 * 预览后点完成写入目标文件
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivCrop;//裁剪结果预览
    private Button btnCancel;
    private Button btnDone;
    private Uri mOutputUri;
    /**
     * Built once in onCreate and saved unchanged on Done, so the file matches the preview.
     */
    private Bitmap mCropBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_crop);
        initView();
        Intent intent = getIntent();
        mOutputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            mCropBitmap = cropBitmap((Uri) intent.getParcelableExtra(UCrop.EXTRA_SOURCE),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_WIDTH, 0), intent.getIntExtra(UCrop.EXTRA_MAX_HEIGHT, 0));
            ivCrop.setImageBitmap(mCropBitmap);
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void initView() {
        ivCrop = (ImageView) findViewById(R.id.iv_crop);
        btnCancel = (Button) findViewById(R.id.btn_crop_cancel);
        btnDone = (Button) findViewById(R.id.btn_crop_done);
        btnCancel.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /**
     * 宽高比或最大尺寸为0时不限制
     */
    private Bitmap cropBitmap(Uri source, float aspectX, float aspectY, int maxWidth, int maxHeight) throws IOException {
        // The source is opened twice: first for bounds only, to pick a sample size, then for the
        // pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("无法读取图片");
        }
        // 先按原图算出结果尺寸，再按它取采样率，大图不必整张读进内存
        int[] size = cropSize(options.outWidth, options.outHeight, aspectX, aspectY);
        int[] out = outSize(size[0], size[1], maxWidth, maxHeight);
        int sample = 1;
        // Example: a 1:1 crop of 4000x3000 is 3000x3000, and with max 600x600 the target is
        // 600x600. Halving to 1500 and then 750 still reaches 600, so sample becomes 4; the next
        // half, 375, stops the loop.
        while (size[0] / (sample * 2) >= out[0] && size[1] / (sample * 2) >= out[1]) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = decode(source, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片");
        }
        // Sampling changed the size, so the crop is recomputed: 4000x3000 at 1/4 decodes to
        // 1000x750, which gives a 750x750 crop.
        size = cropSize(bitmap.getWidth(), bitmap.getHeight(), aspectX, aspectY);
        Matrix matrix = new Matrix();
        // The matrix scales the crop to the exact target, here 750 to 600, a factor of 0.8;
        // filtering smooths the result.
        matrix.setScale(out[0] / (float) size[0], out[1] / (float) size[1]);
        // Offsets center the crop: ((1000 - 750) / 2, 0) = (125, 0).
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size[0]) / 2, (bitmap.getHeight() - size[1]) / 2,
                size[0], size[1], matrix, true);
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * 图片中间符合宽高比的最大区域
     */
    private static int[] cropSize(int width, int height, float aspectX, float aspectY) {
        if (aspectX <= 0 || aspectY <= 0) {
            return new int[]{width, height};
        }
        float ratio = aspectX / aspectY;
        // A too-wide image keeps its full height and has its width trimmed; otherwise it keeps its
        // full width and has its height trimmed. Math.max(1, ...) stops a side from rounding to 0.
        if (width > height * ratio) {
            return new int[]{Math.max(1, Math.round(height * ratio)), height};
        }
        return new int[]{width, Math.max(1, Math.round(width / ratio))};
    }

    /**
     * 等比缩小到最大尺寸以内，不放大
     */
    private static int[] outSize(int width, int height, int maxWidth, int maxHeight) {
        float scale = 1f;
        // Limits apply only when both are positive, and min with 1 stops upscaling. Example:
        // 750x500 with max 300x300 takes min(0.4, 0.6) = 0.4, giving 300x200.
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
        }
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    private void saveOutput() {
        try {
            OutputStream out = getContentResolver().openOutputStream(mOutputUri);
            try {
                mCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // The result is set only after the stream closes, so a failed write goes to
            // finishWithError instead.
            Intent intent = new Intent();
            intent.putExtra(UCrop.EXTRA_OUTPUT, mOutputUri);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Throwable e) {
        Intent intent = new Intent();
        intent.putExtra(UCrop.EXTRA_ERROR, e);
        setResult(UCrop.RESULT_ERROR, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_crop_done) {
            saveOutput();
        } else if (viewId == R.id.btn_crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
