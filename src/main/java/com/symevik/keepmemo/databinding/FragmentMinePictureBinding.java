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
 * Binds the views of the fragment_mine_picture layout. The root is a FrameLayout, and each field
 * below refers to a view inside it. Every field is set exactly once, by the private constructor,
 * and bind() calls that constructor only after every lookup has succeeded. So no field is ever
 * null, and a caller cannot create an instance with only some views present.
 */
public final class FragmentMinePictureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nextPicVideoText;

  @NonNull
  public final EditText picContentEdit;

  @NonNull
  public final ConstraintLayout picEditView;

  @NonNull
  public final TextView picNextView;

  @NonNull
  public final ImageView picOrEditBack;

  @NonNull
  public final LinearLayout picOrEditHandWriteLayout;

  @NonNull
  public final ImageView picOrEditHandWriteView;

  @NonNull
  public final LinearLayout picOrEditInputTextLayout;

  @NonNull
  public final ImageView picOrEditInputTextView;

  @NonNull
  public final LinearLayout picOrEditPenLayout;

  @NonNull
  public final TextView picOrEditSave;

  @NonNull
  public final LinearLayout picOrEditSaveLayout;

  @NonNull
  public final LinearLayout picOrEditSelectColorLayout;

  @NonNull
  public final RecyclerView picOrEditSelectColorView;

  @NonNull
  public final FrameLayout picOrEditSignatureLayout;

  @NonNull
  public final View picOrEditSignatureView;

  @NonNull
  public final FrameLayout picOrVideoLayout;

  @NonNull
  public final ImageView picOrVideoView;

  @NonNull
  public final DelParentView signatureDelView;

  @NonNull
  public final FrameLayout signatureLayout;

  @NonNull
  public final ProgressBar signatureProgressBar;

  @NonNull
  public final View signatureSpaceView;

  @NonNull
  public final RecyclerView taskRemindMusicList;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView28;

  @NonNull
  public final ConstraintLayout textView29;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final EditText textView31;

  @NonNull
  public final RelativeLayout textView32;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final FrameLayout textView34;

  @NonNull
  public final FrameLayout textView35;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final FrameLayout textView51;

  @NonNull
  public final TextView textView52;

  @NonNull
  public final SeekBar textView53;

  @NonNull
  public final TextView textView54;

  /**
   * Private, so the only way to build an instance is through bind() or inflate(). Arguments are
   * stored exactly as passed, and the order must match the call at the end of bind(). Many
   * neighbouring parameters share a type (for example the TextViews), so swapping two of them
   * still compiles but wires a field to the wrong view.
   */
  private FragmentMinePictureBinding(@NonNull FrameLayout rootView,
      @NonNull TextView nextPicVideoText, @NonNull EditText picContentEdit,
      @NonNull ConstraintLayout picEditView, @NonNull TextView picNextView,
      @NonNull ImageView picOrEditBack, @NonNull LinearLayout picOrEditHandWriteLayout,
      @NonNull ImageView picOrEditHandWriteView, @NonNull LinearLayout picOrEditInputTextLayout,
      @NonNull ImageView picOrEditInputTextView, @NonNull LinearLayout picOrEditPenLayout,
      @NonNull TextView picOrEditSave, @NonNull LinearLayout picOrEditSaveLayout,
      @NonNull LinearLayout picOrEditSelectColorLayout,
      @NonNull RecyclerView picOrEditSelectColorView,
      @NonNull FrameLayout picOrEditSignatureLayout, @NonNull View picOrEditSignatureView,
      @NonNull FrameLayout picOrVideoLayout, @NonNull ImageView picOrVideoView,
      @NonNull DelParentView signatureDelView, @NonNull FrameLayout signatureLayout,
      @NonNull ProgressBar signatureProgressBar, @NonNull View signatureSpaceView,
      @NonNull RecyclerView taskRemindMusicList, @NonNull TextView textView18,
      @NonNull TextView textView19, @NonNull TextView textView20, @NonNull TextView textView28,
      @NonNull ConstraintLayout textView29, @NonNull TextView textView30,
      @NonNull EditText textView31, @NonNull RelativeLayout textView32,
      @NonNull TextView textView33, @NonNull FrameLayout textView34,
      @NonNull FrameLayout textView35, @NonNull TextView textView36, @NonNull TextView textView37,
      @NonNull TextView textView38, @NonNull TextView textView39, @NonNull TextView textView40,
      @NonNull FrameLayout textView51, @NonNull TextView textView52, @NonNull SeekBar textView53,
      @NonNull TextView textView54) {
    this.rootView = rootView;
    this.nextPicVideoText = nextPicVideoText;
    this.picContentEdit = picContentEdit;
    this.picEditView = picEditView;
    this.picNextView = picNextView;
    this.picOrEditBack = picOrEditBack;
    this.picOrEditHandWriteLayout = picOrEditHandWriteLayout;
    this.picOrEditHandWriteView = picOrEditHandWriteView;
    this.picOrEditInputTextLayout = picOrEditInputTextLayout;
    this.picOrEditInputTextView = picOrEditInputTextView;
    this.picOrEditPenLayout = picOrEditPenLayout;
    this.picOrEditSave = picOrEditSave;
    this.picOrEditSaveLayout = picOrEditSaveLayout;
    this.picOrEditSelectColorLayout = picOrEditSelectColorLayout;
    this.picOrEditSelectColorView = picOrEditSelectColorView;
    this.picOrEditSignatureLayout = picOrEditSignatureLayout;
    this.picOrEditSignatureView = picOrEditSignatureView;
    this.picOrVideoLayout = picOrVideoLayout;
    this.picOrVideoView = picOrVideoView;
    this.signatureDelView = signatureDelView;
    this.signatureLayout = signatureLayout;
    this.signatureProgressBar = signatureProgressBar;
    this.signatureSpaceView = signatureSpaceView;
    this.taskRemindMusicList = taskRemindMusicList;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView28 = textView28;
    this.textView29 = textView29;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView33 = textView33;
    this.textView34 = textView34;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.textView38 = textView38;
    this.textView39 = textView39;
    this.textView40 = textView40;
    this.textView51 = textView51;
    this.textView52 = textView52;
    this.textView53 = textView53;
    this.textView54 = textView54;
  }

  /**
   * Returns the same view that was given to bind(). After inflate(), that is the freshly inflated
   * layout root, and it is attached to parent only when attachToParent was true.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent = true needs a non-null parent, because parent.addView is then called on it.
   * With attachToParent = false, parent may be null. It is then used only as the inflater's
   * parent, and nothing is attached.
   */
  @NonNull
  public static FragmentMinePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true. A non-null parent still
    // lets the inflater build layout params for the root, and the explicit addView below then does
    // the attaching. The value returned here is therefore the layout root itself, not the parent,
    // which is what bind() requires.
    View root = inflater.inflate(R.layout.fragment_mine_picture, parent, false);
    if (attachToParent) {
      // The view is attached before bind() runs. If bind() then throws because a child is missing,
      // the root stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be the root of fragment_mine_picture, or any FrameLayout holding
   * descendants with all of the ids below. Failure cases: a missing id throws
   * NullPointerException; a matching id on a view of another class throws ClassCastException at
   * that assignment; a root that is not a FrameLayout fails the cast at the end.
   */
  @NonNull
  public static FragmentMinePictureBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its id.
    int id;
    // id always holds the id tried last, so when the block is left early, the code after it
    // reports exactly the lookup that failed. If several views are missing, only the first in this
    // order is named. Reordering these steps changes which id a broken layout reports.
    missingId: {
      id = R.id.next_pic_video_text;
      // The search covers the descendants of rootView, not rootView itself. An id set on the root
      // view will not be found by these lookups.
      TextView nextPicVideoText = ViewBindings.findChildViewById(rootView, id);
      if (nextPicVideoText == null) {
        break missingId;
      }

      id = R.id.pic_content_edit;
      EditText picContentEdit = ViewBindings.findChildViewById(rootView, id);
      if (picContentEdit == null) {
        break missingId;
      }

      id = R.id.pic_edit_view;
      ConstraintLayout picEditView = ViewBindings.findChildViewById(rootView, id);
      if (picEditView == null) {
        break missingId;
      }

      id = R.id.pic_next_view;
      TextView picNextView = ViewBindings.findChildViewById(rootView, id);
      if (picNextView == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_back;
      ImageView picOrEditBack = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditBack == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_hand_write_layout;
      LinearLayout picOrEditHandWriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditHandWriteLayout == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_hand_write_view;
      ImageView picOrEditHandWriteView = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditHandWriteView == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_input_text_layout;
      LinearLayout picOrEditInputTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditInputTextLayout == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_input_text_view;
      ImageView picOrEditInputTextView = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditInputTextView == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_pen_layout;
      LinearLayout picOrEditPenLayout = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditPenLayout == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_save;
      TextView picOrEditSave = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditSave == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_save_layout;
      LinearLayout picOrEditSaveLayout = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditSaveLayout == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_select_color_layout;
      LinearLayout picOrEditSelectColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditSelectColorLayout == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_select_color_view;
      RecyclerView picOrEditSelectColorView = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditSelectColorView == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_signature_layout;
      FrameLayout picOrEditSignatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditSignatureLayout == null) {
        break missingId;
      }

      id = R.id.pic_or_edit_signature_view;
      View picOrEditSignatureView = ViewBindings.findChildViewById(rootView, id);
      if (picOrEditSignatureView == null) {
        break missingId;
      }

      id = R.id.pic_or_video_layout;
      FrameLayout picOrVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (picOrVideoLayout == null) {
        break missingId;
      }

      id = R.id.pic_or_video_view;
      ImageView picOrVideoView = ViewBindings.findChildViewById(rootView, id);
      if (picOrVideoView == null) {
        break missingId;
      }

      id = R.id.signature_del_view;
      // The result is assigned to the declared field type. If the view carrying this id is a
      // different class, the assignment throws ClassCastException rather than taking the
      // missing-view path.
      DelParentView signatureDelView = ViewBindings.findChildViewById(rootView, id);
      if (signatureDelView == null) {
        break missingId;
      }

      id = R.id.signature_layout;
      FrameLayout signatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureLayout == null) {
        break missingId;
      }

      id = R.id.signature_progressBar;
      ProgressBar signatureProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (signatureProgressBar == null) {
        break missingId;
      }

      id = R.id.signature_space_view;
      View signatureSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (signatureSpaceView == null) {
        break missingId;
      }

      id = R.id.task_remind_music_list;
      RecyclerView taskRemindMusicList = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindMusicList == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView28;
      TextView textView28 = ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = R.id.textView29;
      ConstraintLayout textView29 = ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = R.id.textView31;
      EditText textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView32;
      RelativeLayout textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = R.id.textView33;
      TextView textView33 = ViewBindings.findChildViewById(rootView, id);
      if (textView33 == null) {
        break missingId;
      }

      id = R.id.textView34;
      FrameLayout textView34 = ViewBindings.findChildViewById(rootView, id);
      if (textView34 == null) {
        break missingId;
      }

      id = R.id.textView35;
      FrameLayout textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView36;
      TextView textView36 = ViewBindings.findChildViewById(rootView, id);
      if (textView36 == null) {
        break missingId;
      }

      id = R.id.textView37;
      TextView textView37 = ViewBindings.findChildViewById(rootView, id);
      if (textView37 == null) {
        break missingId;
      }

      id = R.id.textView38;
      TextView textView38 = ViewBindings.findChildViewById(rootView, id);
      if (textView38 == null) {
        break missingId;
      }

      id = R.id.textView39;
      TextView textView39 = ViewBindings.findChildViewById(rootView, id);
      if (textView39 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textView51;
      FrameLayout textView51 = ViewBindings.findChildViewById(rootView, id);
      if (textView51 == null) {
        break missingId;
      }

      id = R.id.textView52;
      TextView textView52 = ViewBindings.findChildViewById(rootView, id);
      if (textView52 == null) {
        break missingId;
      }

      id = R.id.textView53;
      SeekBar textView53 = ViewBindings.findChildViewById(rootView, id);
      if (textView53 == null) {
        break missingId;
      }

      id = R.id.textView54;
      TextView textView54 = ViewBindings.findChildViewById(rootView, id);
      if (textView54 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast to FrameLayout is checked
      // last, so a wrong root type surfaces only for a layout that otherwise has all of its ids.
      return new FragmentMinePictureBinding((FrameLayout) rootView, nextPicVideoText, picContentEdit,
          picEditView, picNextView, picOrEditBack, picOrEditHandWriteLayout, picOrEditHandWriteView,
          picOrEditInputTextLayout, picOrEditInputTextView, picOrEditPenLayout, picOrEditSave,
          picOrEditSaveLayout, picOrEditSelectColorLayout, picOrEditSelectColorView,
          picOrEditSignatureLayout, picOrEditSignatureView, picOrVideoLayout, picOrVideoView,
          signatureDelView, signatureLayout, signatureProgressBar, signatureSpaceView,
          taskRemindMusicList, textView18, textView19, textView20, textView28, textView29,
          textView30, textView31, textView32, textView33, textView34, textView35, textView36,
          textView37, textView38, textView39, textView40, textView51, textView52, textView53,
          textView54);
    }
    // Converts the numeric id into its full resource name, such as
    // "com.symevik.keepmemo:id/next_pic_video_text", so the message names the view that is
    // missing rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as NullPointerException, not as a checked exception, so callers of
    // bind() and inflate() get no compile-time signal for it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
