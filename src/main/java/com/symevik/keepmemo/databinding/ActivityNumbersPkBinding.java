/*
 * Binds activity_numbers_pk with a table-driven lookup instead of one block per view. IDS lists
 * the twenty-two required ids, bind resolves them into a View array of the same length, and the
 * private constructor casts each slot into its typed field by index. inflate creates the layout
 * and delegates to bind; a missing id aborts with a NullPointerException naming it, so no binding
 * is built with null fields. Only the position of an id in IDS and the index read in the
 * constructor tie a field to its view, so the two must be changed together.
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
 * Binding of activity_numbers_pk; each field is named after its view id.
 */
public final class ActivityNumbersPkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** {@code num_pk_close} */
  @NonNull
  public final ImageView numPkClose;

  /** {@code num_pk_start} */
  @NonNull
  public final TextView numPkStart;

  /** {@code num_pk_statusBar} */
  @NonNull
  public final View numPkStatusBar;

  /** {@code number_pk_cur_group} */
  @NonNull
  public final ImageView numberPkCurGroup;

  /** {@code number_pk_mine_value} */
  @NonNull
  public final ImageView numberPkMineValue;

  /** {@code number_pk_sys_value} */
  @NonNull
  public final ImageView numberPkSysValue;

  /** {@code pk_mine_five} */
  @NonNull
  public final TextView pkMineFive;

  /** {@code pk_mine_four} */
  @NonNull
  public final TextView pkMineFour;

  /** {@code pk_mine_one} */
  @NonNull
  public final TextView pkMineOne;

  /** {@code pk_mine_three} */
  @NonNull
  public final TextView pkMineThree;

  /** {@code pk_mine_two} */
  @NonNull
  public final TextView pkMineTwo;

  /** {@code pk_result_five} */
  @NonNull
  public final TextView pkResultFive;

  /** {@code pk_result_four} */
  @NonNull
  public final TextView pkResultFour;

  /** {@code pk_result_one} */
  @NonNull
  public final TextView pkResultOne;

  /** {@code pk_result_three} */
  @NonNull
  public final TextView pkResultThree;

  /** {@code pk_result_two} */
  @NonNull
  public final TextView pkResultTwo;

  /** {@code pk_type_five} */
  @NonNull
  public final TextView pkTypeFive;

  /** {@code pk_type_four} */
  @NonNull
  public final TextView pkTypeFour;

  /** {@code pk_type_name} */
  @NonNull
  public final TextView pkTypeName;

  /** {@code pk_type_one} */
  @NonNull
  public final TextView pkTypeOne;

  /** {@code pk_type_three} */
  @NonNull
  public final TextView pkTypeThree;

  /** {@code pk_type_two} */
  @NonNull
  public final TextView pkTypeTwo;

  /**
   * Indexes are positional: views[0] is the view for IDS[0], num_pk_close, and so on up to
   * views[21] for pk_type_two. Inserting an id into IDS without shifting these indexes assigns the
   * wrong views, and the casts notice only when the types differ, for example an ImageView landing
   * in a TextView slot.
   */
  private ActivityNumbersPkBinding(@NonNull LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.numPkClose = (ImageView) views[0];
    this.numPkStart = (TextView) views[1];
    // A cast to View always succeeds, so any widget type is accepted for num_pk_statusBar.
    this.numPkStatusBar = (View) views[2];
    // Slots 3 to 5 and slot 0 are the ImageView slots; slot 1 and every slot from 6 to 21 must
    // hold a TextView or the cast throws ClassCastException.
    this.numberPkCurGroup = (ImageView) views[3];
    this.numberPkMineValue = (ImageView) views[4];
    this.numberPkSysValue = (ImageView) views[5];
    this.pkMineFive = (TextView) views[6];
    this.pkMineFour = (TextView) views[7];
    this.pkMineOne = (TextView) views[8];
    this.pkMineThree = (TextView) views[9];
    this.pkMineTwo = (TextView) views[10];
    this.pkResultFive = (TextView) views[11];
    this.pkResultFour = (TextView) views[12];
    this.pkResultOne = (TextView) views[13];
    this.pkResultThree = (TextView) views[14];
    this.pkResultTwo = (TextView) views[15];
    this.pkTypeFive = (TextView) views[16];
    this.pkTypeFour = (TextView) views[17];
    this.pkTypeName = (TextView) views[18];
    this.pkTypeOne = (TextView) views[19];
    this.pkTypeThree = (TextView) views[20];
    this.pkTypeTwo = (TextView) views[21];
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNumbersPkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumbersPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned rather than the parent; a true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_numbers_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are sorted by name, and this order is the contract with the constructor's indexes. The
   * array is shared by every bind call, so changing its contents would change what all later binds
   * read.
   */
  private static final int[] IDS = {
      R.id.num_pk_close, R.id.num_pk_start, R.id.num_pk_statusBar,
      R.id.number_pk_cur_group, R.id.number_pk_mine_value, R.id.number_pk_sys_value,
      R.id.pk_mine_five, R.id.pk_mine_four, R.id.pk_mine_one,
      R.id.pk_mine_three, R.id.pk_mine_two, R.id.pk_result_five,
      R.id.pk_result_four, R.id.pk_result_one, R.id.pk_result_three,
      R.id.pk_result_two, R.id.pk_type_five, R.id.pk_type_four,
      R.id.pk_type_name, R.id.pk_type_one, R.id.pk_type_three,
      R.id.pk_type_two
  };

  @NonNull
  public static ActivityNumbersPkBinding bind(@NonNull View rootView) {
    // One slot per entry of IDS, so a loop that finishes without throwing leaves all twenty-two
    // slots non-null.
    View[] views = new View[IDS.length];
    // Lookups run in IDS order and stop at the first null, so with several views missing the
    // earliest in IDS is named; if both pk_mine_one (index 8) and pk_type_two (index 21) are
    // absent, the message names pk_mine_one.
    for (int n = 0; n < IDS.length; n++) {
      views[n] = ViewBindings.findChildViewById(rootView, IDS[n]);
      if (views[n] == null) {
        String missingId = rootView.getResources().getResourceName(IDS[n]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The LinearLayout cast runs only after every id was found.
    return new ActivityNumbersPkBinding((LinearLayout) rootView, views);
  }
}
