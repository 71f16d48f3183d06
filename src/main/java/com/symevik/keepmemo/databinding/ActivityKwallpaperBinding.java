/*
 * Binds the wallpaper layout. inflate creates the view tree and passes its root to bind. bind
 * resolves the close icon, the two text actions, the status-bar spacer and the FrameLayout that
 * holds the video preview, then stores them in final fields through the private constructor. A
 * missing id stops binding with a NullPointerException naming that id, so a caller gets either
 * every view or none.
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
 * Binding for R.layout.activity_kwallpaper (KWallpaperActivity): back, "选择本地", set,
 * status-bar spacer, video preview.
 */
public final class ActivityKwallpaperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView kwallpaperClose;

  @NonNull
  public final TextView kwallpaperLocal;

  @NonNull
  public final TextView kwallpaperSet;

  /**
   * Declared as plain View, so any widget class with the kwallpaper_statusBar id satisfies bind.
   */
  @NonNull
  public final View kwallpaperStatusBar;

  /**
   * Only the container is bound; children added to this FrameLayout at run time are not tracked by
   * the binding.
   */
  @NonNull
  public final FrameLayout wallpaperVideoCont;

  private ActivityKwallpaperBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView kwallpaperClose, @NonNull TextView kwallpaperLocal,
      @NonNull TextView kwallpaperSet, @NonNull View kwallpaperStatusBar,
      @NonNull FrameLayout wallpaperVideoCont) {
    this.rootView = rootView;
    this.kwallpaperClose = kwallpaperClose;
    this.kwallpaperLocal = kwallpaperLocal;
    this.kwallpaperSet = kwallpaperSet;
    this.kwallpaperStatusBar = kwallpaperStatusBar;
    this.wallpaperVideoCont = wallpaperVideoCont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKwallpaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKwallpaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout's own root rather than the parent;
    // attaching happens below only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_kwallpaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKwallpaperBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup share the single throw below, with id still
    // holding the resource id that was not found.
    missingId: {
      id = R.id.kwallpaper_close;
      ImageView kwallpaperClose = ViewBindings.findChildViewById(rootView, id);
      if (kwallpaperClose == null) {
        break missingId;
      }

      id = R.id.kwallpaper_local;
      TextView kwallpaperLocal = ViewBindings.findChildViewById(rootView, id);
      if (kwallpaperLocal == null) {
        break missingId;
      }

      id = R.id.kwallpaper_set;
      TextView kwallpaperSet = ViewBindings.findChildViewById(rootView, id);
      if (kwallpaperSet == null) {
        break missingId;
      }

      id = R.id.kwallpaper_statusBar;
      View kwallpaperStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (kwallpaperStatusBar == null) {
        break missingId;
      }

      id = R.id.wallpaper_video_cont;
      FrameLayout wallpaperVideoCont = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperVideoCont == null) {
        break missingId;
      }

      // The cast requires a LinearLayout as the top element of activity_kwallpaper, and it runs
      // only after all five lookups succeed.
      return new ActivityKwallpaperBinding((LinearLayout) rootView, kwallpaperClose,
          kwallpaperLocal, kwallpaperSet, kwallpaperStatusBar, wallpaperVideoCont);
    }
    // The failing id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
