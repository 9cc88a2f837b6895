package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's SDKInitializer (stubs/, not the real SDK): keeps the application
 * context (BitmapDescriptorFactory decodes marker icons with it) and the coordinate type.
 */
public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static Context getContext() {
        return context;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
