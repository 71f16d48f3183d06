/*
 * Binds the views of the activity_picture_adjustment layout to typed final fields, so callers
 * reach them without their own lookups. Both inflate overloads end in bind, and a caller that
 * already holds an inflated root can call bind directly. bind requires five child views and throws
 * with the name of the first absent id.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

public final class ActivityPictureAdjustmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adjustmentImageView;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final View gridLineViewLayout;

  @NonNull
  public final LinearLayout imageProcessingFrameLayout;

  @NonNull
  public final TextView settingTitle;

  private ActivityPictureAdjustmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView adjustmentImageView, @NonNull FrameLayout bottomBar,
      @NonNull View gridLineViewLayout, @NonNull LinearLayout imageProcessingFrameLayout,
      @NonNull TextView settingTitle) {
    this.rootView = rootView;
    this.adjustmentImageView = adjustmentImageView;
    this.bottomBar = bottomBar;
    this.gridLineViewLayout = gridLineViewLayout;
    this.imageProcessingFrameLayout = imageProcessingFrameLayout;
    this.settingTitle = settingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPictureAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root comes back detached and its layout_ attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPictureAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, is what reaches bind. When
    // attachToParent is true the root is added by hand, so parent must be non-null.
    View root = inflater.inflate(R.layout.activity_picture_adjustment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPictureAdjustmentBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so after a break it holds the first absent view in this
    // order. findChildViewById searches below rootView, so the root itself never matches.
    missingId: {
      id = R.id.adjustmentImageView;
      ImageView adjustmentImageView = ViewBindings.findChildViewById(rootView, id);
      if (adjustmentImageView == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.gridLineViewLayout;
      View gridLineViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLineViewLayout == null) {
        break missingId;
      }

      id = R.id.imageProcessingFrameLayout;
      LinearLayout imageProcessingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageProcessingFrameLayout == null) {
        break missingId;
      }

      id = R.id.settingTitle;
      TextView settingTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingTitle == null) {
        break missingId;
      }

      // The LinearLayout cast of the root is reached only after all five children are found.
      return new ActivityPictureAdjustmentBinding((LinearLayout) rootView, adjustmentImageView,
          bottomBar, gridLineViewLayout, imageProcessingFrameLayout, settingTitle);
    }
    // Turns the numeric id into its full resource name, so a missing bottomBar reads as "Missing
    // required view with ID: <package>:id/bottomBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
