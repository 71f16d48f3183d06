/*
 * Shows a day-by-day sign-in strip in a RecyclerView, one row per MineSign entry, each with a day
 * marker, a video task block and a share task block. The constructor reads stored timestamps from
 * PreferenceStore once and turns them into currentDay, the zero-based index of the active row.
 * onBindViewHolder styles every row as done, active or pending by comparing its position with
 * currentDay, and reads the live ad and share counters from PreferenceStore for the active row.
 * Taps on the active row's blocks, and on the day marker of row index 6, go to the
 * OnSignClickListener given to setListener. A toast is shown instead when the tapped block's
 * counter has already met its target. Data arrives through setSigns, which swaps the list and
 * rebinds every row.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.MineSign;

import java.util.ArrayList;

import app.coin.PreferenceStore;
import app.util.DateUtils;

/**
 * currentDay is assigned only in the constructor, so a change of day is reflected only by building
 * a new adapter; setSigns does not recompute it.
 */
public class MineSignAdapter extends RecyclerView.Adapter<MineSignAdapter.ViewHolder> {
    /**
     * Starts as an empty list so that getItemCount returns 0 and nothing is bound before setSigns
     * supplies data.
     */
    ArrayList<MineSign> signs = new ArrayList<>();
    /**
     * Used to resolve colours, show toasts and inflate rows, and held for the adapter's whole
     * life.
     */
    Context context;
    /**
     * Zero-based index of the active row. It stays 0 when the stored timestamps are missing, so
     * the first row is then the active one.
     */
    int currentDay;
    /**
     * The single receiver for forwarded taps. It must be set before the user can tap an active
     * block, because the click handlers call it without checking for null.
     */
    private OnSignClickListener listener;

    /**
     * Derives currentDay by reducing stored timestamps to calendar days and counting the days
     * between them. No row data is needed here, so this can run before setSigns.
     */
    public MineSignAdapter(Context context) {
        this.context = context;
        // Both stay 0 unless the guard below passes. A zero currentTime then skips the day
        // computation, which leaves currentDay at 0.
        long distanceTime = 0;
        long currentTime = 0;
        // The create time and the tag time must both be positive. Inside the block, the create
        // time and the update time are the two values that are converted.
        if (PreferenceStore.INSTANCE.getMineSignCreateTime() > 0 && PreferenceStore.INSTANCE.getMineSignTagTime() > 0) {
            // The yyyy-MM-dd pattern keeps only year, month and day, so the time of day is dropped
            // before the value is parsed back.
            String date = DateUtils.formatDate(PreferenceStore.INSTANCE.getMineSignCreateTime(), "yyyy-MM-dd");
            // Splitting on the dash with limit 3 yields year, month and day. The next line joins
            // them with no separator, so parseDate receives eight digits: four for the year, then
            // two each for month and day.
            String[] dateArray = date.split("-", 3);
            distanceTime = DateUtils.parseDate(dateArray[0] + "" + dateArray[1] + "" + dateArray[2] + "");
            // The update time goes through the same reduction and gives the end point of the
            // count.
            String currentTimeStr = DateUtils.formatDate(PreferenceStore.INSTANCE.getMineSignUpdateTime(), "yyyy-MM-dd");
            String[] currentTimeArray = currentTimeStr.split("-", 3);
            currentTime = DateUtils.parseDate(currentTimeArray[0] + "" + currentTimeArray[1] + "" + currentTimeArray[2] + "");
        }
        // Day index: days between the stored start date and the last update date,
        // one more when the last sign-in was not today
        if (currentTime > 0) {
            // Worked example: if daysBetween yields 2 and the today-time stamp is from an earlier
            // day, currentDay becomes 3 and the fourth row is active. If that stamp is from today,
            // currentDay stays 2 and the third row stays active.
            currentDay = DateUtils.daysBetween(distanceTime, currentTime);
            PreferenceStore.INSTANCE.getMineSignCount();
            // The increment looks at the today-time stamp rather than the update time, so it
            // depends on a separate stored value. A result above 6 matches no case in the bind
            // switch.
            if (!DateUtils.isToday(PreferenceStore.INSTANCE.getMineSignTodayTime())) {
                currentDay = currentDay + 1;
            }
        }

    }

    /**
     * Returns the live list held by the adapter, not a copy. Changes made through it reach the
     * screen only after a notify call.
     */
    public ArrayList<MineSign> getSigns() {
        return signs;
    }

