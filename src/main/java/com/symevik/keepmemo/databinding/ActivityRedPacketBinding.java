/*
 * Binds the activity_red_packet layout. Either inflate overload produces the view tree and passes
 * it to bind. bind finds three required children under a ConstraintLayout root, stores them in
 * final fields, and throws with the resource name of the first id it cannot find.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

/**
 * Binding for the red packet layout. imageView and textView must be an ImageView and a TextView.
 * secondView accepts any View carrying its id.
 */
public final class ActivityRedPacketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View secondView;

  @NonNull
  public final TextView textView;

  private ActivityRedPacketBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull View secondView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.secondView = secondView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is returned unattached and its layout_ attributes are
    // not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added manually,
    // so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedPacketBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order red_packet_close, red_packet_statusBar, red_packet_start, and id is
    // set before each one. The exception therefore names only the first absent view, even when
    // several are missing.
    missingId: {
      id = R.id.red_packet_close;
      // If the view with id red_packet_close is not an ImageView, this assignment throws
      // ClassCastException rather than breaking to the missing-id message.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.red_packet_statusBar;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = R.id.red_packet_start;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The ConstraintLayout cast of the root runs only after all three children are found; a root
      // of another type throws ClassCastException here.
      return new ActivityRedPacketBinding((ConstraintLayout) rootView, imageView, secondView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
