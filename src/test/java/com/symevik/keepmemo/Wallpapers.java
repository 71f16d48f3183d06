package com.symevik.keepmemo;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class of API 36 and can't load at
 * sdk 35: this one keeps what is set. Registered for every run in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class Wallpapers {
    static WallpaperInfo live;
    static int width;
    static int height;

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return live;
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    @Implementation
    protected void clear() {
        width = 0;
        height = 0;
    }
}