    /**
     * Styles one row from its position, currentDay and the live PreferenceStore counters. For
     * currentDay 0 to 6, every branch sets the text, colours, icons and backgrounds of all styled
     * views. This matters because RecyclerView reuses holders, and any property left unset would
     * keep the previous row's look. Click listeners are rebuilt on each bind so they capture this
     * row's position and sign.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Read once here and captured by the click handlers below, so taps compare the counters
        // against the targets of the sign bound in this pass.
        MineSign sign = signs.get(position);
        // The divider is hidden only on the first row. It is set explicitly both ways because a
        // reused holder may have last shown position 0.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The default label is the one-based day number. Active rows overwrite it with an empty
        // string. A currentDay outside 0 to 6 matches no case below, so such rows keep this label
        // and whatever colours and backgrounds the reused holder had.
        holder.dayNumber.setText((position + 1) + "");
        // Positions before currentDay are shown as done, currentDay as active, later ones as not signed
        switch (currentDay) {
            // With currentDay 0, the first row is active and every later row is pending; there are
            // no done rows.
            case 0:
                if (position == 0) {
                    // Active-row style: once the stored ad count reaches this row's ad target, the
                    // pressed drawables and done colour are used; otherwise the red drawables and
                    // today colour. Either way the day number is blanked, so only the background
                    // marks the day. Example: with a target of 3, a count of 3 gives the pressed
                    // look and a count of 2 gives the red look.
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() >= sign.getTotalAdTimes()) {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    } else {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_today_text));
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_red);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_red);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_red);
                    }
                    // The red video icon and today-count colour are applied whatever the ad count,
                    // so meeting the target changes only the backgrounds and the day colour.
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    // A positive count shows progress, so a count of 2 with a target of 3 gives
                    // "2/3)". A count of 0 shows only the target, "3)".
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() > 0) {
                        holder.adCount.setText("" + PreferenceStore.INSTANCE.getMineSignAdCount() + "/" + sign.getTotalAdTimes() + ")");
                    } else {
                        holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    }
                    // Share progress follows the same rule with the share counter and share
                    // target. It has no effect on the backgrounds chosen above, which depend on
                    // the ad counter alone.
                    if (PreferenceStore.INSTANCE.getMineSignShareCount() > 0) {
                        holder.shareCount.setText("" + PreferenceStore.INSTANCE.getMineSignShareCount() + "/" + sign.getTotalShareTimes() + ")");
                    } else {
                        holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                    }

                } else {
                    // Pending-row style: grey video icon, un-signed colours and outline shapes,
                    // and only the targets in the form "N)". The day label set before the switch
                    // is kept.
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.shape_mine_sign_day_un_sign);
                    holder.adLayout.setBackgroundResource(R.drawable.shape_mine_sign_video_un_sign);
                    holder.shareLayout.setBackgroundResource(R.drawable.shape_mine_sign_share_un_sign);
                    holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                }
                break;
            // With currentDay 1, row 0 is done, row 1 is active and rows from 2 on are pending.
            // Pending is tested first, then active, and the else covers the done rows.
            case 1:
                if (position != 0 && position != 1) {
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.shape_mine_sign_day_un_sign);
                    holder.adLayout.setBackgroundResource(R.drawable.shape_mine_sign_video_un_sign);
                    holder.shareLayout.setBackgroundResource(R.drawable.shape_mine_sign_share_un_sign);
                    holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                } else if (position == 1) {
                    // Row 1 is active. The pressed-or-red choice again compares only the ad
                    // counter with row 1's own ad target, so each sign can carry a different
                    // target.
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() >= sign.getTotalAdTimes()) {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    } else {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_today_text));
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_red);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_red);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_red);
                    }
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() > 0) {
                        holder.adCount.setText("" + PreferenceStore.INSTANCE.getMineSignAdCount() + "/" + sign.getTotalAdTimes() + ")");
                    } else {
                        holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    }
                    if (PreferenceStore.INSTANCE.getMineSignShareCount() > 0) {
                        holder.shareCount.setText("" + PreferenceStore.INSTANCE.getMineSignShareCount() + "/" + sign.getTotalShareTimes() + ")");
                    } else {
                        holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                    }
                } else {
                    // Done-row style: both counters are shown as full from this row's own targets,
                    // so a target of 3 gives "3/3)". Past progress is never re-read from the
                    // stored counters. The day number is written again because a reused holder may
                    // have had it blanked.
                    holder.adCount.setText("" + sign.getTotalAdTimes() + "/" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + "/" + sign.getTotalShareTimes() + ")");
                    holder.dayNumber.setText((position + 1) + "");
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                    holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                    holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                }
                break;
            // With currentDay 2, rows 0 and 1 are done, row 2 is active and rows from 3 on are
            // pending. The chained inequality tests amount to position greater than 2.
            case 2:
                if (position != 0 && position != 1 && position != 2) {
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.shape_mine_sign_day_un_sign);
                    holder.adLayout.setBackgroundResource(R.drawable.shape_mine_sign_video_un_sign);
                    holder.shareLayout.setBackgroundResource(R.drawable.shape_mine_sign_share_un_sign);
                    holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                } else if (position == 2) {
                    // Row 2 takes the active style. The stored counters are shared by whichever
                    // row is active, so they describe today's progress only.
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() >= sign.getTotalAdTimes()) {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    } else {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_today_text));
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_red);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_red);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_red);
                    }
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() > 0) {
                        holder.adCount.setText("" + PreferenceStore.INSTANCE.getMineSignAdCount() + "/" + sign.getTotalAdTimes() + ")");
                    } else {
                        holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    }
                    if (PreferenceStore.INSTANCE.getMineSignShareCount() > 0) {
                        holder.shareCount.setText("" + PreferenceStore.INSTANCE.getMineSignShareCount() + "/" + sign.getTotalShareTimes() + ")");
                    } else {
                        holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                    }
                } else {
                    // Rows 0 and 1 reach this branch and show full counts with the pressed
                    // drawables.
                    holder.adCount.setText("" + sign.getTotalAdTimes() + "/" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + "/" + sign.getTotalShareTimes() + ")");
                    holder.dayNumber.setText((position + 1) + "");
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                    holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                    holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                }
                break;
            // With currentDay 3, the first test amounts to position greater than 3. Row 3 is
            // active and rows 0 to 2 take the done style.
            case 3:
                if (position != 0 && position != 1 && position != 2 && position != 3) {
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.shape_mine_sign_day_un_sign);
                    holder.adLayout.setBackgroundResource(R.drawable.shape_mine_sign_video_un_sign);
                    holder.shareLayout.setBackgroundResource(R.drawable.shape_mine_sign_share_un_sign);
                    holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                } else if (position == 3) {
                    // Row 3 in the active style: pressed when the ad target is met, red otherwise.
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() >= sign.getTotalAdTimes()) {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    } else {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_today_text));
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_red);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_red);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_red);
                    }
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() > 0) {
                        holder.adCount.setText("" + PreferenceStore.INSTANCE.getMineSignAdCount() + "/" + sign.getTotalAdTimes() + ")");
                    } else {
                        holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    }
                    if (PreferenceStore.INSTANCE.getMineSignShareCount() > 0) {
                        holder.shareCount.setText("" + PreferenceStore.INSTANCE.getMineSignShareCount() + "/" + sign.getTotalShareTimes() + ")");
                    } else {
                        holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                    }
                } else {
                    // Rows 0 to 2 are drawn as done, each from its own targets.
                    holder.adCount.setText("" + sign.getTotalAdTimes() + "/" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + "/" + sign.getTotalShareTimes() + ")");
                    holder.dayNumber.setText((position + 1) + "");
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                    holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                    holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                }
                break;
            // With currentDay 4, rows 0 to 3 are done, row 4 is active and rows from 5 on are
            // pending.
            case 4:
                if (position != 0 && position != 1 && position != 2 && position != 3 && position != 4) {
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.shape_mine_sign_day_un_sign);
                    holder.adLayout.setBackgroundResource(R.drawable.shape_mine_sign_video_un_sign);
                    holder.shareLayout.setBackgroundResource(R.drawable.shape_mine_sign_share_un_sign);
                    holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                } else if (position == 4) {
                    // Row 4 in the active style, chosen from the ad counter against row 4's ad
                    // target.
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() >= sign.getTotalAdTimes()) {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    } else {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_today_text));
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_red);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_red);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_red);
                    }
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() > 0) {
                        holder.adCount.setText("" + PreferenceStore.INSTANCE.getMineSignAdCount() + "/" + sign.getTotalAdTimes() + ")");
                    } else {
                        holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    }
                    if (PreferenceStore.INSTANCE.getMineSignShareCount() > 0) {
                        holder.shareCount.setText("" + PreferenceStore.INSTANCE.getMineSignShareCount() + "/" + sign.getTotalShareTimes() + ")");
                    } else {
                        holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                    }
                } else {
                    holder.adCount.setText("" + sign.getTotalAdTimes() + "/" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + "/" + sign.getTotalShareTimes() + ")");
                    holder.dayNumber.setText((position + 1) + "");
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                    holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                    holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                }
                break;
            // With currentDay 5, rows 0 to 4 are done and row 5 is active. In a list of seven
            // signs, only row 6 is pending.
            case 5:
                if (position != 0 && position != 1 && position != 2 && position != 3 && position != 4 && position != 5) {
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.shape_mine_sign_day_un_sign);
                    holder.adLayout.setBackgroundResource(R.drawable.shape_mine_sign_video_un_sign);
                    holder.shareLayout.setBackgroundResource(R.drawable.shape_mine_sign_share_un_sign);
                    holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                } else if (position == 5) {
                    // Row 5 in the active style. The share counter affects only the share text,
                    // not the look.
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() >= sign.getTotalAdTimes()) {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    } else {
                        holder.dayNumber.setText("");
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_today_text));
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_red);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_red);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_red);
                    }
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                    if (PreferenceStore.INSTANCE.getMineSignAdCount() > 0) {
                        holder.adCount.setText("" + PreferenceStore.INSTANCE.getMineSignAdCount() + "/" + sign.getTotalAdTimes() + ")");
                    } else {
                        holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                    }
                    if (PreferenceStore.INSTANCE.getMineSignShareCount() > 0) {
                        holder.shareCount.setText("" + PreferenceStore.INSTANCE.getMineSignShareCount() + "/" + sign.getTotalShareTimes() + ")");
                    } else {
                        holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                    }
                } else {
                    holder.adCount.setText("" + sign.getTotalAdTimes() + "/" + sign.getTotalAdTimes() + ")");
                    holder.shareCount.setText("" + sign.getTotalShareTimes() + "/" + sign.getTotalShareTimes() + ")");
                    holder.dayNumber.setText((position + 1) + "");
                    holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                    holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                    holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.adCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                    holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                    holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                    holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                }
                break;
            // currentDay 6 uses a nested switch on position instead of chained tests: positions 0
            // to 5 are done, 6 is active, and anything beyond goes to the pending default.
            case 6:
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // Six done rows, each showing its own full target counts with the pressed
                        // drawables.
                        holder.adCount.setText("" + sign.getTotalAdTimes() + "/" + sign.getTotalAdTimes() + ")");
                        holder.shareCount.setText("" + sign.getTotalShareTimes() + "/" + sign.getTotalShareTimes() + ")");
                        holder.dayNumber.setText((position + 1) + "");
                        holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                        holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                        holder.adCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                        holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_done_text));
                        holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                        holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                        holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                        break;
                    case 6:
                        // Row 6 in the active style. When its ad target is met, the pressed look
                        // is shown and the day-marker tap handler below starts forwarding.
                        if (PreferenceStore.INSTANCE.getMineSignAdCount() >= sign.getTotalAdTimes()) {
                            holder.dayNumber.setText("");
                            holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_press);
                            holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_press);
                            holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_press);
                            holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_done_text));
                        } else {
                            holder.dayNumber.setText("");
                            holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_today_text));
                            holder.dayNumber.setBackgroundResource(R.drawable.mine_sign_seven_day_sign_red);
                            holder.adLayout.setBackgroundResource(R.drawable.mine_sign_seven_video_red);
                            holder.shareLayout.setBackgroundResource(R.drawable.mine_sign_seven_share_red);
                        }
                        holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon_red);
                        holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                        holder.adCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                        holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_today_count));
                        if (PreferenceStore.INSTANCE.getMineSignAdCount() > 0) {
                            holder.adCount.setText("" + PreferenceStore.INSTANCE.getMineSignAdCount() + "/" + sign.getTotalAdTimes() + ")");
                        } else {
                            holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                        }
                        if (PreferenceStore.INSTANCE.getMineSignShareCount() > 0) {
                            holder.shareCount.setText("" + PreferenceStore.INSTANCE.getMineSignShareCount() + "/" + sign.getTotalShareTimes() + ")");
                        } else {
                            holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                        }
                        break;
                    // Only rows past index 6 reach this branch, so it is not used with a list of
                    // seven signs.
                    default:
                        holder.adIcon.setImageResource(R.drawable.mine_sign_video_icon);
                        holder.shareIcon.setImageResource(R.drawable.mine_sign_share_icon);
                        holder.dayNumber.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                        holder.adCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                        holder.shareCount.setTextColor(context.getColor(R.color.mine_sign_un_sign_text));
                        holder.dayNumber.setBackgroundResource(R.drawable.shape_mine_sign_day_un_sign);
                        holder.adLayout.setBackgroundResource(R.drawable.shape_mine_sign_video_un_sign);
                        holder.shareLayout.setBackgroundResource(R.drawable.shape_mine_sign_share_un_sign);
                        holder.adCount.setText("" + sign.getTotalAdTimes() + ")");
                        holder.shareCount.setText("" + sign.getTotalShareTimes() + ")");
                        break;
                }
                break;
        }
        // Video block tap: ignored on every row except the active one. On the active row, a count
        // of 1 against a target of 3 forwards the tap, while a count of 3 against 3 shows a toast
        // instead.
        holder.adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentDay != position) {
                    return;
                }
                // The counter is read from PreferenceStore at tap time rather than at bind time,
                // so progress made since the last bind is honoured even if the row has not been
                // rebound.
                if (PreferenceStore.INSTANCE.getMineSignAdCount() >= sign.getTotalAdTimes()) {
                    // The toast says today's sign-in videos are done and asks the user to come
                    // back tomorrow.
                    Toast.makeText(context, "今日签到视频完成了，请明日再来噢~", Toast.LENGTH_LONG).show();
                } else {
                    // Passing adLayout as the view lets the receiver tell a video tap from a share
                    // tap on the same position.
                    listener.onSignClick(holder.adLayout, position);
                }
            }
        });

        // Share block tap uses the same gate as the video block, but with the share counter and
        // share target.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentDay != position) {
                    return;
                }
                if (PreferenceStore.INSTANCE.getMineSignShareCount() >= sign.getTotalShareTimes()) {
                    // The toast says today's sign-in shares are done and asks the user to come
                    // back tomorrow.
                    Toast.makeText(context, "今日签到分享完成了，请明日再来噢~", Toast.LENGTH_LONG).show();
                } else {
                    listener.onSignClick(holder.shareLayout, position);
                }
            }
        });
        // Day marker tap: forwarded only for row index 6 when it is the active row and its ad
        // target is met. The share counter is not checked, and every other case is ignored with no
        // feedback.
        holder.dayNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((PreferenceStore.INSTANCE.getMineSignAdCount() >= sign.getTotalAdTimes())) {
                    if (currentDay == 6 && position == 6) {
                        listener.onSignClick(holder.dayNumber, position);
                    }
                }
            }
        });
    }

    /**
     * Inflates one row per holder from a single layout, so viewType is not used. View.inflate with
     * a null root does not apply the root element's layout_ attributes, so the RecyclerView's
     * layout manager supplies the row's layout params when it adds the view.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_mine_sign, null);
        return new ViewHolder(view);
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * appear at the next bind. notifyDataSetChanged rebinds every row, which also refreshes the
     * counter-based styles; currentDay stays as computed in the constructor.
     */
    public void setSigns(ArrayList<MineSign> datas) {
        this.signs = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Both arms of the conditional return signs.size(), because a list size is never negative.
        return signs.size() > 0 ? signs.size() : 0;
    }

