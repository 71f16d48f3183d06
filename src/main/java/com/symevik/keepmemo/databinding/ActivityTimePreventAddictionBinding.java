/*
 * Wraps the views of R.layout.activity_time_prevent_addiction in typed fields. The inflate methods
 * build the tree from that layout and hand its root to bind. bind looks up nineteen child views by
 * ID in a fixed order and passes them to the private constructor, so a binding exists only once
 * every lookup has succeeded. The first missing ID stops the search and raises an exception that
 * names it. After construction the fields never change, and getRoot returns the top
 * ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.symevik.keepmemo.R;

public final class ActivityTimePreventAddictionBinding implements ViewBinding {
  /**
   * The top view of the tree, kept private and exposed through getRoot; bind casts the incoming
   * view to ConstraintLayout before it is stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from R.id.anti_addiction_app_kill; firstPanel comes from anti_addiction_app_kill_layout.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final LinearLayout firstPanel;

  /**
   * The icon and panel pairs do not follow the interval numbers: second comes from
   * anti_addiction_interval_four, third from interval_one, fourth from interval_three and fifth
   * from interval_two, and each panel uses the same ID with a _layout suffix.
   */
  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final LinearLayout thirdPanel;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final LinearLayout fourthPanel;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final LinearLayout fifthPanel;

  /**
   * Bound from R.id.kwallpaper_close; firstTitle, recordList, firstLabel, secondLabel and
   * firstDivider come from kwallpaper_local, kwallpaper_recyclerView, kwallpaper_review,
   * kwallpaper_set and kwallpaper_statusBar.
   */
  @NonNull
  public final ImageView sixthIcon;

  @NonNull
  public final TextView firstTitle;

  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final View firstDivider;

  /**
   * Bound from R.id.main_view and, like firstDivider, typed only as View, so subclass methods need
   * a cast.
   */
  @NonNull
  public final View secondDivider;

  /**
   * Bound from R.id.time_prevent_addiction_switch and declared as a TextView.
   */
  @NonNull
  public final TextView thirdLabel;

  /**
   * Bound from R.id.wallpaper_video_cont.
   */
  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Reached only from bind after every lookup returned a view; it stores the references without
   * further checks.
   */
  private ActivityTimePreventAddictionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstIcon, @NonNull LinearLayout firstPanel,
      @NonNull ImageView secondIcon, @NonNull LinearLayout secondPanel,
      @NonNull ImageView thirdIcon, @NonNull LinearLayout thirdPanel,
      @NonNull ImageView fourthIcon, @NonNull LinearLayout fourthPanel,
      @NonNull ImageView fifthIcon, @NonNull LinearLayout fifthPanel,
      @NonNull ImageView sixthIcon, @NonNull TextView firstTitle,
      @NonNull RecyclerView recordList, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull TextView thirdLabel, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstPanel = firstPanel;
    this.secondIcon = secondIcon;
    this.secondPanel = secondPanel;
    this.thirdIcon = thirdIcon;
    this.thirdPanel = thirdPanel;
    this.fourthIcon = fourthIcon;
    this.fourthPanel = fourthPanel;
    this.fifthIcon = fifthIcon;
    this.fifthPanel = fifthPanel;
    this.sixthIcon = sixthIcon;
    this.firstTitle = firstTitle;
    this.recordList = recordList;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdLabel = thirdLabel;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimePreventAddictionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so layout parameters on the layout's root element
    // are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimePreventAddictionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout's own root rather than the
    // parent, which is what bind needs; a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_time_prevent_addiction, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimePreventAddictionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Any null lookup breaks out of this block, skips the constructor and lands on the throw
    // below; views after the first missing one are not searched.
    missingId: {
      id = R.id.anti_addiction_app_kill;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.anti_addiction_app_kill_layout;
      LinearLayout firstPanel = ViewBindings.findChildViewById(rootView, id);
      if (firstPanel == null) {
        break missingId;
      }

      id = R.id.anti_addiction_interval_four;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.anti_addiction_interval_four_layout;
      LinearLayout secondPanel = ViewBindings.findChildViewById(rootView, id);
      if (secondPanel == null) {
        break missingId;
      }

      id = R.id.anti_addiction_interval_one;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.anti_addiction_interval_one_layout;
      LinearLayout thirdPanel = ViewBindings.findChildViewById(rootView, id);
      if (thirdPanel == null) {
        break missingId;
      }

      id = R.id.anti_addiction_interval_three;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.anti_addiction_interval_three_layout;
      LinearLayout fourthPanel = ViewBindings.findChildViewById(rootView, id);
      if (fourthPanel == null) {
        break missingId;
      }

      id = R.id.anti_addiction_interval_two;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.anti_addiction_interval_two_layout;
      LinearLayout fifthPanel = ViewBindings.findChildViewById(rootView, id);
      if (fifthPanel == null) {
        break missingId;
      }

      id = R.id.kwallpaper_close;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = R.id.kwallpaper_local;
      TextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      id = R.id.kwallpaper_recyclerView;
      RecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.kwallpaper_review;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.kwallpaper_set;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.kwallpaper_statusBar;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.main_view;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.time_prevent_addiction_switch;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.wallpaper_video_cont;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even when all children were found.
      return new ActivityTimePreventAddictionBinding((ConstraintLayout) rootView, firstIcon,
          firstPanel, secondIcon, secondPanel, thirdIcon, thirdPanel, fourthIcon, fourthPanel,
          fifthIcon, fifthPanel, sixthIcon, firstTitle, recordList, firstLabel, secondLabel,
          firstDivider, secondDivider, thirdLabel, contentFrame);
    }
    // getResourceName expands the numeric ID, so a missing kwallpaper_set gives a message ending
    // in id/kwallpaper_set.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is unchecked, so callers of inflate and bind get it without declaring it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
