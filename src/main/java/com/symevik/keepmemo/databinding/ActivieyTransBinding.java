/*
 * View binding for a layout whose root is itself the FrameLayout. It keeps no child references, so
 * binding only casts the root.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.symevik.keepmemo.R;

/** Binding for R.layout.activiey_trans: the pop-up pages' fragment container (home_container). */
public final class ActivieyTransBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivieyTransBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivieyTransBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent, so the root gets no layout params from a parent view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivieyTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params still come from parent, then adds the view by
    // hand when asked. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activiey_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivieyTransBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the given view is not a FrameLayout.
    return new ActivieyTransBinding((FrameLayout) rootView);
  }
}