    /**
     * A later call replaces the earlier receiver. The video, share and day-marker handlers all
     * read this field when tapped, so the newest receiver is used even for rows bound earlier.
     */
    public void setListener(OnSignClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives forwarded taps. view is the video layout, share layout or day number that was
     * tapped. position always equals currentDay, because each forwarding path first requires that.
     */
    public interface OnSignClickListener {
        void onSignClick(View view, int position);
    }

    /**
     * Caches each row's views once at creation so binding does not repeat findViewById lookups. As
     * an inner, non-static class, each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Day label, bound to mine_sign_week. On row index 6 it is also the tap target that
         * completes the strip.
         */
        TextView dayNumber;
        ImageView adIcon;
        ImageView shareIcon;
        /**
         * Video progress text, bound to mine_sign_video_num, shown as "N)" or "count/N)".
         */
        TextView adCount;
        TextView shareCount;
        /**
         * Separator bound to mine_sign_line, hidden only on row 0.
         */
        View divider;
        /**
         * Clickable containers for the video and share tasks. Their backgrounds carry the done,
         * active or pending look.
         */
        LinearLayout adLayout;
        LinearLayout shareLayout;

        /**
         * Each lookup depends on the ids in item_mine_sign. An id missing from that layout leaves
         * its field null, and binding would then throw on the first call made on that field.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            adIcon = itemView.findViewById(R.id.mine_sign_video_icon);
            shareIcon = itemView.findViewById(R.id.mine_sign_share_icon);
            adCount = itemView.findViewById(R.id.mine_sign_video_num);
            shareCount = itemView.findViewById(R.id.mine_sign_share_num);
            dayNumber = itemView.findViewById(R.id.mine_sign_week);
            divider = itemView.findViewById(R.id.mine_sign_line);
            adLayout = itemView.findViewById(R.id.mine_sign_video_layout);
            shareLayout = itemView.findViewById(R.id.mine_sign_share_layout);

        }
    }
}
