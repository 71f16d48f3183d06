/*
 * ViewBinding whose getRoot returns the private FrameLayout rootView field; it binds no child
 * views and declares no inflate.
 */
package com.symevik.keepmemo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityVideoPictureBeautyBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
