package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's UMConfigure (stubs/, not the real SDK). No analytics service can
 * be reached here: it logs the set-up when logging is on.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        log("init " + context.getPackageName() + " key=" + key + " channel=" + channel + " device=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    private static void log(String msg) {
        if (logEnabled) Log.d("UMConfigure", msg);
    }
}
