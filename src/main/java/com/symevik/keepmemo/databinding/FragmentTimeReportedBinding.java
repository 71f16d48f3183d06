/*
 * Binds the fragment_time_reported layout to typed view references. inflate builds the view tree
 * and hands it to bind. bind looks up fourteen child views by ID and, only when every one is
 * found, passes them with the root to the private constructor. A missing child stops the lookup
 * and raises a NullPointerException naming that child's resource, so a layout that drops or
 * renames an ID fails at bind time rather than at first use. The resulting object holds fixed
 * references and keeps no other state.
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

public final class FragmentTimeReportedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameTop;

  @NonNull
  public final TextView textTop;

  @NonNull
  public final LinearLayout linearFirst;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  @NonNull
  public final TextView textFourth;

  @NonNull
  public final TextView textFifth;

  @NonNull
  public final TextView textSixth;

  @NonNull
  public final LinearLayout linearSeventh;

  @NonNull
  public final TextView textEighth;

  @NonNull
  public final TextView textNinth;

  @NonNull
  public final FrameLayout frameTenth;

  @NonNull
  public final TextView textEleventh;

  /**
   * Private, so instances come only from bind, after every reference has been checked to be
   * non-null.
   */
  private FragmentTimeReportedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameTop, @NonNull TextView textTop, @NonNull LinearLayout linearFirst,
      @NonNull FrameLayout frameSecond, @NonNull TextView textSecond, @NonNull TextView textThird,
      @NonNull TextView textFourth, @NonNull TextView textFifth, @NonNull TextView textSixth,
      @NonNull LinearLayout linearSeventh, @NonNull TextView textEighth,
      @NonNull TextView textNinth, @NonNull FrameLayout frameTenth,
      @NonNull TextView textEleventh) {
    this.rootView = rootView;
    this.frameTop = frameTop;
    this.textTop = textTop;
    this.linearFirst = linearFirst;
    this.frameSecond = frameSecond;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
    this.linearSeventh = linearSeventh;
    this.textEighth = textEighth;
    this.textNinth = textNinth;
    this.frameTenth = frameTenth;
    this.textEleventh = textEleventh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeReportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the inflater returns the layout root itself rather
    // than the parent; a given parent still supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_time_reported, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeReportedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the exception;
    // reaching the return means all fourteen lookups succeeded.
    missingId: {
      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.text_top;
      TextView textTop = ViewBindings.findChildViewById(rootView, id);
      if (textTop == null) {
        break missingId;
      }

      id = R.id.linear_first;
      LinearLayout linearFirst = ViewBindings.findChildViewById(rootView, id);
      if (linearFirst == null) {
        break missingId;
      }

      id = R.id.frame_second;
      FrameLayout frameSecond = ViewBindings.findChildViewById(rootView, id);
      if (frameSecond == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.text_third;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.text_fourth;
      TextView textFourth = ViewBindings.findChildViewById(rootView, id);
      if (textFourth == null) {
        break missingId;
      }

      id = R.id.text_fifth;
      TextView textFifth = ViewBindings.findChildViewById(rootView, id);
      if (textFifth == null) {
        break missingId;
      }

      id = R.id.text_sixth;
      TextView textSixth = ViewBindings.findChildViewById(rootView, id);
      if (textSixth == null) {
        break missingId;
      }

      id = R.id.linear_seventh;
      LinearLayout linearSeventh = ViewBindings.findChildViewById(rootView, id);
      if (linearSeventh == null) {
        break missingId;
      }

      id = R.id.text_eighth;
      TextView textEighth = ViewBindings.findChildViewById(rootView, id);
      if (textEighth == null) {
        break missingId;
      }

      id = R.id.text_ninth;
      TextView textNinth = ViewBindings.findChildViewById(rootView, id);
      if (textNinth == null) {
        break missingId;
      }

      id = R.id.frame_tenth;
      FrameLayout frameTenth = ViewBindings.findChildViewById(rootView, id);
      if (frameTenth == null) {
        break missingId;
      }

      id = R.id.text_eleventh;
      TextView textEleventh = ViewBindings.findChildViewById(rootView, id);
      if (textEleventh == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new FragmentTimeReportedBinding((ConstraintLayout) rootView, frameTop, textTop,
          linearFirst, frameSecond, textSecond, textThird, textFourth, textFifth, textSixth,
          linearSeventh, textEighth, textNinth, frameTenth, textEleventh);
    }
    // Turns the numeric ID into its full resource name for the message, e.g.
    // "com.symevik.keepmemo:id/text_top".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported: if both text_third and text_ninth are absent, the
    // message names text_third, because the lookups stop at the first failure in the order above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
