package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the map SDK's Marker (stubs/, not the real SDK): a marker placed on a BaiduMap. */
public class Marker {
    private final BaiduMap map;
    final LatLng position;
    final BitmapDescriptor icon;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The stand-in never animates markers, so there is no animation to stop. */
    public void cancelAnimation() {
    }

    public void remove() {
        map.removeMarker(this);
    }
}
