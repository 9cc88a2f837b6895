/*
 * Tracks the device position through the platform LocationManager and stores each fix in
 * AppConfig. start first seeds the last known position, then registers the shared listener for
 * network and GPS updates on the main looper; stop unregisters it. The started flag makes repeated
 * start calls return early and lets stop skip work when nothing was registered.
 */
package com.britetec.xinhua.book.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.britetec.xinhua.book.global.AppConfig;
import com.britetec.xinhua.book.utils.Common;

/**
 * 定位：用系统定位服务（网络、GPS）取位置，结果存到 AppConfig，门店列表和库存按它排距离
 */
public class LocationService {

    /**
     * 两次定位的最短间隔（毫秒）和最小距离（米）
     */
    private static final long MIN_TIME = 60 * 1000;
    /**
     * 100 metres, passed to requestLocationUpdates together with MIN_TIME of 60,000 ms.
     */
    private static final float MIN_DISTANCE = 100;

    private final Context context;
    private final LocationManager locationManager;
    private boolean started;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            AppConfig.getInstance().setLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationService(Context context) {
        // Only the application context is kept, so the service never holds on to an activity.
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 开始定位：先用最近一次已知位置，再持续接收更新。没有定位权限时什么也不做
     */
    public void start() {
        // Without fine or coarse location permission, it returns before touching the manager.
        if (started || locationManager == null || !hasPermission()) {
            return;
        }
        try {
            // Network is tried before GPS, so the network's last known fix wins when both have
            // one. GPS's cached fix is used only when the network gave none.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!locationManager.getAllProviders().contains(provider)) {
                    continue;
                }
                Location last = locationManager.getLastKnownLocation(provider);
                // A cached fix never overwrites a location already stored, whether it came from an
                // earlier run or a live update.
                if (last != null && AppConfig.getInstance().getLocation() == null) {
                    AppConfig.getInstance().setLocation(last);
                }
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, listener, Looper.getMainLooper());
                // Set as soon as one provider is registered. If only GPS exists, the network
                // provider is skipped and started still becomes true.
                started = true;
            }
        } catch (SecurityException e) {
            // A permission revoked between the check and the call ends up here. Providers
            // registered before the exception stay registered, and started keeps its value.
            Common.printLog("定位失败：" + e.getMessage());
        }
    }

    public void stop() {
        if (started) {
            // One call removes the listener from every provider it was registered with.
            locationManager.removeUpdates(listener);
            started = false;
        }
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
