/*
 * Lists the pyyb field of each WordSerch entry as one text row, inflated from item_word_py with
 * the constructor's context. WordSerchResultAdapter uses it as the nested horizontal list in each
 * of its rows, passing in that row's getPyybs list.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.WordSerch;

import java.util.ArrayList;

public class WordSerchPYAdapter extends RecyclerView.Adapter<WordSerchPYAdapter.ViewHolder> {

    ArrayList<WordSerch> items = new ArrayList<>();
    Context context;

    public WordSerchPYAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        WordSerch wordSerch = items.get(position);
        holder.textView.setText(wordSerch.pyyb);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_word_py, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Stores the given list by reference and redraws every row.
     */
    public void setItems(ArrayList<WordSerch> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A non-empty list yields its size and an empty one yields 0, so the count always equals
        // items.size().
        return items.size() > 0 ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tvPY);
        }
    }
}
