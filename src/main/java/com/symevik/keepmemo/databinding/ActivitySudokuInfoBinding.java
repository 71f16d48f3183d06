/*
 * Binds the activity_sudoku_info layout, a LinearLayout root, to twenty-eight required child
 * views: nine RecyclerViews, nine LinearLayout groups, four FrameLayouts, four TextViews, an
 * ImageView and a plain View. Callers either inflate the layout through an overload that hands the
 * root to bind, or call bind on a root they already hold. bind resolves each id in a fixed order
 * and passes the views positionally to the private constructor. The constructor stores them under
 * field names that differ from both the ids and its own parameter names. A missing id ends in a
 * NullPointerException that names it.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;

public final class ActivitySudokuInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view with id date_sudoku_release_statusBar. It is looked up as a plain View, so any
   * view type carrying that id binds.
   */
  @NonNull
  public final View separatorView;

  /**
   * Holds the FrameLayout with id sudoku_ad, which arrives through the constructor parameter named
   * bottomBar.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Holds sudoku_ad_native_close, while subtitleText holds sudoku_clues. Both must be TextViews,
   * or bind throws ClassCastException at their lookup.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView iconImage;

  /**
   * layoutGroup2 and layoutGroup3 hold linearLayout_1 and linearLayout_2. layoutGroup4 to
   * layoutGroup9 hold numberGroupLayout_1 to numberGroupLayout_6, so layoutGroup7 is
   * numberGroupLayout_4.
   */
  @NonNull
  public final LinearLayout layoutGroup1;

  @NonNull
  public final LinearLayout layoutGroup2;

  @NonNull
  public final LinearLayout layoutGroup3;

  /**
   * Holds the unsuffixed numberGroupLayout, which is a FrameLayout unlike the numbered
   * numberGroupLayout_N groups.
   */
  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final LinearLayout layoutGroup4;

  @NonNull
  public final LinearLayout layoutGroup5;

  @NonNull
  public final LinearLayout layoutGroup6;

  @NonNull
  public final LinearLayout layoutGroup7;

  @NonNull
  public final LinearLayout layoutGroup8;

  @NonNull
  public final LinearLayout layoutGroup9;

  /**
   * The recycler fields are not in id order. sudokuRecyclerTwo holds the unsuffixed recyclerView,
   * and from sudokuRecyclerThree on each holds recyclerView_N with N two less than its ordinal, so
   * sudokuRecyclerNine is recyclerView_7. No recyclerView_1 is looked up.
   */
  @NonNull
  public final RecyclerView sudokuRecyclerTwo;

  @NonNull
  public final RecyclerView sudokuRecyclerOne;

  @NonNull
  public final RecyclerView sudokuRecyclerThree;

  @NonNull
  public final RecyclerView sudokuRecyclerFour;

  @NonNull
  public final RecyclerView sudokuRecyclerFive;

  @NonNull
  public final RecyclerView sudokuRecyclerSix;

  @NonNull
  public final RecyclerView sudokuRecyclerSeven;

  @NonNull
  public final RecyclerView sudokuRecyclerEight;

  @NonNull
  public final RecyclerView sudokuRecyclerNine;

  /**
   * titleText2 and subtitleText2 hold tipsMessageText and tipsMessageTextView, and frameLayout4
   * holds tipsMessageTextViewLayout.
   */
  @NonNull
  public final TextView titleText2;

  @NonNull
  public final TextView subtitleText2;

  @NonNull
  public final FrameLayout frameLayout4;

  /**
   * Holds toolbarLayout, the last id that bind checks.
   */
  @NonNull
  public final FrameLayout frameLayout3;

  /**
   * Parameters are positional and named after the ids, while the fields are not. bind passes the
   * views in the same order it looks them up. A new view therefore needs its parameter, field
   * assignment and bind argument all placed at matching positions.
   */
  private ActivitySudokuInfoBinding(@NonNull LinearLayout rootView, @NonNull View view,
      @NonNull FrameLayout bottomBar, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout0, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull FrameLayout numberGroupLayout,
      @NonNull LinearLayout numberGroupLayout1, @NonNull LinearLayout numberGroupLayout2,
      @NonNull LinearLayout numberGroupLayout3, @NonNull LinearLayout numberGroupLayout4,
      @NonNull LinearLayout numberGroupLayout5, @NonNull LinearLayout numberGroupLayout6,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerView0,
      @NonNull RecyclerView recyclerView2, @NonNull RecyclerView recyclerView3,
      @NonNull RecyclerView recyclerView4, @NonNull RecyclerView recyclerView5,
      @NonNull RecyclerView recyclerView6, @NonNull RecyclerView recyclerView7,
      @NonNull RecyclerView recyclerView8, @NonNull TextView tipsMessageText,
      @NonNull TextView tipsMessageTextView, @NonNull FrameLayout tipsMessageTextViewLayout,
      @NonNull FrameLayout toolbarLayout) {
    this.rootView = rootView;
    this.separatorView = view;
    this.frameLayout = bottomBar;
    this.titleText = textView1;
    this.subtitleText = textView2;
    this.iconImage = imageView;
    this.layoutGroup1 = linearLayout0;
    this.layoutGroup2 = linearLayout1;
    this.layoutGroup3 = linearLayout2;
    this.frameLayout2 = numberGroupLayout;
    this.layoutGroup4 = numberGroupLayout1;
    this.layoutGroup5 = numberGroupLayout2;
    this.layoutGroup6 = numberGroupLayout3;
    this.layoutGroup7 = numberGroupLayout4;
    this.layoutGroup8 = numberGroupLayout5;
    this.layoutGroup9 = numberGroupLayout6;
    this.sudokuRecyclerTwo = recyclerView;
    this.sudokuRecyclerOne = recyclerView0;
    this.sudokuRecyclerThree = recyclerView2;
    this.sudokuRecyclerFour = recyclerView3;
    this.sudokuRecyclerFive = recyclerView4;
    this.sudokuRecyclerSix = recyclerView5;
    this.sudokuRecyclerSeven = recyclerView6;
    this.sudokuRecyclerEight = recyclerView7;
    this.sudokuRecyclerNine = recyclerView8;
    this.titleText2 = tipsMessageText;
    this.subtitleText2 = tipsMessageTextView;
    this.frameLayout4 = tipsMessageTextViewLayout;
    this.frameLayout3 = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySudokuInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and its layout_ attributes unresolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySudokuInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that the inflated root, not parent, goes to bind.
    // When attachToParent is true the root is added by hand, and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_sudoku_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySudokuInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before its lookup, so after any break id holds the first absent view in
    // this order. Only that view is reported, even if later ones are missing too.
    // findChildViewById searches below rootView, so the root cannot satisfy any of these ids.
    missingId: {
      id = R.id.date_sudoku_release_statusBar;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.sudoku_ad;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.sudoku_ad_native_close;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.sudoku_clues;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The only ImageView child; it ends up in iconImage.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The fields carry the names SudokuActivity uses: linearLayout_0 is layoutGroup1 and
      // recyclerView_0 is sudokuRecyclerOne.
      id = R.id.linearLayout_0;
      LinearLayout linearLayout0 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout0 == null) {
        break missingId;
      }

      id = R.id.linearLayout_1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout_2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // This lookup expects a FrameLayout, while the numbered numberGroupLayout_N ids that follow
      // expect LinearLayouts.
      id = R.id.numberGroupLayout;
      FrameLayout numberGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberGroupLayout == null) {
        break missingId;
      }

      id = R.id.numberGroupLayout_1;
      LinearLayout numberGroupLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (numberGroupLayout1 == null) {
        break missingId;
      }

      id = R.id.numberGroupLayout_2;
      LinearLayout numberGroupLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (numberGroupLayout2 == null) {
        break missingId;
      }

      id = R.id.numberGroupLayout_3;
      LinearLayout numberGroupLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (numberGroupLayout3 == null) {
        break missingId;
      }

      id = R.id.numberGroupLayout_4;
      LinearLayout numberGroupLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (numberGroupLayout4 == null) {
        break missingId;
      }

      id = R.id.numberGroupLayout_5;
      LinearLayout numberGroupLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (numberGroupLayout5 == null) {
        break missingId;
      }

      id = R.id.numberGroupLayout_6;
      LinearLayout numberGroupLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (numberGroupLayout6 == null) {
        break missingId;
      }

      // The unsuffixed recyclerView is checked before recyclerView_0, matching the constructor's
      // parameter order rather than the field numbering.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerView_0;
      RecyclerView recyclerView0 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView0 == null) {
        break missingId;
      }

      id = R.id.recyclerView_2;
      RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView2 == null) {
        break missingId;
      }

      id = R.id.recyclerView_3;
      RecyclerView recyclerView3 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView3 == null) {
        break missingId;
      }

      id = R.id.recyclerView_4;
      RecyclerView recyclerView4 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView4 == null) {
        break missingId;
      }

      id = R.id.recyclerView_5;
      RecyclerView recyclerView5 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView5 == null) {
        break missingId;
      }

      id = R.id.recyclerView_6;
      RecyclerView recyclerView6 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView6 == null) {
        break missingId;
      }

      id = R.id.recyclerView_7;
      RecyclerView recyclerView7 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView7 == null) {
        break missingId;
      }

      id = R.id.recyclerView_8;
      RecyclerView recyclerView8 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView8 == null) {
        break missingId;
      }

      id = R.id.tipsMessageText;
      TextView tipsMessageText = ViewBindings.findChildViewById(rootView, id);
      if (tipsMessageText == null) {
        break missingId;
      }

      id = R.id.tipsMessageTextView;
      TextView tipsMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsMessageTextView == null) {
        break missingId;
      }

      id = R.id.tipsMessageTextViewLayout;
      FrameLayout tipsMessageTextViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsMessageTextViewLayout == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after all twenty-eight children are found;
      // a root of another type throws ClassCastException here.
      return new ActivitySudokuInfoBinding((LinearLayout) rootView, view, bottomBar, textView1,
          textView2, imageView,
          linearLayout0, linearLayout1, linearLayout2, numberGroupLayout, numberGroupLayout1,
          numberGroupLayout2, numberGroupLayout3, numberGroupLayout4, numberGroupLayout5,
          numberGroupLayout6, recyclerView, recyclerView0, recyclerView2, recyclerView3,
          recyclerView4, recyclerView5, recyclerView6, recyclerView7, recyclerView8, tipsMessageText,
          tipsMessageTextView, tipsMessageTextViewLayout, toolbarLayout);
    }
    // getResourceName yields the full name, so a missing toolbarLayout produces "Missing required
    // view with ID: <package>:id/toolbarLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
