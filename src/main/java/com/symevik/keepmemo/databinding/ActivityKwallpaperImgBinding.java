/*
 * Binds the picture-wallpaper layout. It looks up the same close, local, set and status-bar ids
 * that ActivityKwallpaperBinding uses, but stores them under different field names, and adds a
 * FrameLayout with an ImageView for the still image. Because R ids are shared across layouts,
 * R.id.kwallpaper_close becomes ivBack here but kwallpaperClose in the other binding. bind
 * resolves the ids in field order and hands them to the private constructor; any missing id aborts
 * with a NullPointerException that names it.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

/**
 * Binding for R.layout.activity_kwallpaper_img (KIMGWallpaperActivity): the picture preview
 * ivWallpaper sits in the FrameLayout flWallpaper.
 */
public final class ActivityKwallpaperImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewStatusBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSelectLocal;

  @NonNull
  public final TextView tvSetWallpaper;

  /**
   * flWallpaper is looked up before ivWallpaper; each search covers the whole tree under rootView,
   * so nesting one inside the other does not affect whether either is found.
   */
  @NonNull
  public final FrameLayout flWallpaper;

  @NonNull
  public final ImageView ivWallpaper;

  private ActivityKwallpaperImgBinding(@NonNull LinearLayout rootView, @NonNull View viewStatusBar,
      @NonNull ImageView ivBack, @NonNull TextView tvSelectLocal,
      @NonNull TextView tvSetWallpaper, @NonNull FrameLayout flWallpaper,
      @NonNull ImageView ivWallpaper) {
    this.rootView = rootView;
    this.viewStatusBar = viewStatusBar;
    this.ivBack = ivBack;
    this.tvSelectLocal = tvSelectLocal;
    this.tvSetWallpaper = tvSetWallpaper;
    this.flWallpaper = flWallpaper;
    this.ivWallpaper = ivWallpaper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKwallpaperImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKwallpaperImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself; parent, when given, only
    // supplies LayoutParams until the explicit addView.
    View root = inflater.inflate(R.layout.activity_kwallpaper_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKwallpaperImgBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it names the view that was not found.
    int id;
    missingId: {
      // The status bar is checked first here but fourth in ActivityKwallpaperBinding, so with
      // several views missing the two bindings can report different ids.
      id = R.id.kwallpaper_statusBar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      id = R.id.kwallpaper_close;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.kwallpaper_local;
      TextView tvSelectLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectLocal == null) {
        break missingId;
      }

      id = R.id.kwallpaper_set;
      TextView tvSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (tvSetWallpaper == null) {
        break missingId;
      }

      id = R.id.wallpaper_video_cont_img_parent;
      FrameLayout flWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (flWallpaper == null) {
        break missingId;
      }

      id = R.id.wallpaper_video_cont_img;
      ImageView ivWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (ivWallpaper == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all six lookups succeed and throws
      // ClassCastException if the layout's top element is another type.
      return new ActivityKwallpaperImgBinding((LinearLayout) rootView, viewStatusBar, ivBack,
          tvSelectLocal, tvSetWallpaper, flWallpaper, ivWallpaper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
