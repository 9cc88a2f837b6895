package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/**
 * Stand-in for the map SDK's BitmapDescriptorFactory (stubs/, not the real SDK). Icons are decoded
 * with the context given to SDKInitializer, so they can be made before any screen exists.
 */
public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        // Without SDKInitializer.initialize() there is no icon: the marker is drawn as a dot.
        Context context = SDKInitializer.getContext();
        return new BitmapDescriptor(context == null ? null
                : BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
