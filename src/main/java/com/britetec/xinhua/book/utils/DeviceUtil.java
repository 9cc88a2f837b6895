/*
 * Device actions; currently only opening the dialer with a number filled in.
 */
package com.britetec.xinhua.book.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 设备相关操作
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * 打开拨号界面并填好号码（用户自己按拨打）
     */
    public static void diallPhone(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // A non-activity context, such as the application context, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
