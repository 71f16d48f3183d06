/*
 * Types the root of this binding as a LinearLayout, returned by getRoot, and declares no child
 * view fields.
 */
package com.symevik.keepmemo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPictureQualityBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
