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
 * Binding of activity_numbers_pk. The fields keep the one-letter names that NumbersPKActivity
 * uses; each comment names the view id.
 */
public final class ActivityNumbersPkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** {@code num_pk_close} */
  @NonNull
  public final ImageView d;

  /** {@code num_pk_start} */
  @NonNull
  public final TextView g;

  /** {@code num_pk_statusBar} */
  @NonNull
  public final View h;

  /** {@code number_pk_cur_group} */
  @NonNull
  public final ImageView i;

  /** {@code number_pk_mine_value} */
  @NonNull
  public final ImageView k;

  /** {@code number_pk_sys_value} */
  @NonNull
  public final ImageView n;

  /** {@code pk_mine_five} */
  @NonNull
  public final TextView p;

  /** {@code pk_mine_four} */
  @NonNull
  public final TextView q;

  /** {@code pk_mine_one} */
  @NonNull
  public final TextView r;

  /** {@code pk_mine_three} */
  @NonNull
  public final TextView s;

  /** {@code pk_mine_two} */
  @NonNull
  public final TextView t;

  /** {@code pk_result_five} */
  @NonNull
  public final TextView u;

  /** {@code pk_result_four} */
  @NonNull
  public final TextView v;

  /** {@code pk_result_one} */
  @NonNull
  public final TextView w;

  /** {@code pk_result_three} */
  @NonNull
  public final TextView x;

  /** {@code pk_result_two} */
  @NonNull
  public final TextView y;

  /** {@code pk_type_five} */
  @NonNull
  public final TextView z;

  /** {@code pk_type_four} */
  @NonNull
  public final TextView A;

  /** {@code pk_type_name} */
  @NonNull
  public final TextView B;

  /** {@code pk_type_one} */
  @NonNull
  public final TextView C;

  /** {@code pk_type_three} */
  @NonNull
  public final TextView D;

  /** {@code pk_type_two} */
  @NonNull
  public final TextView E;

  private ActivityNumbersPkBinding(@NonNull LinearLayout rootView, View[] views) {
    this.rootView = rootView;
    this.d = (ImageView) views[0];
    this.g = (TextView) views[1];
    this.h = (View) views[2];
    this.i = (ImageView) views[3];
    this.k = (ImageView) views[4];
    this.n = (ImageView) views[5];
    this.p = (TextView) views[6];
    this.q = (TextView) views[7];
    this.r = (TextView) views[8];
    this.s = (TextView) views[9];
    this.t = (TextView) views[10];
    this.u = (TextView) views[11];
    this.v = (TextView) views[12];
    this.w = (TextView) views[13];
    this.x = (TextView) views[14];
    this.y = (TextView) views[15];
    this.z = (TextView) views[16];
    this.A = (TextView) views[17];
    this.B = (TextView) views[18];
    this.C = (TextView) views[19];
    this.D = (TextView) views[20];
    this.E = (TextView) views[21];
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
    View root = inflater.inflate(R.layout.activity_numbers_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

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
    View[] views = new View[IDS.length];
    for (int n = 0; n < IDS.length; n++) {
      views[n] = ViewBindings.findChildViewById(rootView, IDS[n]);
      if (views[n] == null) {
        String missingId = rootView.getResources().getResourceName(IDS[n]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new ActivityNumbersPkBinding((LinearLayout) rootView, views);
  }
}
