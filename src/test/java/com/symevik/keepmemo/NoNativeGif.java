package com.symevik.keepmemo;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * gif-drawable decodes natively, which Robolectric can't load: an asset GIF reads as unreadable,
 * as the adapters allow. Registered for every run in robolectric.properties.
 */
@Implements(GifDrawable.class)
public class NoNativeGif {
    @Implementation
    protected void __constructor__(AssetManager assets, String name) throws IOException {
        throw new IOException("no native GIF decoder under Robolectric");
    }
}
