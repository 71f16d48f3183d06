/*
 * Binds one day's memo-list layout. inflate builds the view tree and passes its root to bind,
 * which fetches the seven required children by ID into typed final fields. backButton,
 * wallpaperButton and addButton are TextViews. emptyLayout is a TextView found under
 * memo_records_none, while most other views use mome_records IDs.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

/** Binding for R.layout.activity_date_mome_records: one day's memo list. */
public final class ActivityDateMomeRecordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView wallpaperButton;

  @NonNull
  public final TextView addButton;

  /**
   * Only the reference is held here; the adapter and layout manager are set elsewhere.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyLayout;

  private ActivityDateMomeRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull View statusBarView, @NonNull TextView backButton, @NonNull TextView titleText,
      @NonNull TextView wallpaperButton, @NonNull TextView addButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView emptyLayout) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.wallpaperButton = wallpaperButton;
    this.addButton = addButton;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDateMomeRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent, so the root gets no layout params from a parent view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDateMomeRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params come from parent, then adds the root by hand
    // only when asked. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_date_mome_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDateMomeRecordsBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress, so the error after a failed lookup names that view.
    int id;
    // Any null lookup leaves this labelled block with id still set to the missing view's ID, and
    // skips the constructor.
    missingId: {
      id = R.id.mome_records_statusBar;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }
      id = R.id.mome_records_close;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.mome_records_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      // Looked up under wallpaper_replace rather than an ID of the mome_records form.
      id = R.id.wallpaper_replace;
      TextView wallpaperButton = ViewBindings.findChildViewById(rootView, id);
      if (wallpaperButton == null) {
        break missingId;
      }
      id = R.id.mome_records_add;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }
      id = R.id.mome_records_recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.memo_records_none;
      TextView emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActivityDateMomeRecordsBinding((LinearLayout) rootView, statusBarView,
          backButton, titleText, wallpaperButton, addButton, recyclerView, emptyLayout);
    }
    // The message names the first missing view; if only the empty view is absent, it ends with the
    // memo_records_none resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
