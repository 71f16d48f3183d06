/*
 * Binds R.layout.fragment_time_prevent_addiction to a ConstraintLayout root and fifteen required
 * child views held in final public fields. inflate creates the tree unattached, adds it to the
 * parent when asked, and passes it to bind. bind resolves each ID in a fixed order. It either
 * builds the holder through the private constructor or throws, naming the first ID that came back
 * null. A holder therefore always has every field set.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

public final class FragmentTimePreventAddictionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.addiction_title_text. statusText and actionText below likewise come from
   * addiction_-prefixed IDs rather than IDs matching their names.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout limitFrame;

  @NonNull
  public final TextView limitText;

  /**
   * startFrame and endFrame are declared and looked up before their text views startText and
   * endText. The field order matches both the constructor parameters and the lookup order in bind.
   */
  @NonNull
  public final FrameLayout startFrame;

  @NonNull
  public final FrameLayout endFrame;

  @NonNull
  public final TextView startText;

  @NonNull
  public final TextView endText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView remainText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final LinearLayout optionRow;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final FrameLayout actionFrame;

  @NonNull
  public final TextView actionText;

  /**
   * The constructor is private, so a holder exists only after bind has found all fifteen children.
   * Parameters are stored as given.
   */
  private FragmentTimePreventAddictionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull FrameLayout limitFrame, @NonNull TextView limitText,
      @NonNull FrameLayout startFrame, @NonNull FrameLayout endFrame, @NonNull TextView startText,
      @NonNull TextView endText, @NonNull TextView durationText, @NonNull TextView remainText,
      @NonNull TextView statusText, @NonNull LinearLayout optionRow, @NonNull TextView optionText,
      @NonNull TextView confirmText, @NonNull FrameLayout actionFrame,
      @NonNull TextView actionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.limitFrame = limitFrame;
    this.limitText = limitText;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
    this.startText = startText;
    this.endText = endText;
    this.durationText = durationText;
    this.remainText = remainText;
    this.statusText = statusText;
    this.optionRow = optionRow;
    this.optionText = optionText;
    this.confirmText = confirmText;
    this.actionFrame = actionFrame;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimePreventAddictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // what bind needs. When attachToParent is true the root is added next, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_time_prevent_addiction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimePreventAddictionBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the first of the fifteen
    // views that was missing. Views later in the sequence are not checked on that call.
    int id;
    missingId: {
      id = R.id.addiction_title_text;
      // Assigning to a TextView fixes the generic type of findChildViewById. A view with this ID
      // of another class throws ClassCastException instead of breaking out, and the same holds for
      // each lookup below.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.limit_frame;
      FrameLayout limitFrame = ViewBindings.findChildViewById(rootView, id);
      if (limitFrame == null) {
        break missingId;
      }

      id = R.id.limit_text;
      TextView limitText = ViewBindings.findChildViewById(rootView, id);
      if (limitText == null) {
        break missingId;
      }

      id = R.id.start_frame;
      FrameLayout startFrame = ViewBindings.findChildViewById(rootView, id);
      if (startFrame == null) {
        break missingId;
      }

      id = R.id.end_frame;
      FrameLayout endFrame = ViewBindings.findChildViewById(rootView, id);
      if (endFrame == null) {
        break missingId;
      }

      id = R.id.start_text;
      TextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      id = R.id.end_text;
      TextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.remain_text;
      TextView remainText = ViewBindings.findChildViewById(rootView, id);
      if (remainText == null) {
        break missingId;
      }

      id = R.id.addiction_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.option_row;
      LinearLayout optionRow = ViewBindings.findChildViewById(rootView, id);
      if (optionRow == null) {
        break missingId;
      }

      id = R.id.option_text;
      TextView optionText = ViewBindings.findChildViewById(rootView, id);
      if (optionText == null) {
        break missingId;
      }

      id = R.id.confirm_text;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.action_frame;
      FrameLayout actionFrame = ViewBindings.findChildViewById(rootView, id);
      if (actionFrame == null) {
        break missingId;
      }

      id = R.id.addiction_action_text;
      // This is the last lookup. Passing it means every required child was found.
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout. Many consecutive
      // arguments are TextViews, so their order must match the constructor exactly or views would
      // land in the wrong fields without a compile error.
      return new FragmentTimePreventAddictionBinding((ConstraintLayout) rootView, titleText,
          limitFrame, limitText, startFrame, endFrame, startText, endText, durationText, remainText,
          statusText, optionRow, optionText, confirmText, actionFrame, actionText);
    }
    // getResourceName converts the numeric ID into its full package:id/entry name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
