/*
 * Shows one shop on a Baidu map, titled with the shop name passed in the starting intent. onCreate
 * reads the name and coordinates from the intent and leaves all map work to the map-loaded
 * callback. That callback first centres the camera on the point, then adds the marker overlay and
 * zooms. The lifecycle overrides pass pause, resume and destroy on to the MapView, and destroy
 * also removes the marker and recycles the icon bitmap.
 */
package com.britetec.xinhua.book.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.britetec.xinhua.book.R;
import com.britetec.xinhua.book.base.BaseActivity;

public class ShopPosition extends BaseActivity {
    private MapView mMapView = null;
    private Point mScreenCenterPoint = null;
    /**
     * The marker bitmap is built once per activity instance from a drawable and recycled at the
     * very end of onDestroy, after the map and marker are gone.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.img_store);
    private BaiduMap mBaiduMap;
    private LatLng shopLatLng;
    /**
     * Stays null until initOverlay runs inside the map-loaded callback, which is why onDestroy
     * checks it before using it.
     */
    private Marker mMarker;
    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker_animation);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        tv_title.setText(getIntent().getStringExtra("name"));
        // Fixed fallback coordinates are used when the intent carries no "lat" or "lon" extra, so
        // the map always has a point to show.
        double lat = getIntent().getDoubleExtra("lat", 36.671288);
        double lon = getIntent().getDoubleExtra("lon", 117.030602);
        // Camera and overlay changes wait until the map has loaded; lat and lon are effectively
        // final locals, so the callback can capture them.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The order sets the final view: centring applies zoom 18, then initOverlay
                // applies zoom 12, so the map ends centred on the shop at zoom 12.
                setUserMapCenter(lat, lon);
                initOverlay(lat, lon);
            }
        });
    }

    private void setUserMapCenter(double lat, double lon) {
        LatLng center = new LatLng(lat, lon);
        MapStatus mapStatus = new MapStatus.Builder()
                .target(center)
                .zoom(18)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.setMapStatus(mapStatusUpdate);

    }

    public void initOverlay(double lat, double lon) {
        shopLatLng = new LatLng(lat, lon);
        MarkerOptions markerOptions = new MarkerOptions().position(shopLatLng).icon(markerIcon);
        mMarker = (Marker) (mBaiduMap.addOverlay(markerOptions));

        MapStatusUpdate zoomUpdate = MapStatusUpdateFactory
                .zoomTo(12);
        mBaiduMap.setMapStatus(zoomUpdate);

    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }


    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // The marker animation is cancelled and the map view destroyed before the marker is
        // removed; the shared icon is recycled last, once nothing can draw it.
        if (mMarker != null) mMarker.cancelAnimation();
        mMapView.onDestroy();
        if (mMarker != null) markerRemove();
        super.onDestroy();
        markerIcon.recycle();
    }

    public void markerRemove() {
        mMarker.remove();
    }
}
