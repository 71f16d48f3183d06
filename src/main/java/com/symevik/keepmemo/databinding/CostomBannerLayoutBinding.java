/*
 * inflate builds the tree from R.layout.costom_banner_layout and passes its root to bind. bind
 * looks up the two required children by ID and builds the binding only when both are present. Only
 * the three-argument inflate is declared, so callers must pass a parent (or null) and an attach
 * flag.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.symevik.keepmemo.R;

/**
 * Typed handles to the views of R.layout.costom_banner_layout: the banner's pager and its page
 * indicator, under a RelativeLayout root.
 */
public final class CostomBannerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager2 vpMain;

  @NonNull
  public final TextView noteBannerIndicate;

  /**
   * Called only from bind, once both lookups have succeeded.
   */
  private CostomBannerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager2 vpMain,
      @NonNull TextView noteBannerIndicate) {
    this.rootView = rootView;
    this.vpMain = vpMain;
    this.noteBannerIndicate = noteBannerIndicate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CostomBannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root that bind expects;
    // attachment follows below, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.costom_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CostomBannerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vp_main;
      ViewPager2 vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      id = R.id.note_banner_indicate;
      TextView noteBannerIndicate = ViewBindings.findChildViewById(rootView, id);
      if (noteBannerIndicate == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException on this cast.
      return new CostomBannerLayoutBinding((RelativeLayout) rootView, vpMain, noteBannerIndicate);
    }
    // id still holds the last ID tried, for example note_banner_indicate when only the indicator
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
