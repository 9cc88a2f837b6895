package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the map SDK's MapView (stubs/, not the real SDK). There are no map tiles here: it
 * draws a plain background and each marker of its BaiduMap (its icon, or a dot) placed around the
 * map's centre by the zoom level. The map counts as loaded once the view is first laid out.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Rendering waits while the screen is paused. */
    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    void refresh() {
        if (resumed) invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The map counts as loaded once laid out; the app hears of it after this layout pass.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE6, 0xEC, 0xE1));
        MapStatus status = map.getMapStatus();
        // Pixels per degree at this zoom level: the whole world is 256 * 2^zoom pixels wide.
        double scale = 256 * Math.pow(2, status.zoom) / 360;
        float density = getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMarkers()) {
            float x = (float) (getWidth() / 2 + (marker.position.longitude - status.target.longitude) * scale);
            float y = (float) (getHeight() / 2 - (marker.position.latitude - status.target.latitude) * scale);
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                canvas.drawCircle(x, y, 8 * density, paint);
            }
        }
    }
}
