/*
 * Wraps the views of R.layout.activity_word_serch_result in typed fields. inflate builds the tree
 * and hands its root to bind. bind looks up seven required children by ID in a fixed order and
 * only then calls the private constructor. The first missing ID stops the search and is named in a
 * NullPointerException. The fields are final, and getRoot returns the ConstraintLayout at the top
 * of the tree.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityWordSerchResultBinding implements ViewBinding {
  /**
   * bind casts the root view to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.aq_result_ad_layout.
   */
  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Bound from R.id.main_view, and secondDivider from red_question_result_statusBar; both are
   * plain View.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  /**
   * Bound from R.id.word_char_back; searchInput comes from word_char_cont.
   */
  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final EditText searchInput;

  /**
   * Bound from R.id.word_char_recyclerView.
   */
  @NonNull
  public final RecyclerView resultList;

  /**
   * Bound from R.id.word_char_serch and declared as a TextView.
   */
  @NonNull
  public final TextView emptyLabel;

  private ActivityWordSerchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull ImageView searchIcon, @NonNull EditText searchInput,
      @NonNull RecyclerView resultList, @NonNull TextView emptyLabel) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.searchIcon = searchIcon;
    this.searchInput = searchInput;
    this.resultList = resultList;
    this.emptyLabel = emptyLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWordSerchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWordSerchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's root, which bind needs; attaching to
    // the parent is done separately afterward.
    View root = inflater.inflate(R.layout.activity_word_serch_result, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWordSerchResultBinding bind(@NonNull View rootView) {
    // Keeps the current lookup's ID, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.aq_result_ad_layout;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.main_view;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.red_question_result_statusBar;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.word_char_back;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.word_char_cont;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.word_char_recyclerView;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.word_char_serch;
      TextView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view; a root that is not a ConstraintLayout
      // throws ClassCastException on the cast.
      return new ActivityWordSerchResultBinding((ConstraintLayout) rootView, contentFrame,
          firstDivider, secondDivider, searchIcon, searchInput, resultList, emptyLabel);
    }
    // For example, a missing word_char_cont gives a message ending in id/word_char_cont.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
