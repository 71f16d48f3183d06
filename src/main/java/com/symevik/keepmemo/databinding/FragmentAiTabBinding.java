/*
 * Wraps the inflated fragment_ai_tab layout so callers reach its tab strip and pager as typed
 * fields rather than by id lookups. inflate builds the view tree and hands it to bind, which casts
 * the root, and the private constructor fills each field through find. A missing child stops
 * construction with an exception naming its resource id, so a binding object exists only with both
 * views in place.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.symevik.keepmemo.R;

/**
 * Typed handles to the views of R.layout.fragment_ai_tab: the tab strip and the pager of the AI
 * tab.
 */
public final class FragmentAiTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentAiTabBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.tabLayout = find(rootView, R.id.tab_layout);
    this.viewPager = find(rootView, R.id.viewPager);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params, but it
    // returns the new root rather than the parent, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_ai_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiTabBinding bind(@NonNull View rootView) {
    return new FragmentAiTabBinding((LinearLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }
}
