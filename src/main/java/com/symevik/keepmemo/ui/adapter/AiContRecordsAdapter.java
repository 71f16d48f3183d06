/*
 * Lists TxtWriter records as two labelled lines, an AI result and its keywords, and forwards a tap
 * on a row to an OnItemClickListener. setItems keeps the given list and rebinds every row;
 * getItems hands back that same list.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.TxtWriter;

import java.util.ArrayList;
import java.util.List;

public class AiContRecordsAdapter extends RecyclerView.Adapter<AiContRecordsAdapter.ViewHolder> {

    List<TxtWriter> items = new ArrayList<>();
    Context context;

    public AiContRecordsAdapter(Context context) {
        this.context = context;
    }

    public List<TxtWriter> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        TxtWriter item = items.get(position);
        // Each value is appended to a fixed label, so a null result or null keywords shows as the
        // text null.
        holder.resultText.setText(("AI反馈结果：" + item.getResultTxt()));
        holder.keywordsText.setText(("AI关键词语：" + item.getKeyWords()));
        // Only the first row hides its divider, so dividers appear between rows and none above the
        // top one.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the container view and the position captured when the row was bound. The
                // listener is read at tap time and must already be set.
                listener.onItemClick(holder.container, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_ai_example_records, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView resultText, keywordsText;
        View divider;
        LinearLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            resultText = itemView.findViewById(R.id.item_ai_example_title);
            keywordsText = itemView.findViewById(R.id.item_ai_example_cont);
            divider = itemView.findViewById(R.id.item_ai_example_division);
            container = itemView.findViewById(R.id.ai_example_records_layout);
        }
    }

    /**
     * The reference is stored as given, and notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<TxtWriter> items) {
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
