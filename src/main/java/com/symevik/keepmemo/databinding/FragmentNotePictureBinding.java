/*
 * Gives a fragment typed, final references to the FrameLayout root and every required child of
 * R.layout.fragment_note_picture. Callers either pass an inflated tree to bind or call inflate.
 * inflate creates the tree without attaching it, optionally adds it to the parent, and then
 * delegates to bind. bind resolves each child by ID in one fixed sequence and stops at the first
 * absent one, turning that ID into an exception message. Only when every lookup succeeds does it
 * call the private constructor, so a holder never carries a null view.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.widget.DelParentView;

/**
 * Typed handles to the 46 views of R.layout.fragment_note_picture, under a FrameLayout root.
 * Several fields are named unlike their IDs, so the lookups in bind are the reference for which ID
 * feeds which field.
 */
public final class FragmentNotePictureBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to FrameLayout. It is exposed only through getRoot and
   * has no public field.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from R.id.note_picture_name, not from an ID named after the field.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView captionText;

  /**
   * photoImage and photoRow come from photo_btn_img and photo_btn. The thumbnail and preview pairs
   * below follow the same pattern, an ImageView from the _img ID and a LinearLayout from the plain
   * button ID.
   */
  @NonNull
  public final ImageView photoImage;

  @NonNull
  public final LinearLayout photoRow;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final LinearLayout thumbnailRow;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final LinearLayout previewRow;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout toolbarStart;

  @NonNull
  public final LinearLayout toolbarEnd;

  /**
   * Bound from R.id.note_list, the same ID name that FragmentNoteBinding stores as noteList. Each
   * lookup searches only under its own root, so the two layouts do not interfere.
   */
  @NonNull
  public final RecyclerView pictureList;

  /**
   * Bound from R.id.picture_layout.
   */
  @NonNull
  public final FrameLayout pictureFrame;

  /**
   * Typed as plain View, so any view class carrying divider_view satisfies the lookup. Callers
   * need a cast for anything beyond View methods. overlayView and brightOval are held the same
   * way.
   */
  @NonNull
  public final View dividerView;

  /**
   * Bound from R.id.camera_view but held as a FrameLayout, so the view with that ID must be a
   * FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout cameraFrame;

  @NonNull
  public final ImageView closeImage;

  /**
   * Bound from R.id.picture_view and typed as the app's DelParentView, so the view under that ID
   * must be that class or extend it.
   */
  @NonNull
  public final DelParentView deletableView;

  @NonNull
  public final FrameLayout loadingFrame;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final View overlayView;

  @NonNull
  public final RecyclerView tagList;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView wordCountText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Bound from R.id.picture_hint_text.
   */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Bound from R.id.discover_author_text.
   */
  @NonNull
  public final TextView authorText;

  @NonNull
  public final FrameLayout footerFrame;

  @NonNull
  public final FrameLayout shareFrame;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView favoriteText;

  @NonNull
  public final TextView moreText;

  /**
   * Bound from R.id.more_menu, while moreText above comes from more_text. The two are easy to
   * confuse when editing the layout.
   */
  @NonNull
  public final FrameLayout menuFrame;

  @NonNull
  public final TextView menuText;

  @NonNull
  public final SeekBar progressSeek;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final View brightOval;

  /**
   * Typed as android.widget.Switch, so the view under block_switch must be that class or a
   * subclass of it.
   */
  @NonNull
  public final Switch blockSwitch;

  @NonNull
  public final TextView savePicture;

  /**
   * The constructor is private, so instances exist only after bind has found every view.
   * Parameters arrive in the same order as the lookups in bind and are stored as given.
   */
  private FragmentNotePictureBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull EditText contentEdit, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView captionText, @NonNull ImageView photoImage, @NonNull LinearLayout photoRow,
      @NonNull ImageView thumbnailImage, @NonNull LinearLayout thumbnailRow,
      @NonNull ImageView previewImage, @NonNull LinearLayout previewRow, @NonNull TextView dateText,
      @NonNull LinearLayout toolbarStart, @NonNull LinearLayout toolbarEnd,
      @NonNull RecyclerView pictureList, @NonNull FrameLayout pictureFrame,
      @NonNull View dividerView, @NonNull FrameLayout cameraFrame, @NonNull ImageView closeImage,
      @NonNull DelParentView deletableView, @NonNull FrameLayout loadingFrame,
      @NonNull ProgressBar loadingBar, @NonNull View overlayView, @NonNull RecyclerView tagList,
      @NonNull TextView timeText, @NonNull TextView statusText, @NonNull TextView countText,
      @NonNull TextView wordCountText, @NonNull ConstraintLayout bottomLayout,
      @NonNull TextView hintText, @NonNull EditText titleEdit,
      @NonNull RelativeLayout headerLayout, @NonNull TextView authorText,
      @NonNull FrameLayout footerFrame, @NonNull FrameLayout shareFrame,
      @NonNull TextView shareText, @NonNull TextView likeText, @NonNull TextView commentText,
      @NonNull TextView favoriteText, @NonNull TextView moreText, @NonNull FrameLayout menuFrame,
      @NonNull TextView menuText, @NonNull SeekBar progressSeek, @NonNull TextView progressText,
      @NonNull View brightOval, @NonNull Switch blockSwitch, @NonNull TextView savePicture) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentEdit = contentEdit;
    this.contentLayout = contentLayout;
    this.captionText = captionText;
    this.photoImage = photoImage;
    this.photoRow = photoRow;
    this.thumbnailImage = thumbnailImage;
    this.thumbnailRow = thumbnailRow;
    this.previewImage = previewImage;
    this.previewRow = previewRow;
    this.dateText = dateText;
    this.toolbarStart = toolbarStart;
    this.toolbarEnd = toolbarEnd;
    this.pictureList = pictureList;
    this.pictureFrame = pictureFrame;
    this.dividerView = dividerView;
    this.cameraFrame = cameraFrame;
    this.closeImage = closeImage;
    this.deletableView = deletableView;
    this.loadingFrame = loadingFrame;
    this.loadingBar = loadingBar;
    this.overlayView = overlayView;
    this.tagList = tagList;
    this.timeText = timeText;
    this.statusText = statusText;
    this.countText = countText;
    this.wordCountText = wordCountText;
    this.bottomLayout = bottomLayout;
    this.hintText = hintText;
    this.titleEdit = titleEdit;
    this.headerLayout = headerLayout;
    this.authorText = authorText;
    this.footerFrame = footerFrame;
    this.shareFrame = shareFrame;
    this.shareText = shareText;
    this.likeText = likeText;
    this.commentText = commentText;
    this.favoriteText = favoriteText;
    this.moreText = moreText;
    this.menuFrame = menuFrame;
    this.menuText = menuText;
    this.progressSeek = progressSeek;
    this.progressText = progressText;
    this.brightOval = brightOval;
    this.blockSwitch = blockSwitch;
    this.savePicture = savePicture;
  }

  /**
   * Narrows the interface's View return type to FrameLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters, with attach false, so the returned view
    // is the inflated root and not the parent, which is what bind expects. When attachToParent is
    // true the root is added on the next line, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_note_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotePictureBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so after a break the exception names the first absent
    // view. With 46 required lookups, only one missing ID is reported per failure. Restoring it
    // may expose the next one in this order.
    missingId: {
      id = R.id.note_picture_name;
      // The variable's type selects the generic return type of findChildViewById. A view found
      // under this ID that is not a TextView throws ClassCastException at this assignment rather
      // than reaching the missing-view message. Every lookup below behaves the same way for its
      // own type.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_edit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.photo_btn_img;
      ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.photo_btn;
      LinearLayout photoRow = ViewBindings.findChildViewById(rootView, id);
      if (photoRow == null) {
        break missingId;
      }

      id = R.id.thumbnail_btn_img;
      ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.thumbnail_btn;
      LinearLayout thumbnailRow = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailRow == null) {
        break missingId;
      }

      id = R.id.preview_btn_img;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.preview_btn;
      LinearLayout previewRow = ViewBindings.findChildViewById(rootView, id);
      if (previewRow == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.toolbar_start;
      LinearLayout toolbarStart = ViewBindings.findChildViewById(rootView, id);
      if (toolbarStart == null) {
        break missingId;
      }

      id = R.id.toolbar_end;
      LinearLayout toolbarEnd = ViewBindings.findChildViewById(rootView, id);
      if (toolbarEnd == null) {
        break missingId;
      }

      id = R.id.note_list;
      // A note_list in this layout that is not a RecyclerView fails with ClassCastException here,
      // not with the missing-ID exception.
      RecyclerView pictureList = ViewBindings.findChildViewById(rootView, id);
      if (pictureList == null) {
        break missingId;
      }

      id = R.id.picture_layout;
      FrameLayout pictureFrame = ViewBindings.findChildViewById(rootView, id);
      if (pictureFrame == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.camera_view;
      FrameLayout cameraFrame = ViewBindings.findChildViewById(rootView, id);
      if (cameraFrame == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.picture_view;
      // Only a DelParentView, or a subclass, passes this assignment. Any other view class with
      // picture_view throws ClassCastException even though the ID exists.
      DelParentView deletableView = ViewBindings.findChildViewById(rootView, id);
      if (deletableView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingFrame = ViewBindings.findChildViewById(rootView, id);
      if (loadingFrame == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.tag_list;
      RecyclerView tagList = ViewBindings.findChildViewById(rootView, id);
      if (tagList == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.word_count_text;
      TextView wordCountText = ViewBindings.findChildViewById(rootView, id);
      if (wordCountText == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.picture_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.title_edit;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.discover_author_text;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      id = R.id.share_view;
      FrameLayout shareFrame = ViewBindings.findChildViewById(rootView, id);
      if (shareFrame == null) {
        break missingId;
      }

      id = R.id.share_text;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.like_text;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.favorite_text;
      TextView favoriteText = ViewBindings.findChildViewById(rootView, id);
      if (favoriteText == null) {
        break missingId;
      }

      id = R.id.more_text;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.more_menu;
      FrameLayout menuFrame = ViewBindings.findChildViewById(rootView, id);
      if (menuFrame == null) {
        break missingId;
      }

      id = R.id.menu_text;
      TextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      id = R.id.progress_seek;
      SeekBar progressSeek = ViewBindings.findChildViewById(rootView, id);
      if (progressSeek == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.bright_oval;
      // brightOval is typed as View, so this step can fail only when bright_oval is absent.
      View brightOval = ViewBindings.findChildViewById(rootView, id);
      if (brightOval == null) {
        break missingId;
      }

      id = R.id.block_switch;
      Switch blockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blockSwitch == null) {
        break missingId;
      }

      id = R.id.save_picture;
      // This is the last required lookup. Getting past it means all views were found and the
      // holder can be built.
      TextView savePicture = ViewBindings.findChildViewById(rootView, id);
      if (savePicture == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order exactly. Long runs share a type,
      // such as the TextViews from shareText to moreText, so a swap would still compile but bind
      // the wrong view to a field. The cast requires the view given to bind to be a FrameLayout.
      // Otherwise ClassCastException is thrown, but only after all lookups have already passed.
      return new FragmentNotePictureBinding((FrameLayout) rootView, titleText, contentEdit,
          contentLayout, captionText, photoImage, photoRow, thumbnailImage, thumbnailRow,
          previewImage, previewRow, dateText, toolbarStart, toolbarEnd, pictureList, pictureFrame,
          dividerView, cameraFrame, closeImage, deletableView, loadingFrame, loadingBar, overlayView,
          tagList, timeText, statusText, countText, wordCountText, bottomLayout, hintText,
          titleEdit, headerLayout, authorText, footerFrame, shareFrame, shareText, likeText,
          commentText, favoriteText, moreText, menuFrame, menuText, progressSeek, progressText,
          brightOval, blockSwitch, savePicture);
    }
    // getResourceName turns the integer ID back into its full name, of the form package:id/entry.
    // For example, if close_btn is absent the message ends in :id/close_btn. This call itself
    // throws Resources.NotFoundException if the ID is not known to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name. bind never
    // returns null, so callers need no null check on its result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
