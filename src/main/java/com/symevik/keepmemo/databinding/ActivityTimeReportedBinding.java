/*
 * Wraps the views of R.layout.activity_time_reported in typed fields. inflate builds the tree and
 * passes its root to bind. bind finds eight required children by ID in a fixed order and gives
 * them to the private constructor. The first ID that is not found ends the search and is named in
 * a NullPointerException. Most of these IDs are the same R.id constants used by
 * ActivityTimePreventAddictionBinding, under different field names for the list.
 */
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.symevik.keepmemo.R;

public final class ActivityTimeReportedBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind requires the root to be a ConstraintLayout and casts it before
   * storing.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.kwallpaper_close; headerTitle comes from kwallpaper_local.
   */
  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TextView headerTitle;

  /**
   * Bound from R.id.kwallpaper_recyclerView.
   */
  @NonNull
  public final RecyclerView reportList;

  /**
   * Bound from R.id.kwallpaper_review; secondLabel comes from kwallpaper_set.
   */
  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  /**
   * Bound from R.id.kwallpaper_statusBar, and secondDivider from main_view, both typed as plain
   * View.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  /**
   * Bound from R.id.wallpaper_video_cont.
   */
  @NonNull
  public final FrameLayout contentFrame;

  private ActivityTimeReportedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headerIcon, @NonNull TextView headerTitle,
      @NonNull RecyclerView reportList, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.headerIcon = headerIcon;
    this.headerTitle = headerTitle;
    this.reportList = reportList;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeReportedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeReportedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so the inflater returns the layout's root and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_time_reported, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeReportedBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error after a break names the missing view.
    int id;
    missingId: {
      id = R.id.kwallpaper_close;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.kwallpaper_local;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.kwallpaper_recyclerView;
      RecyclerView reportList = ViewBindings.findChildViewById(rootView, id);
      if (reportList == null) {
        break missingId;
      }

      id = R.id.kwallpaper_review;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.kwallpaper_set;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.kwallpaper_statusBar;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.main_view;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.wallpaper_video_cont;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // Runs only when all eight lookups succeeded; a root other than ConstraintLayout fails the
      // cast with ClassCastException.
      return new ActivityTimeReportedBinding((ConstraintLayout) rootView, headerIcon, headerTitle,
          reportList, firstLabel, secondLabel, firstDivider, secondDivider, contentFrame);
    }
    // A missing kwallpaper_review, for example, yields a message ending in id/kwallpaper_review.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
