package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the push SDK's JPushInterface (stubs/, not the real SDK). No push service can be
 * reached here: it remembers the alias and tags the app registers, so they can be read back.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        log("init for " + context.getPackageName());
    }

    /** sequence tells the caller's requests apart; the stand-in has no answer to send back. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("setAlias #" + sequence + ": " + newAlias);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(newTags));
        log("setTags #" + sequence + ": " + newTags);
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }

    private static void log(String msg) {
        if (debugMode) Log.d(TAG, msg);
    }
}
