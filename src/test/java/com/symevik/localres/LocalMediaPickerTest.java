/*
 * Robolectric test of the media picker's whole round trip: the nested Media provider stands in for
 * MediaStore with one PNG row and one MP4 row, the LocalMediaPicker builder starts
 * MediaPickerActivity for result from a plain caller activity, and the test runs that activity
 * with the captured intent. It then checks that only the image reaches the grid, clicks that cell
 * and the apply button, and reads the chosen path back from the picker's result intent.
 * Media.imagePath must be set and the provider registered before the picker starts, because the
 * picker's query is what reads them.
 */
package com.symevik.localres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import config.LocalResSourceConfig;
import engine.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class LocalMediaPickerTest {
    /** MediaStore as the device would answer: one picture and one video. */
    public static class Media extends ContentProvider {
        /**
         * Static so that the test can set it before Robolectric creates the provider instance;
         * each query reads it afresh.
         */
        static String imagePath;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row gives three values in the order id, path, MIME type, so the caller's
            // projection must have exactly three columns in that order; MatrixCursor.addRow throws
            // IllegalArgumentException when the counts differ.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{7L, imagePath, "image/png"});
            c.addRow(new Object[]{8L, "/sdcard/DCIM/clip.mp4", "video/mp4"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void picksAnImageAndReturnsItsPath() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File image = new File(caller.getCacheDir(), "photo.png");
        // Creates the image on disk, so the path expected at the end names a real file in the
        // cache dir.
        image.createNewFile();
        Media.imagePath = image.getPath();
        // Registered under MediaStore.AUTHORITY, so every media query goes to Media.query,
        // whatever its uri, selection or sort order.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        LocalMediaPicker.from(caller).choose(MediaTypes.ofImage()).countable(true).capture(false)
                .captureStrategy(new LocalResSourceConfig(true, "com.symevik.keepmemo", "open"))
                .imageEngine(new ImageLoader()).maxSelectable(1).showSingleMediaType(true)
                .setOnSelectedListener((uris, paths) -> { }).forResult(2013, "image");
        // The builder only asks the caller to start the picker; the shadow records that request,
        // with request code 2013, instead of launching it.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(2013, started.requestCode);

        // Starting the picker by hand with the captured intent carries the builder's options into
        // it.
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, started.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        // Measuring and laying out the grid creates its item views, so getChildAt(0) has a cell to
        // click.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(1, grid.getAdapter().getItemCount()); // the video is not offered
        grid.getChildAt(0).performClick();
        picker.findViewById(R.id.button_apply).performClick();

        // The result is read from the picker's shadow, because the caller's onActivityResult never
        // runs here; obtainPathResult pulls the path list out of the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        List<String> paths = LocalMediaPicker.obtainPathResult(data);
        assertEquals(image.getPath(), paths.get(0));
    }
}
