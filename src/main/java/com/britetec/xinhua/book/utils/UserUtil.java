/*
 * Mirrors the current user held in AppConfig into the "sp_user" preference as Gson JSON, or
 * removes that key when there is no user.
 */
package com.britetec.xinhua.book.utils;

import android.content.Context;

import com.britetec.xinhua.book.global.AppConfig;
import com.google.gson.Gson;

/**
 * 用户缓存
 */
public class UserUtil {

    private UserUtil() {
    }

    /**
     * 把 AppConfig 中当前用户写回 "sp_user"（与登录时保存的 json 同一个键），没有用户时清除
     */
    public static void saveUserCache(Context context) {
        if (AppConfig.getInstance().getUser() == null) {
            // Passing null makes SharedPrefsUtil remove the key.
            SharedPrefsUtil.putValue(context, "sp_user", null);
        } else {
            SharedPrefsUtil.putValue(context, "sp_user", new Gson().toJson(AppConfig.getInstance().getUser()));
        }
    }
}
