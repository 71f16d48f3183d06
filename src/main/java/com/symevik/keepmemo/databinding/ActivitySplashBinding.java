/*
 * Binds the activity_splash layout, whose root is a FrameLayout, to five required child views, one
 * of them a GifImageView from the pl.droidsonroids.gif library. The inflate overloads build the
 * tree and hand it to bind. bind looks up each child by id and either returns a filled binding or
 * throws with the resource name of the first absent id.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView appTitleText;

  @NonNull
  public final ImageView appTitleView;

  /**
   * Holds the frame_layout child. It is a different view from rootView even though both are
   * FrameLayouts, because the lookup in bind searches only below the root.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final GifImageView gifImageView;

  @NonNull
  public final TextView gifSkipTextView;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull TextView appTitleText,
      @NonNull ImageView appTitleView, @NonNull FrameLayout frameLayout,
      @NonNull GifImageView gifImageView, @NonNull TextView gifSkipTextView) {
    this.rootView = rootView;
    this.appTitleText = appTitleText;
    this.appTitleView = appTitleView;
    this.frameLayout = frameLayout;
    this.gifImageView = gifImageView;
    this.gifSkipTextView = gifSkipTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root to parent only if attachToParent is true; a null parent
    // combined with true fails at addView.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that after a break it names the missing view. Lookups go
    // appTitleText, appTitleView, frame_layout, gif_image_view, gifSkipTextView, and only the
    // first gap is reported.
    missingId: {
      id = R.id.appTitleText;
      TextView appTitleText = ViewBindings.findChildViewById(rootView, id);
      if (appTitleText == null) {
        break missingId;
      }

      id = R.id.appTitleView;
      ImageView appTitleView = ViewBindings.findChildViewById(rootView, id);
      if (appTitleView == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.gif_image_view;
      // A view with id gif_image_view that is not a GifImageView throws ClassCastException at this
      // assignment rather than the missing-id exception.
      GifImageView gifImageView = ViewBindings.findChildViewById(rootView, id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.id.gifSkipTextView;
      TextView gifSkipTextView = ViewBindings.findChildViewById(rootView, id);
      if (gifSkipTextView == null) {
        break missingId;
      }

      // The FrameLayout cast of the root happens only once every child has been found.
      return new ActivitySplashBinding((FrameLayout) rootView, appTitleText, appTitleView,
          frameLayout, gifImageView, gifSkipTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
