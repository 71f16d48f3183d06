/*
 * Shows a list of AiAudioLanguageBean entries as selectable name chips and reports taps to an
 * OnItemClickListener. The caller fills the adapter with setItems and reads the same list back
 * with getItems. It changes the selected flags on the beans, then calls a notify method so
 * onBindViewHolder repaints each chip as selected or normal.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.AiAudioLanguageBean;

import java.util.ArrayList;

public class AiAudioLanguageAdapter extends RecyclerView.Adapter<AiAudioLanguageAdapter.ViewHolder> {

    /**
     * setItems replaces this reference without copying, so the adapter shows whatever the caller's
     * list holds at the next bind.
     */
    ArrayList<AiAudioLanguageBean> items = new ArrayList<>();
    Context context;

    public AiAudioLanguageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list. Changes made through it appear only after a notify call.
     */
    public ArrayList<AiAudioLanguageBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        AiAudioLanguageBean bean = items.get(position);
        // The separator is hidden at positions 0, 3, 6 and so on. Position 4 gives 4 % 3 = 1, so
        // it keeps its separator.
        if (position % 3 == 0) {
            holder.separator.setVisibility(View.GONE);
        } else {
            holder.separator.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(bean.getStyleName());
        // Selected chips get white text on the selected background, others dark grey on the normal
        // one. Both branches set both values, so a recycled holder never keeps the old look.
        if (bean.isSelected()) {
            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
            holder.container.setBackgroundResource(R.drawable.bg_classify_selected);
        } else {
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.container.setBackgroundResource(R.drawable.bg_classify_normal);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at this bind. The listener field is read only at
                // tap time, so it must be set before the first tap.
                listener.onItemClick(holder.container, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_account_classify, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView separator, nameText;
        FrameLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            separator = itemView.findViewById(R.id.item_account_classify_line);
            nameText = itemView.findViewById(R.id.item_account_classify);
            container = itemView.findViewById(R.id.item_account_classify_layout);
        }
    }

    public void setItems(ArrayList<AiAudioLanguageBean> items) {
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
