/*
 * Binds fragment_ai_audio_record, whose root is a ScrollView. All lookups happen inside the
 * private constructor through the helper find rather than in bind. inflate creates the tree and
 * calls bind, which casts the root and constructs the binding. Each find call either returns the
 * typed view or throws a NullPointerException naming the id, so construction fails as a whole on
 * the first absent view. Only the three-argument inflate exists, so callers must supply the parent
 * and the attach flag.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

/**
 * Typed handles to the views of R.layout.fragment_ai_audio_record (speech to text): languages,
 * recording controls and the result box.
 */
public final class FragmentAiAudioRecordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvConvert;

  @NonNull
  public final LinearLayout layoutResult;

  @NonNull
  public final EditText etResult;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvReset;

  /**
   * Lookups run in field order, so the first missing id is the one reported; if tv_convert and
   * et_result are both absent, the message names tv_convert.
   */
  private FragmentAiAudioRecordBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.rvLanguage = find(rootView, R.id.rv_language);
    this.chronometer = find(rootView, R.id.chronometer);
    this.tvRecord = find(rootView, R.id.tv_record);
    this.ivPlay = find(rootView, R.id.iv_play);
    this.tvConvert = find(rootView, R.id.tv_convert);
    this.layoutResult = find(rootView, R.id.layout_result);
    this.etResult = find(rootView, R.id.et_result);
    this.tvMore = find(rootView, R.id.tv_more);
    this.tvEdit = find(rootView, R.id.tv_edit);
    this.tvCopy = find(rootView, R.id.tv_copy);
    this.tvReset = find(rootView, R.id.tv_reset);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ScrollView root is returned rather than the parent; a true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_ai_audio_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiAudioRecordBinding bind(@NonNull View rootView) {
    // The ScrollView cast happens before any lookup, so a wrong root type fails with
    // ClassCastException even when every id is present.
    return new FragmentAiAudioRecordBinding((ScrollView) rootView);
  }

  /**
   * T is inferred from the field being assigned and checked only at that assignment, so an id that
   * points at a different widget class gives a ClassCastException rather than the missing-view
   * message.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
