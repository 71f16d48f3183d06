/*
 * Gives callers typed references to the views of the fragment_mine_task layout, under a
 * ConstraintLayout root. inflate creates the layout and passes its root to bind. bind looks up
 * each of 21 required children by ID and hands them to the private constructor, or throws an
 * exception naming the first absent ID. Every field is final and set once, so the binding refers
 * to the same view instances for its whole life.
 */
package com.symevik.keepmemo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.widget.MarqueeTextView;
import com.symevik.keepmemo.widget.WaveProgress;

/**
 * Custom widgets from the app's widget package, WaveProgress and MarqueeTextView, are held next to
 * the platform views. Their classes are checked only by the cast each lookup makes on assignment.
 */
public final class FragmentMineTaskBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot as a ConstraintLayout. bind casts the incoming root to
   * that class, so a layout with another root class fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView taskProgress;

  @NonNull
  public final TextView taskRemindAddAlarm;

  @NonNull
  public final TextView taskRemindMusicAdd;

  @NonNull
  public final RecyclerView taskRemindMusicList;

  /**
   * Bound to task_remind_music_view and typed as WaveProgress, so callers can use that widget's
   * own methods without casting.
   */
  @NonNull
  public final WaveProgress taskRemindMusicView;

  @NonNull
  public final TextView taskRemindNowTime;

  @NonNull
  public final TextView taskRemindNowWeek;

  @NonNull
  public final RecyclerView taskRemindTaskList;

  @NonNull
  public final MarqueeTextView taskRemindTaskMsg;

  @NonNull
  public final TextView taskRemindTaskName;

  @NonNull
  public final TextView taskRemindTotalNum;

  /**
   * Typed as ImageView despite its name, so TextView methods such as setText are not available on
   * it.
   */
  @NonNull
  public final ImageView textView23;

  @NonNull
  public final TextView textView24;

  @NonNull
  public final TextView textView25;

  /**
   * Typed as MarqueeTextView, like taskRemindTaskMsg. The other textView fields are plain
   * TextViews.
   */
  @NonNull
  public final MarqueeTextView textView26;

  @NonNull
  public final TextView textView27;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final TextView topViewAlarm;

  @NonNull
  public final TextView topViewDate;

  @NonNull
  public final TextView topViewDo;

  @NonNull
  public final TextView topViewIdea;

  /**
   * Private and called only from bind, after every argument has been checked for null. The
   * parameter order must match the argument list in bind, because most parameters share the
   * TextView type and a swap would still compile.
   */
  private FragmentMineTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView taskProgress, @NonNull TextView taskRemindAddAlarm,
      @NonNull TextView taskRemindMusicAdd, @NonNull RecyclerView taskRemindMusicList,
      @NonNull WaveProgress taskRemindMusicView, @NonNull TextView taskRemindNowTime,
      @NonNull TextView taskRemindNowWeek, @NonNull RecyclerView taskRemindTaskList,
      @NonNull MarqueeTextView taskRemindTaskMsg, @NonNull TextView taskRemindTaskName,
      @NonNull TextView taskRemindTotalNum, @NonNull ImageView textView23,
      @NonNull TextView textView24, @NonNull TextView textView25,
      @NonNull MarqueeTextView textView26, @NonNull TextView textView27,
      @NonNull RelativeLayout topView, @NonNull TextView topViewAlarm,
      @NonNull TextView topViewDate, @NonNull TextView topViewDo, @NonNull TextView topViewIdea) {
    this.rootView = rootView;
    this.taskProgress = taskProgress;
    this.taskRemindAddAlarm = taskRemindAddAlarm;
    this.taskRemindMusicAdd = taskRemindMusicAdd;
    this.taskRemindMusicList = taskRemindMusicList;
    this.taskRemindMusicView = taskRemindMusicView;
    this.taskRemindNowTime = taskRemindNowTime;
    this.taskRemindNowWeek = taskRemindNowWeek;
    this.taskRemindTaskList = taskRemindTaskList;
    this.taskRemindTaskMsg = taskRemindTaskMsg;
    this.taskRemindTaskName = taskRemindTaskName;
    this.taskRemindTotalNum = taskRemindTotalNum;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.topView = topView;
    this.topViewAlarm = topViewAlarm;
    this.topViewDate = topViewDate;
    this.topViewDo = topViewDo;
    this.topViewIdea = topViewIdea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false gives the root layout params from parent but
    // returns the layout's own root, which bind requires. Attaching, when asked for, is done by
    // hand next.
    View root = inflater.inflate(R.layout.fragment_mine_task, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after the root was attached, the root stays in parent.
    return bind(root);
  }

  /**
   * Also usable on a view built elsewhere. It succeeds only when rootView is a ConstraintLayout
   * and every one of the 21 IDs is present below it.
   */
  @NonNull
  public static FragmentMineTaskBinding bind(@NonNull View rootView) {
    // Look up every required child; the first one missing is reported by its id.
    int id;
    // id is overwritten just before each lookup. After a break, it therefore still holds the
    // failing ID. For example, a missing topView_date stops the search, and topView_do and
    // topView_idea are never looked up.
    missingId: {
      id = R.id.task_progress;
      // findChildViewById searches the descendants of rootView and returns null when none matches.
      // A match of the wrong class throws ClassCastException on assignment instead of breaking
      // out.
      TextView taskProgress = ViewBindings.findChildViewById(rootView, id);
      if (taskProgress == null) {
        break missingId;
      }

      id = R.id.task_remind_add_alarm;
      TextView taskRemindAddAlarm = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindAddAlarm == null) {
        break missingId;
      }

      id = R.id.task_remind_music_add;
      TextView taskRemindMusicAdd = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindMusicAdd == null) {
        break missingId;
      }

      id = R.id.task_remind_music_list;
      RecyclerView taskRemindMusicList = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindMusicList == null) {
        break missingId;
      }

      id = R.id.task_remind_music_view;
      WaveProgress taskRemindMusicView = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindMusicView == null) {
        break missingId;
      }

      id = R.id.task_remind_now_time;
      TextView taskRemindNowTime = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindNowTime == null) {
        break missingId;
      }

      id = R.id.task_remind_now_week;
      TextView taskRemindNowWeek = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindNowWeek == null) {
        break missingId;
      }

      id = R.id.task_remind_task_list;
      RecyclerView taskRemindTaskList = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindTaskList == null) {
        break missingId;
      }

      id = R.id.task_remind_task_msg;
      MarqueeTextView taskRemindTaskMsg = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindTaskMsg == null) {
        break missingId;
      }

      id = R.id.task_remind_task_name;
      TextView taskRemindTaskName = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindTaskName == null) {
        break missingId;
      }

      id = R.id.task_remind_total_num;
      TextView taskRemindTotalNum = ViewBindings.findChildViewById(rootView, id);
      if (taskRemindTotalNum == null) {
        break missingId;
      }

      id = R.id.textView23;
      ImageView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView26;
      MarqueeTextView textView26 = ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = R.id.textView27;
      TextView textView27 = ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.topView_alarm;
      TextView topViewAlarm = ViewBindings.findChildViewById(rootView, id);
      if (topViewAlarm == null) {
        break missingId;
      }

      id = R.id.topView_date;
      TextView topViewDate = ViewBindings.findChildViewById(rootView, id);
      if (topViewDate == null) {
        break missingId;
      }

      id = R.id.topView_do;
      TextView topViewDo = ViewBindings.findChildViewById(rootView, id);
      if (topViewDo == null) {
        break missingId;
      }

      id = R.id.topView_idea;
      TextView topViewIdea = ViewBindings.findChildViewById(rootView, id);
      if (topViewIdea == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded. The cast of rootView to ConstraintLayout is
      // the last check before the binding is built.
      return new FragmentMineTaskBinding((ConstraintLayout) rootView, taskProgress,
          taskRemindAddAlarm, taskRemindMusicAdd, taskRemindMusicList, taskRemindMusicView,
          taskRemindNowTime, taskRemindNowWeek, taskRemindTaskList, taskRemindTaskMsg,
          taskRemindTaskName, taskRemindTotalNum, textView23, textView24, textView25, textView26,
          textView27, topView, topViewAlarm, topViewDate, topViewDo, topViewIdea);
    }
    // Gives the full resource name, such as "com.symevik.keepmemo:id/task_progress", for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every failed lookup ends here, so callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
