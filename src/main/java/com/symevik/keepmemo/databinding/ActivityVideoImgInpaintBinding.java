/*
 * ViewBinding whose getRoot returns the private LinearLayout rootView field; it binds no child
 * views and declares no inflate.
 */
package com.symevik.keepmemo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityVideoImgInpaintBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
