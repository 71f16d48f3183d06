/*
 * Implements ViewBinding for a layout whose root is a ConstraintLayout, and returns just that root
 * view from getRoot.
 */
package com.symevik.keepmemo.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SelectMultiVideoItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
