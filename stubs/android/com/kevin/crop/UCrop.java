/*
 * Stand-in for the crop library's UCrop builder (com.kevin.crop): it carries the source,
 * destination, aspect ratio and maximum size to the target activity the caller names and reads
 * that activity's result back. Written from the app's callers (stubs/, not the real library).
 */
package com.kevin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {
    /** startActivityForResult 的请求码 */
    public static final int REQUEST_CROP = 69;
    /** 裁剪失败时目标页面的结果码 */
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_SOURCE = "com.kevin.crop.Source";
    /** 请求里是目标文件，结果里是裁剪后的文件 */
    public static final String EXTRA_OUTPUT = "com.kevin.crop.Output";
    public static final String EXTRA_ASPECT_X = "com.kevin.crop.AspectX";
    public static final String EXTRA_ASPECT_Y = "com.kevin.crop.AspectY";
    public static final String EXTRA_MAX_WIDTH = "com.kevin.crop.MaxWidth";
    public static final String EXTRA_MAX_HEIGHT = "com.kevin.crop.MaxHeight";
    public static final String EXTRA_ERROR = "com.kevin.crop.Error";

    private final Intent mCropIntent = new Intent();
    private Class<? extends Activity> mTargetActivity;

    private UCrop(Uri source, Uri destination) {
        mCropIntent.putExtra(EXTRA_SOURCE, source);
        mCropIntent.putExtra(EXTRA_OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        mCropIntent.putExtra(EXTRA_ASPECT_X, x);
        mCropIntent.putExtra(EXTRA_ASPECT_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        mCropIntent.putExtra(EXTRA_MAX_WIDTH, width);
        mCropIntent.putExtra(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public UCrop withTargetActivity(Class<? extends Activity> targetActivity) {
        mTargetActivity = targetActivity;
        return this;
    }

    public void start(Activity activity) {
        mCropIntent.setClass(activity, mTargetActivity);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }
}
