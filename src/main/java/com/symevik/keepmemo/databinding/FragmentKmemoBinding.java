/*
 * Holds typed references to the date header and the calendar of fragment_kmemo. Either inflate
 * builds the tree and forwards its root to bind, which finds six required children in a fixed
 * order and passes them to the constructor. The first child that is missing ends bind with an
 * exception naming its id. The calendar field is the com.haibin.calendarview CalendarView, not the
 * platform widget, so the layout must declare that class under R.id.calendarView.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.symevik.keepmemo.R;

/** Binding for R.layout.fragment_kmemo: the memo calendar with its date header. */
public final class FragmentKmemoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final TextView lunarText;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final FrameLayout calendarButton;

  @NonNull
  public final CalendarView calendarView;

  private FragmentKmemoBinding(@NonNull LinearLayout rootView, @NonNull TextView dateText,
      @NonNull TextView yearText, @NonNull TextView lunarText, @NonNull TextView dayText,
      @NonNull FrameLayout calendarButton, @NonNull CalendarView calendarView) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.yearText = yearText;
    this.lunarText = lunarText;
    this.dayText = dayText;
    this.calendarButton = calendarButton;
    this.calendarView = calendarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKmemoBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form has no parent, so the root gets no layout params from one and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKmemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_kmemo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKmemoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view. If tv_lunar is
    // absent, dateText and yearText were already found and the message names tv_lunar.
    missingId: {
      // Field names differ from the ids: dateText reads tv_month_day, dayText reads
      // tv_current_day, and calendarButton is the FrameLayout fl_current.
      id = R.id.tv_month_day;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }
      id = R.id.tv_year;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }
      id = R.id.tv_lunar;
      TextView lunarText = ViewBindings.findChildViewById(rootView, id);
      if (lunarText == null) {
        break missingId;
      }
      id = R.id.tv_current_day;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }
      id = R.id.fl_current;
      FrameLayout calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }
      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }
      // Reached only after all six lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new FragmentKmemoBinding((LinearLayout) rootView, dateText, yearText, lunarText,
          dayText, calendarButton, calendarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
