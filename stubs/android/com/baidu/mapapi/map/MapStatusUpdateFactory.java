package com.baidu.mapapi.map;

/** Stand-in for the map SDK's MapStatusUpdateFactory (stubs/, not the real SDK). */
public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, status.zoom);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }
}
