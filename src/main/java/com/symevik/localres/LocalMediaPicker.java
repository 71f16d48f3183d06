package com.symevik.localres;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Set;

import app.listener.MediaSelectCallback;
import config.LocalResSourceConfig;
import engine.ImageLoader;

/**
 * Opens {@link MediaPickerActivity} for a result. The picker lists the files of the chosen types from MediaStore
 * and returns the ticked ones as paths ({@link #obtainPathResult}) and content uris.
 */
public final class LocalMediaPicker {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    static final String EXTRA_KIND = "extra_kind";

    /** The options of the picker being shown (one picker at a time). */
    static LocalMediaPicker current;

    private final Activity activity;
    private final Fragment fragment;
    Set<MediaTypes> mediaTypes = MediaTypes.ofDefault();
    boolean countable;
    int maxSelectable = 1;
    int spanCount = 3;
    int gridExpectedSize;
    ImageLoader imageEngine;
    MediaSelectCallback onSelectedListener;

    private LocalMediaPicker(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static LocalMediaPicker from(Activity activity) {
        return new LocalMediaPicker(activity, null);
    }

    public static LocalMediaPicker from(Fragment fragment) {
        return new LocalMediaPicker(fragment.requireActivity(), fragment);
    }

    public static List<String> obtainPathResult(Intent data) {
        return data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
    }

    public LocalMediaPicker choose(Set<MediaTypes> mediaTypes) {
        this.mediaTypes = mediaTypes;
        return this;
    }

    public LocalMediaPicker countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public LocalMediaPicker maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public LocalMediaPicker spanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public LocalMediaPicker gridExpectedSize(int size) {
        this.gridExpectedSize = size;
        return this;
    }

    public LocalMediaPicker imageEngine(ImageLoader imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public LocalMediaPicker setOnSelectedListener(MediaSelectCallback listener) {
        this.onSelectedListener = listener;
        return this;
    }

    // This small picker has one grid: no camera tile, no full-size preview and no "original" toggle, so these
    // options are taken and have no effect.
    public LocalMediaPicker showSingleMediaType(boolean single) {
        return this;
    }

    public LocalMediaPicker capture(boolean capture) {
        return this;
    }

    public LocalMediaPicker captureStrategy(LocalResSourceConfig config) {
        return this;
    }

    public LocalMediaPicker originalEnable(boolean enable) {
        return this;
    }

    public LocalMediaPicker maxOriginalSize(int size) {
        return this;
    }

    public LocalMediaPicker autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    /** kind ("image", "video", "audio") is shown as the picker's title. */
    public void forResult(int requestCode, String kind) {
        current = this;
        Intent intent = new Intent(activity, MediaPickerActivity.class).putExtra(EXTRA_KIND, kind);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
