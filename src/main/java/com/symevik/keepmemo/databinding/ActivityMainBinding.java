/*
 * Binds activity_main, whose root is a FrameLayout rather than a LinearLayout, so getRoot and the
 * final cast use that type. The layout holds a status-bar spacer, three tab TextViews and a
 * preview overlay. The overlay is made of FrameLayouts for the outer layer, the image wrapper and
 * the video container, plus an ImageView and two TextView actions. inflate creates the tree and
 * calls bind, which looks up the ten ids in a fixed order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

/**
 * Binding for activity_main: the status bar spacer; the memo, AI and mine tabs; the preview
 * overlay with the image wrapper holding the image, the video container, close and share.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Typed FrameLayout; bind throws ClassCastException if the top element of activity_main is any
   * other class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View mainStatusBar;

  @NonNull
  public final TextView mainTabAccount;

  @NonNull
  public final TextView mainTabAi;

  @NonNull
  public final TextView mainTabMine;

  @NonNull
  public final ImageView mainPreviewImage;

  @NonNull
  public final TextView mainPreviewClear;

  /**
   * mainPreviewImageLayout, mainPreviewVideo and mainPreviewLayout are all FrameLayouts, so
   * swapping two of their ids in the layout would still bind without error; only the ids tell them
   * apart.
   */
  @NonNull
  public final FrameLayout mainPreviewImageLayout;

  @NonNull
  public final TextView mainPreviewShare;

  @NonNull
  public final FrameLayout mainPreviewVideo;

  @NonNull
  public final FrameLayout mainPreviewLayout;

  /**
   * The parameters include five TextViews and three FrameLayouts, so this order and the argument
   * order in bind's return must stay aligned; the compiler cannot catch two same-typed arguments
   * being swapped.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull View mainStatusBar,
      @NonNull TextView mainTabAccount, @NonNull TextView mainTabAi, @NonNull TextView mainTabMine,
      @NonNull ImageView mainPreviewImage, @NonNull TextView mainPreviewClear,
      @NonNull FrameLayout mainPreviewImageLayout, @NonNull TextView mainPreviewShare,
      @NonNull FrameLayout mainPreviewVideo, @NonNull FrameLayout mainPreviewLayout) {
    this.rootView = rootView;
    this.mainStatusBar = mainStatusBar;
    this.mainTabAccount = mainTabAccount;
    this.mainTabAi = mainTabAi;
    this.mainTabMine = mainTabMine;
    this.mainPreviewImage = mainPreviewImage;
    this.mainPreviewClear = mainPreviewClear;
    this.mainPreviewImageLayout = mainPreviewImageLayout;
    this.mainPreviewShare = mainPreviewShare;
    this.mainPreviewVideo = mainPreviewVideo;
    this.mainPreviewLayout = mainPreviewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is returned; a true attachToParent
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the shared throw with id still set to the id that was not
    // found.
    missingId: {
      id = R.id.main_statusBar;
      View mainStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (mainStatusBar == null) {
        break missingId;
      }
      id = R.id.main_tab_account;
      TextView mainTabAccount = ViewBindings.findChildViewById(rootView, id);
      if (mainTabAccount == null) {
        break missingId;
      }
      id = R.id.main_tab_ai;
      TextView mainTabAi = ViewBindings.findChildViewById(rootView, id);
      if (mainTabAi == null) {
        break missingId;
      }
      id = R.id.main_tab_mine;
      TextView mainTabMine = ViewBindings.findChildViewById(rootView, id);
      if (mainTabMine == null) {
        break missingId;
      }
      // mainPreviewImage is looked up before its wrapper mainPreviewImageLayout; this order only
      // decides which id is reported when several are missing.
      id = R.id.main_preview_image;
      ImageView mainPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (mainPreviewImage == null) {
        break missingId;
      }
      id = R.id.main_preview_clear;
      TextView mainPreviewClear = ViewBindings.findChildViewById(rootView, id);
      if (mainPreviewClear == null) {
        break missingId;
      }
      id = R.id.main_preview_image_layout;
      FrameLayout mainPreviewImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainPreviewImageLayout == null) {
        break missingId;
      }
      id = R.id.main_preview_share;
      TextView mainPreviewShare = ViewBindings.findChildViewById(rootView, id);
      if (mainPreviewShare == null) {
        break missingId;
      }
      id = R.id.main_preview_video;
      FrameLayout mainPreviewVideo = ViewBindings.findChildViewById(rootView, id);
      if (mainPreviewVideo == null) {
        break missingId;
      }
      id = R.id.main_preview_layout;
      FrameLayout mainPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainPreviewLayout == null) {
        break missingId;
      }
      // Reached only when all ten views exist; the FrameLayout cast is checked last.
      return new ActivityMainBinding((FrameLayout) rootView, mainStatusBar, mainTabAccount,
          mainTabAi, mainTabMine, mainPreviewImage, mainPreviewClear, mainPreviewImageLayout,
          mainPreviewShare, mainPreviewVideo, mainPreviewLayout);
    }
    // The numeric id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
