package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

/**
 * Binding for the red packet layout. iv and tv must be an ImageView and a TextView. innerView and
 * whiteView accept any View carrying their id.
 */
public final class ActivityRedPacketBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout drawingLayout;

  @NonNull
  public final View innerView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tv;

  @NonNull
  public final View whiteView;

  private ActivityRedPacketBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout drawingLayout, @NonNull View innerView, @NonNull ImageView iv,
      @NonNull TextView tv, @NonNull View whiteView) {
    this.rootView = rootView;
    this.drawingLayout = drawingLayout;
    this.innerView = innerView;
    this.iv = iv;
    this.tv = tv;
    this.whiteView = whiteView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the children of rootView, not rootView itself. A root carrying one
   * of these ids does not satisfy the lookup.
   */
  @NonNull
  public static ActivityRedPacketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawingLayout;
      FrameLayout drawingLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawingLayout == null) {
        break missingId;
      }

      id = R.id.innerView;
      View innerView = ViewBindings.findChildViewById(rootView, id);
      if (innerView == null) {
        break missingId;
      }

      id = R.id.iv;
      // If the view with id iv is not an ImageView, this assignment throws ClassCastException
      // rather than breaking to the missing-id message.
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.whiteView;
      View whiteView = ViewBindings.findChildViewById(rootView, id);
      if (whiteView == null) {
        break missingId;
      }

      return new ActivityRedPacketBinding((ConstraintLayout) rootView, drawingLayout, innerView, iv,
          tv, whiteView);
    }
    // Reached only through a break, with id holding the first id that had no matching view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
