/*
 * Gives the picture-note editor typed references to the views of the fragment_mine_picture layout,
 * so it can reach each view without repeated lookups. inflate builds the layout from a
 * LayoutInflater and hands its root to bind. bind resolves each required child by ID in a fixed
 * order, then either passes all of them to the private constructor or throws an exception naming
 * the first ID it could not find. Every field is final and set once, so a binding keeps pointing
 * at the same view instances for as long as it is held.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
 * Typed handles to the views of R.layout.fragment_mine_picture (the note editor of
 * KMinePictureFragment), under a FrameLayout root. The field names are the ones the editor uses;
 * the lookups in bind name the ID behind each field.
 */
public final class FragmentMinePictureBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout. bind casts the incoming view to FrameLayout before storing it, so a root of
   * another class fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound to pic_cont_layout.
   */
  @NonNull
  public final ConstraintLayout constraintLayout2;

  /**
   * Bound to note_memo_remote_backup and typed as the app's own DelParentView widget.
   */
  @NonNull
  public final DelParentView delParentView;

  /**
   * Typed as TextView, not EditText, despite its name, and bound to note_pic_finish. Only TextView
   * methods are available on it without a cast.
   */
  @NonNull
  public final TextView editText2;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final FrameLayout frameLayout4;

  @NonNull
  public final FrameLayout frameLayout5;

  /**
   * One of three LinearLayouts bound to the note_cont_type_*_layout IDs: pics here, none in
   * noneModeLayout and video in videoModeLayout. imageView, imageView2 and imageView3 hold the
   * matching note_cont_type_none, note_cont_type_pics and note_cont_type_video views.
   */
  @NonNull
  public final LinearLayout imageModeLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  /**
   * Bound to note_pic_cont, not to a note_cont_type_* ID like the three image views before it.
   */
  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final LinearLayout noneModeLayout;

  @NonNull
  public final EditText noteContInput;

  @NonNull
  public final EditText noteTitleInput;

  /**
   * Bound to note_pics_cont_layout. frameLayout holds the similarly named note_pic_cont_layout, so
   * the two are easy to swap by mistake.
   */
  @NonNull
  public final FrameLayout picPreviewLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound to note_pic_del_type_recyclerView, while recyclerView is bound to the ID that is
   * literally recyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView2;

  /**
   * Bound to pic_strength_speed_seek. Its companion label pic_strength_speed_tag is in textView15.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textView;

  /**
   * textView10 through textView14 are bound to pic_fun_chunse, pic_fun_lvjing, pic_fun_meibai,
   * pic_fun_mopi and pic_fun_shoulian, in that order. The numbers in the field names follow the
   * bind order, not the ID names.
   */
  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  /**
   * Bound to note_cont_limit. textView4, textView5 and textView8 hold note_pic_result,
   * note_pic_save and note_pics_tip.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final LinearLayout videoModeLayout;

  /**
   * Private and called only from bind, after bind has already checked each argument for null. The
   * constructor itself does no checking and just stores references.
   */
  private FragmentMinePictureBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout constraintLayout2, @NonNull DelParentView delParentView, @NonNull
      TextView editText2, @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2,
      @NonNull FrameLayout frameLayout3, @NonNull FrameLayout frameLayout4, @NonNull FrameLayout
      frameLayout5, @NonNull LinearLayout imageModeLayout, @NonNull ImageView imageView, @NonNull
      ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull
      LinearLayout noneModeLayout, @NonNull EditText noteContInput, @NonNull EditText
      noteTitleInput, @NonNull FrameLayout picPreviewLayout, @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView recyclerView2, @NonNull SeekBar seekBar, @NonNull TextView textView,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView14, @NonNull TextView textView15,
      @NonNull TextView textView2, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView8, @NonNull LinearLayout videoModeLayout) {
    this.rootView = rootView;
    this.constraintLayout2 = constraintLayout2;
    this.delParentView = delParentView;
    this.editText2 = editText2;
    this.frameLayout = frameLayout;
    this.frameLayout2 = frameLayout2;
    this.frameLayout3 = frameLayout3;
    this.frameLayout4 = frameLayout4;
    this.frameLayout5 = frameLayout5;
    this.imageModeLayout = imageModeLayout;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.noneModeLayout = noneModeLayout;
    this.noteContInput = noteContInput;
    this.noteTitleInput = noteTitleInput;
    this.picPreviewLayout = picPreviewLayout;
    this.recyclerView = recyclerView;
    this.recyclerView2 = recyclerView2;
    this.seekBar = seekBar;
    this.textView = textView;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView8 = textView8;
    this.videoModeLayout = videoModeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMinePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent but
    // return the layout's own root rather than parent, which is the view bind needs. Attaching is
    // then done by hand below.
    View root = inflater.inflate(R.layout.fragment_mine_picture, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any exception from bind reaches the caller. If bind throws after attaching, the view stays
    // attached to parent.
    return bind(root);
  }

  /**
   * Works on any already built view, not only one from inflate. It succeeds only if all 32 IDs are
   * found below rootView and rootView itself is a FrameLayout.
   */
  @NonNull
  public static FragmentMinePictureBinding bind(@NonNull View rootView) {
    // Assigned just before each lookup, so after a break it still holds the ID that failed. For
    // example, if note_pic_cont is absent, the lookups stop there, later IDs such as
    // note_cont_type_none_layout are never tried, and the error names note_pic_cont.
    int id;
    // Labeled block: any missing view breaks out to the throw after the block. Only the path where
    // every lookup succeeds returns from inside it.
    missingId: {
      id = R.id.pic_cont_layout;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the ID. The generic result is cast on assignment, so a view of a different class with this
      // ID fails here with ClassCastException rather than with the missing-ID message.
      ConstraintLayout constraintLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.note_memo_remote_backup;
      DelParentView delParentView = ViewBindings.findChildViewById(rootView, id);
      if (delParentView == null) {
        break missingId;
      }

      id = R.id.note_pic_finish;
      TextView editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.note_pic_cont_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.note_paster_video_add;
      FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout2 == null) {
        break missingId;
      }

      id = R.id.note_pic_cont_result_layout;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.note_video_cont;
      FrameLayout frameLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout4 == null) {
        break missingId;
      }

      id = R.id.note_video_cont_layout;
      FrameLayout frameLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout5 == null) {
        break missingId;
      }

      id = R.id.note_cont_type_pics_layout;
      LinearLayout imageModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageModeLayout == null) {
        break missingId;
      }

      id = R.id.note_cont_type_none;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.note_cont_type_pics;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.note_cont_type_video;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.note_pic_cont;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.note_cont_type_none_layout;
      LinearLayout noneModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (noneModeLayout == null) {
        break missingId;
      }

      id = R.id.note_cont_input;
      EditText noteContInput = ViewBindings.findChildViewById(rootView, id);
      if (noteContInput == null) {
        break missingId;
      }

      id = R.id.note_title_input;
      EditText noteTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (noteTitleInput == null) {
        break missingId;
      }

      id = R.id.note_pics_cont_layout;
      FrameLayout picPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.note_pic_del_type_recyclerView;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.pic_strength_speed_seek;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.del_note_pic_cont_close;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.pic_fun_chunse;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.pic_fun_lvjing;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.pic_fun_meibai;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.pic_fun_mopi;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.pic_fun_shoulian;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.pic_strength_speed_tag;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.note_cont_limit;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.note_pic_result;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.note_pic_save;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.note_pics_tip;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.note_cont_type_video_layout;
      LinearLayout videoModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoModeLayout == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded. The constructor arguments must keep the same
      // order as its parameters, because several neighbours share a type and a swap would still
      // compile.
      return new FragmentMinePictureBinding((FrameLayout) rootView,
          constraintLayout2, delParentView, editText2, frameLayout, frameLayout2, frameLayout3,
          frameLayout4, frameLayout5, imageModeLayout, imageView, imageView2, imageView3,
          imageView4, noneModeLayout, noteContInput, noteTitleInput, picPreviewLayout, recyclerView,
          recyclerView2, seekBar, textView, textView10, textView11, textView12, textView13,
          textView14, textView15, textView2, textView4, textView5, textView8, videoModeLayout);
    }
    // getResourceName turns the integer ID into its full package:type/entry form for the message.
    // This ID came from R, so the name lookup has a real entry to find.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially filled binding is ever returned. Each failed lookup ends here, as a
    // NullPointerException rather than a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
