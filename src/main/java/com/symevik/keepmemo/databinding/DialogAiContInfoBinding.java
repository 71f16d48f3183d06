/*
 * ViewBinding for a ConstraintLayout root; getRoot returns the private rootView field, and it
 * binds no child views or inflate.
 */
package com.symevik.keepmemo.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogAiContInfoBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
