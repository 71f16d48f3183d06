/*
 * Gives typed access to the memo tab layout's root, tab row and pager. inflate builds the tree and
 * passes the root to bind, which looks up the required children in order and only then calls the
 * constructor. The constructor does no lookups and just stores views that were already found.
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

/** Binding for fragment_keep_memo_tab: the tab row and the pager of the memo tab. */
public final class FragmentKeepMemoTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout memoTabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentKeepMemoTabBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout memoTabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.memoTabLayout = memoTabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeepMemoTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_keep_memo_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeepMemoTabBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so breaking out of the labeled block
    // leaves it naming the first view not found. With the tab row present but no viewPager, the
    // message names R.id.viewPager's resource.
    int id;
    missingId: {
      id = R.id.memo_tab_layout;
      TabLayout memoTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoTabLayout == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new FragmentKeepMemoTabBinding((LinearLayout) rootView, memoTabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
