/*
 * Declares only getRoot, which returns the plain View held in rootView, with no child fields.
 */
package com.symevik.keepmemo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomWeekBarBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
