/*
 * Holds typed references to the ConstraintLayout root and the six required child views of
 * R.layout.fragment_note. inflate builds the view tree unattached, adds it to the parent if asked,
 * and hands it to bind. bind looks up every child by ID in a fixed order and either builds the
 * holder or throws an exception naming the first ID it could not find. The constructor is private,
 * so a holder can only come from a successful bind.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.symevik.keepmemo.R;

public final class FragmentNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView noteList;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView actionText;

  private FragmentNoteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView emptyText,
      @NonNull RecyclerView noteList, @NonNull TextView hintText, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.refreshLayout = refreshLayout;
    this.emptyText = emptyText;
    this.noteList = noteList;
    this.hintText = hintText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters, with attach false, so this call returns
    // the inflated root itself rather than the parent. The view is added on the next line when
    // attachToParent is true, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteBinding bind(@NonNull View rootView) {
    // id always holds the ID being tried, so after a break it still names the view that was
    // absent.
    int id;
    missingId: {
      id = R.id.title_text;
      // The variable's type fixes the generic return type of findChildViewById. A view with this
      // ID that is not a TextView therefore throws ClassCastException here instead of breaking
      // out.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.note_list;
      RecyclerView noteList = ViewBindings.findChildViewById(rootView, id);
      if (noteList == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout. Arguments must follow
      // the constructor's parameter order.
      return new FragmentNoteBinding((ConstraintLayout) rootView, titleText, refreshLayout,
          emptyText, noteList, hintText, actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
