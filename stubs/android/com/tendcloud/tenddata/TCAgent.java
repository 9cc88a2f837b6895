package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's TCAgent (stubs/, not the real SDK). No analytics service can be
 * reached here: uncaught exceptions, when reporting is on, are written to the log before the
 * previous handler gets them.
 */
public class TCAgent {
    private static final String TAG = "TCAgent";
    private static boolean handlerInstalled;

    public static void init(Context context, String appId, String channel) {
        Log.i(TAG, "init " + context.getPackageName() + " appId=" + appId + " channel=" + channel);
    }

    public static synchronized void setReportUncaughtExceptions(boolean report) {
        if (!report || handlerInstalled) return;
        handlerInstalled = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e(TAG, "uncaught exception in " + t.getName(), e);
                if (previous != null) previous.uncaughtException(t, e);
            }
        });
    }
}
