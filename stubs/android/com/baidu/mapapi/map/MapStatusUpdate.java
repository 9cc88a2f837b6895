package com.baidu.mapapi.map;

/**
 * Stand-in for the map SDK's MapStatusUpdate (stubs/, not the real SDK): a change to the map's
 * status, either a whole new status or a new zoom level only.
 */
public class MapStatusUpdate {
    private final MapStatus status;
    private final float zoom;

    MapStatusUpdate(MapStatus status, float zoom) {
        this.status = status;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        if (status != null) return status;
        return new MapStatus(current.target, zoom);
    }
}
