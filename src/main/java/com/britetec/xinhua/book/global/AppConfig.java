/*
 * Process-wide singleton holding the logged-in user, the startup parameters, the last location and
 * a manually chosen shop. getShopId and getShopName resolve the current shop in the same priority
 * order, so the id and the name come from the same source. Setters just replace the held values;
 * nothing is persisted here.
 */
package com.britetec.xinhua.book.global;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.britetec.xinhua.book.bean.InitBean;
import com.britetec.xinhua.book.bean.User;

/**
 * 全局数据：当前用户、启动参数（initProgram）、定位，以及当前使用的门店
 */
public class AppConfig {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppConfig single = new AppConfig();

    /**
     * 当前登录用户，未登录为 null
     */
    private User user;
    /**
     * initProgram 返回的启动参数
     */
    private InitBean initBean;
    /**
     * 最近一次定位
     */
    private Location location;
    /**
     * 用户手动选择的门店
     */
    private String locShopId;
    private String locShopName;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return single;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public InitBean getInitBean() {
        return initBean;
    }

    public void setInitBean(InitBean initBean) {
        this.initBean = initBean;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocShopId(String locShopId) {
        this.locShopId = locShopId;
    }

    public void setLocShopName(String locShopName) {
        this.locShopName = locShopName;
    }

    /**
     * 当前门店：用户选过的门店 > 登录用户的门店 > 启动参数里的默认门店
     */
    public String getShopId(Context context) {
        // Priority example: with a chosen shop A, a user shop B and a default C, the result is A.
        // Without A it is B, and with neither it is C, or null before the startup parameters are
        // set.
        if (!TextUtils.isEmpty(locShopId)) {
            return locShopId;
        }
        if (user != null && !TextUtils.isEmpty(user.getSHOP_ID())) {
            return user.getSHOP_ID();
        }
        return initBean == null ? null : initBean.getShopId();
    }

    /**
     * 当前门店名称，与 getShopId 取自同一处
     */
    public String getShopName(Context context) {
        // Only the id is tested here; the name returned is whatever setLocShopName last stored.
        // Both setters should therefore be called together.
        if (!TextUtils.isEmpty(locShopId)) {
            return locShopName;
        }
        // 用户的门店就是默认门店时，名称用启动参数里的
        if (user != null && !TextUtils.isEmpty(user.getSHOP_ID())
                && (initBean == null || !user.getSHOP_ID().equals(initBean.getShopId()))) {
            return user.getSHOP_NAME();
        }
        return initBean == null ? null : initBean.getShopName();
    }
}
