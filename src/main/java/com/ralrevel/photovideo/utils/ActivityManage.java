/*
 * Static registry mapping one tag to one activity, so another page can finish it. Registering a
 * tag again replaces the earlier activity. finishActivityByTag removes the entry before finishing
 * and ignores unknown tags.
 */
package com.ralrevel.photovideo.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按标签记录打开的页面，别的页面可以关闭它
 */
public class ActivityManage {
    private static final Map<String, Activity> activities = new HashMap<>();

    public static void addActivity(String tag, Activity activity) {
        activities.put(tag, activity);
    }

    public static void removeActivityByTag(String tag) {
        activities.remove(tag);
    }

    public static void finishActivityByTag(String tag) {
        Activity activity = activities.remove(tag);
        if (activity != null) {
            activity.finish();
        }
    }
}
