/*
 * Maps the about screen's views to typed final fields. inflate builds the view tree and hands its
 * root to bind. bind looks up each required child by ID and builds the binding only once every one
 * is found. Field names differ from the layout IDs; for example deleteAccount comes from
 * about_protocol_zx and record from about_bottom_beian_layout.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

/**
 * Binding for the about layout, whose root is a LinearLayout holding the status bar spacer.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView logout;

  @NonNull
  public final TextView privacy;

  /**
   * A container view, unlike the text fields beside it; recordIcon is looked up separately.
   */
  @NonNull
  public final LinearLayout record;

  @NonNull
  public final ImageView recordIcon;

  /**
   * Typed as plain View, so a view of any kind under about_statusBar binds here.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView userAgreement;

  @NonNull
  public final TextView versionText;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView deleteAccount, @NonNull TextView feedback, @NonNull ImageView logo,
      @NonNull TextView logout, @NonNull TextView privacy, @NonNull LinearLayout record,
      @NonNull ImageView recordIcon, @NonNull View statusBar, @NonNull TextView userAgreement,
      @NonNull TextView versionText) {
    this.rootView = rootView;
    this.back = back;
    this.deleteAccount = deleteAccount;
    this.feedback = feedback;
    this.logo = logo;
    this.logout = logout;
    this.privacy = privacy;
    this.record = record;
    this.recordIcon = recordIcon;
    this.statusBar = statusBar;
    this.userAgreement = userAgreement;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params come from parent, then adds the root by hand
    // only when asked. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a failed lookup reports exactly that view.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the constructor and reaching the
    // throw below. Lookups run in this fixed order and stop at the first missing view.
    missingId: {
      id = R.id.about_close;
      // A view found under the ID but of another type throws ClassCastException at this assignment
      // instead of taking the missing-view path.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.about_protocol_zx;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.about_protocol_feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.about_avatar;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.about_logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.about_protocol_privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.about_bottom_beian_layout;
      LinearLayout record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.about_bottom_tag;
      ImageView recordIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordIcon == null) {
        break missingId;
      }

      id = R.id.about_statusBar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.about_protocol_user;
      TextView userAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userAgreement == null) {
        break missingId;
      }

      id = R.id.about_version;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no field of the binding is null. The root
      // cast needs a LinearLayout root.
      return new ActivityAboutBinding((LinearLayout) rootView, back, deleteAccount, feedback, logo,
          logout, privacy, record, recordIcon, statusBar, userAgreement, versionText);
    }
    // getResourceName turns the numeric ID into its full resource name, so a missing about_version
    // is reported under that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
