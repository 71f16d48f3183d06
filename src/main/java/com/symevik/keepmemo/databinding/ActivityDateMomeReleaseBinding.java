/*
 * Gives an activity final, typed references to the views of activity_date_mome_release, so it can
 * use them without repeated lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind resolves each required id in a fixed sequence. If every view is found, it
 * creates the binding through the private constructor; otherwise it throws a NullPointerException
 * naming the first id that was not found. Fields never change after construction, and getRoot
 * returns the LinearLayout to hand to setContentView or to a parent.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

/** Binding for R.layout.activity_date_mome_release: a new memo with its time and sound. */
public final class ActivityDateMomeReleaseBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind accepts any widget class for date_mome_release_statusBar as long
   * as the id is present.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout recordTab;

  @NonNull
  public final ImageView ivRecordCheck;

  @NonNull
  public final LinearLayout localTab;

  @NonNull
  public final ImageView ivLocalCheck;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final TextView btnPickAudio;

  @NonNull
  public final TextView recordTip;

  /**
   * The binding only holds the Chronometer; setting its base, starting and stopping it are left to
   * the caller.
   */
  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView btnSave;

  /**
   * Private so that only bind can create an instance, which guarantees every field was found and
   * is non-null; the parameters follow the same order as the lookups in bind.
   */
  private ActivityDateMomeReleaseBinding(@NonNull LinearLayout rootView,
      @NonNull View statusBarView,
      @NonNull TextView btnBack,
      @NonNull EditText etTitle,
      @NonNull EditText etContent,
      @NonNull TextView tvTime,
      @NonNull LinearLayout recordTab,
      @NonNull ImageView ivRecordCheck,
      @NonNull LinearLayout localTab,
      @NonNull ImageView ivLocalCheck,
      @NonNull ImageView ivRecord,
      @NonNull TextView btnPickAudio,
      @NonNull TextView recordTip,
      @NonNull Chronometer chronometer,
      @NonNull ImageView ivPlay,
      @NonNull TextView btnSave) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.btnBack = btnBack;
    this.etTitle = etTitle;
    this.etContent = etContent;
    this.tvTime = tvTime;
    this.recordTab = recordTab;
    this.ivRecordCheck = ivRecordCheck;
    this.localTab = localTab;
    this.ivLocalCheck = ivLocalCheck;
    this.ivRecord = ivRecord;
    this.btnPickAudio = btnPickAudio;
    this.recordTip = recordTip;
    this.chronometer = chronometer;
    this.ivPlay = ivPlay;
    this.btnSave = btnSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_* attributes on the layout's root element are not turned into
   * LayoutParams; this suits setContentView, where the window supplies them.
   */
  @NonNull
  public static ActivityDateMomeReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDateMomeReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater would otherwise return the parent
    // instead of the layout's own root; passing parent still lets it build LayoutParams from the
    // root's layout attributes.
    View root = inflater.inflate(R.layout.activity_date_mome_release, parent, false);
    // Attaching is done by hand afterwards, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDateMomeReleaseBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup just failed, and the throw below can name it.
    int id;
    // Each step assigns id and then breaks out on null, in a fixed order, so when several views
    // are absent only the first in this sequence is reported; for example, if both
    // date_mome_release_title and date_mome_release_submit are missing, the message names the
    // title.
    missingId: {
      id = R.id.date_mome_release_statusBar;
      // findChildViewById searches the children of rootView for the id; the root itself is never
      // taken as a match.
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }
      id = R.id.date_mome_release_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.date_mome_release_title;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }
      id = R.id.date_mome_release_cont;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }
      id = R.id.date_mome_release_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }
      id = R.id.mome_release_music_record_layout;
      LinearLayout recordTab = ViewBindings.findChildViewById(rootView, id);
      if (recordTab == null) {
        break missingId;
      }
      id = R.id.mome_release_music_record;
      ImageView ivRecordCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordCheck == null) {
        break missingId;
      }
      id = R.id.mome_release_music_local_layout;
      LinearLayout localTab = ViewBindings.findChildViewById(rootView, id);
      if (localTab == null) {
        break missingId;
      }
      id = R.id.mome_release_music_local;
      ImageView ivLocalCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalCheck == null) {
        break missingId;
      }
      id = R.id.mome_release_music_recording;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }
      id = R.id.mome_music_local;
      TextView btnPickAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnPickAudio == null) {
        break missingId;
      }
      id = R.id.mome_release_music_recording_tag;
      TextView recordTip = ViewBindings.findChildViewById(rootView, id);
      if (recordTip == null) {
        break missingId;
      }
      id = R.id.mome_release_music_time;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }
      id = R.id.mome_release_music_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }
      id = R.id.date_mome_release_submit;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }
      // Reached only after all fifteen lookups succeed; the cast assumes the layout's top element
      // is a LinearLayout and throws ClassCastException otherwise.
      return new ActivityDateMomeReleaseBinding((LinearLayout) rootView, statusBarView, btnBack,
          etTitle, etContent, tvTime, recordTab, ivRecordCheck, localTab, ivLocalCheck, ivRecord,
          btnPickAudio, recordTip, chronometer, ivPlay, btnSave);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, so
    // the message shows something like id/date_mome_release_time rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: one missing view fails the whole bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
