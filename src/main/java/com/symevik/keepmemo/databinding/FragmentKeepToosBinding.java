/*
 * Exposes the tool tiles of the fragment_keep_toos layout as 26 TextView fields. inflate builds
 * the tree and passes it to bind, which casts the root to ConstraintLayout. The constructor then
 * fills every field straight from findViewById on that root instead of using a labeled lookup
 * block. Field names often differ from the ids they read, so the id, not the field name, ties a
 * field to its tile.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.symevik.keepmemo.R;

/**
 * Binding for fragment_keep_toos: the tools grid, one tile per tool (KeepToolsFragment).
 */
public final class FragmentKeepToosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView timeReported;

  @NonNull
  public final TextView preventAddiction;

  @NonNull
  public final TextView keepMemo;

  @NonNull
  public final TextView sudoku;

  @NonNull
  public final TextView calculator;

  @NonNull
  public final TextView wordSplit;

  @NonNull
  public final TextView imageCrop;

  @NonNull
  public final TextView imageCompress;

  @NonNull
  public final TextView pictureBeauty;

  @NonNull
  public final TextView pictureQuality;

  @NonNull
  public final TextView imageInpaint;

  @NonNull
  public final TextView imageMultiLocal;

  @NonNull
  public final TextView imageTransition;

  @NonNull
  public final TextView pictureFilters;

  @NonNull
  public final TextView videoCrop;

  @NonNull
  public final TextView videoEffects;

  @NonNull
  public final TextView videoPictureQuality;

  @NonNull
  public final TextView videoCompress;

  @NonNull
  public final TextView videoToGif;

  @NonNull
  public final TextView videoWebp;

  @NonNull
  public final TextView videoMultiLocal;

  @NonNull
  public final TextView videoStack;

  @NonNull
  public final TextView videoTransition;

  @NonNull
  public final TextView wallpaper;

  @NonNull
  public final TextView imageWallpaper;

  @NonNull
  public final TextView pictureAdjustment;

  private FragmentKeepToosBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    // findViewById infers its type from the field, so a view of another class under this id fails
    // with ClassCastException on assignment. timeReported reads the mine_tool_call_time tile.
    timeReported = rootView.findViewById(R.id.mine_tool_call_time);
    preventAddiction = rootView.findViewById(R.id.mine_tool_prevent_addiction);
    // keepMemo is looked up by mine_tool_schedule, not by an id that carries its name.
    keepMemo = rootView.findViewById(R.id.mine_tool_schedule);
    sudoku = rootView.findViewById(R.id.mine_tool_sudoku);
    calculator = rootView.findViewById(R.id.mine_tool_calculator);
    wordSplit = rootView.findViewById(R.id.mine_tool_word_split);
    imageCrop = rootView.findViewById(R.id.mine_tool_image_crop);
    imageCompress = rootView.findViewById(R.id.mine_tool_image_compress);
    // pictureBeauty and pictureQuality read the change_beauty and change_quality ids.
    pictureBeauty = rootView.findViewById(R.id.mine_tool_change_beauty);
    pictureQuality = rootView.findViewById(R.id.mine_tool_change_quality);
    imageInpaint = rootView.findViewById(R.id.mine_tool_image_inpaint);
    // imageMultiLocal reads mine_tool_image_joint, while the video form of that id,
    // mine_tool_video_joint, feeds videoStack below; videoMultiLocal reads mine_tool_video_merge
    // instead.
    imageMultiLocal = rootView.findViewById(R.id.mine_tool_image_joint);
    // Both transition fields, image and video, read the xfade ids.
    imageTransition = rootView.findViewById(R.id.mine_tool_image_xfade);
    pictureFilters = rootView.findViewById(R.id.mine_tool_image_filter);
    videoCrop = rootView.findViewById(R.id.mine_tool_video_crop);
    videoEffects = rootView.findViewById(R.id.mine_tool_video_effects);
    videoPictureQuality = rootView.findViewById(R.id.mine_tool_video_picture_quality);
    videoCompress = rootView.findViewById(R.id.mine_tool_video_compress);
    videoToGif = rootView.findViewById(R.id.mine_tool_video_gif);
    videoWebp = rootView.findViewById(R.id.mine_tool_video_webp);
    videoMultiLocal = rootView.findViewById(R.id.mine_tool_video_merge);
    videoStack = rootView.findViewById(R.id.mine_tool_video_joint);
    videoTransition = rootView.findViewById(R.id.mine_tool_video_xfade);
    // wallpaper reads the video wallpaper tile and imageWallpaper the picture one;
    // pictureAdjustment reads mine_tool_pic_man.
    wallpaper = rootView.findViewById(R.id.mine_tool_video_wallpaper);
    imageWallpaper = rootView.findViewById(R.id.mine_tool_pic_wallpaper);
    pictureAdjustment = rootView.findViewById(R.id.mine_tool_pic_man);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeepToosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_keep_toos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeepToosBinding bind(@NonNull View rootView) {
    // bind does no view lookups of its own; it requires the root to be a ConstraintLayout and
    // leaves the rest to the constructor.
    return new FragmentKeepToosBinding((ConstraintLayout) rootView);
  }
}
