package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for the map SDK's BitmapDescriptor (stubs/, not the real SDK): a marker icon. */
public class BitmapDescriptor {
    private Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The icon, or null once recycled (or when it could not be decoded). */
    Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
