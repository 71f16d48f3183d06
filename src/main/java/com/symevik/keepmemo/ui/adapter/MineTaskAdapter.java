/*
 * Shows MineTask reward tasks, each with a tag badge, a coin reward line and an action button
 * whose look and click handling depend on the task type. Type -1 always shows an active button.
 * Type -2 hides its action area once currentTimes reaches totalTimes. Type 0 is daily: it shows a
 * done button when the target is reached and updateTime falls on today according to
 * DateUtils.isToday. On click, the same done test stops a finished daily task with a toast, while
 * -1 and -2 taps always reach OnItemClickListener.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.MineTask;
import com.symevik.keepmemo.widget.RMultiTextView;

import java.util.ArrayList;

import app.util.DateUtils;

public class MineTaskAdapter extends RecyclerView.Adapter<MineTaskAdapter.ViewHolder> {

    ArrayList<MineTask> items = new ArrayList<>();
    Context context;

    public MineTaskAdapter(Context context) {
        this.context = context;
    }


    public ArrayList<MineTask> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final MineTask item = items.get(position);
        // getTag supplies a drawable resource id for the badge background, and getTagV supplies
        // its text.
        holder.tagView.setBackgroundResource(item.getTag());
        holder.tagView.setText(item.getTagV());

        switch (item.getType()) {
            case -1: {
                holder.newbieContainer.setVisibility(View.VISIBLE);
                holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                holder.actionButton.setBackgroundResource(R.drawable.btn_task_active);
                // The reward line pairs the coin count, plus a fixed unit suffix, with the task's
                // toast text. Types -2 and 0 put their own prefix in front of the second text.
                holder.rewardText.setTexts(item.getCoin() + "鱼贝", item.getToast());
            }
            break;
            case -2: {
                holder.rewardText.setTexts(item.getCoin() + "鱼贝", ("新人：" + item.getToast()));
                // With currentTimes 1 and totalTimes 1, the whole action area of a -2 task is
                // hidden; with 0 of 1 it shows with the active style.
                if (item.currentTimes >= item.totalTimes) {
                    holder.newbieContainer.setVisibility(View.GONE);
                } else {
                    holder.newbieContainer.setVisibility(View.VISIBLE);
                    holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                    holder.actionButton.setBackgroundResource(R.drawable.btn_task_active);
                }
            }
            break;
            case 0: {
                holder.newbieContainer.setVisibility(View.VISIBLE);
                holder.rewardText.setTexts((item.getCoin() + "鱼贝"), ("每日：" + item.getToast()));
                // Both tests are needed. A daily task that reached its total on an earlier day
                // counts as active again, because updateTime is no longer today.
                if ((item.currentTimes >= item.totalTimes) && DateUtils.isToday(item.updateTime)) {
                    holder.actionButton.setTextColor(Color.parseColor("#945923"));
                    holder.actionButton.setBackgroundResource(R.drawable.btn_task_done);
                } else {
                    holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
                    holder.actionButton.setBackgroundResource(R.drawable.btn_task_active);
                }
            }
            break;
        }
        // Set after the switch so every type gets its button text from the task, whichever branch
        // ran.
        holder.actionButton.setText(item.getBtn());
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the type again at tap time, from the item captured at bind.
                switch (item.getType()) {
                    case -2:
                    case -1: {
                        listener.onItemClick(holder.actionButton, position);
                    }
                    break;
                    case 0: {
                        // Repeats the bind-time test, so the toast matches the done style the
                        // button showed, unless the day has changed since the row was bound.
                        if ((item.currentTimes >= item.totalTimes) && DateUtils.isToday(item.updateTime)) {
                            Toast.makeText(context, "今日任务完成了，请明日再来噢~", Toast.LENGTH_LONG).show();
                        } else {
                            listener.onItemClick(holder.actionButton, position);
                        }
                    }
                    break;
                }
            }
        });
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_mine_task, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagView, actionButton;
        RMultiTextView rewardText;
        LinearLayout newbieContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.mine_task_stag);
            rewardText = itemView.findViewById(R.id.mine_task_toast);
            actionButton = itemView.findViewById(R.id.mine_task_share);
            newbieContainer = itemView.findViewById(R.id.item_mine_task_layout);
        }
    }

    public void setItems(ArrayList<MineTask> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equals items.size(); an empty list gives 0.
        return (items.size() > 0) ? items.size() : 0;
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

    }
}
