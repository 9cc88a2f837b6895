/*
 * Starts the app's process-wide SDKs and restores the saved user into the shared AppConfig
 * singleton. The instance initializer registers the WeChat, Weibo and QQ sharing credentials
 * before onCreate runs. onCreate then sets up push, the xUtils network library, the user, Umeng,
 * location and vibration, the Baidu map SDK and TalkingData analytics. Other code reaches
 * locationService and mVibrator through this Application instance.
 */
package com.britetec.xinhua.book.application;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.britetec.xinhua.book.bean.User;
import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.service.LocationService;
import com.britetec.xinhua.book.utils.SharedPrefsUtil;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

public class MyApplication extends Application {

    public LocationService locationService;
    public Vibrator mVibrator;

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);


        //初始化网络请求库
        x.Ext.init(this);

        // Runs during Application.onCreate, before any activity is created, so AppConfig's user is
        // already set (possibly to null) when screens read it.
        initUserInfo();

        //友盟初始化
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","Umeng",UMConfigure.DEVICE_TYPE_PHONE,"");
        UMConfigure.setLogEnabled(false);//是否打印日志，默认false（不打印）

        /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The map SDK is initialized with the application context before its coordinate type is
        // set below.
        SDKInitializer.initialize(getApplicationContext());
        // 百度地图SDK所有接口均支持百度坐标和国测局坐标，用此方法设置您使用的坐标类型.
        // 包括BD09LL和GCJ02两种坐标，默认是BD09LL坐标。
        SDKInitializer.setCoordType(CoordType.BD09LL);

        //TalkingData 统计
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", "");
        TCAgent.setReportUncaughtExceptions(true);

    }

    {
        //设置应用的唯一标识
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //设置微博
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET","http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /***
     * 读取本地用户信息
     */
    private void initUserInfo() {
        String sp_user = SharedPrefsUtil.getValue(getApplicationContext(), "sp_user", null);
        // A missing or empty "sp_user" value means no saved login, so the user is explicitly
        // cleared to null.
        if (!TextUtils.isEmpty(sp_user)) {
            Gson gson = new Gson();
            // The stored string must be JSON that Gson can map onto User; malformed JSON throws
            // here, during app startup.
            User user = gson.fromJson(sp_user, User.class);
            AppConfig.getInstance().setUser(user);
        } else {
            AppConfig.getInstance().setUser(null);
        }
    }
}
