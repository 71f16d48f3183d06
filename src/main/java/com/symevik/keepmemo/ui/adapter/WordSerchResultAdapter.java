/*
 * Shows word-combination search results, one WordSerch per row: its words and texts fields after
 * fixed labels, a horizontal nested list of its getPyybs entries, and an action view.
 * onBindViewHolder builds the nested list's adapter from WordSerchPYAdapter. Taps on the action
 * view go to the listener set through setOnItemClickListener, together with the row's position.
 * The result list is replaced whole with setItems and read back by reference with getItems.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.WordSerch;

import java.util.ArrayList;

public class WordSerchResultAdapter extends RecyclerView.Adapter<WordSerchResultAdapter.ViewHolder> {

    ArrayList<WordSerch> items = new ArrayList<>();
    Context context;

    public ArrayList<WordSerch> getItems() {
        return items;
    }

    public interface OnWordSerchResultClickListener {
        void onWordSerchResultClick(View view, int pos);
    }

    private WordSerchResultAdapter.OnWordSerchResultClickListener onItemClickListener;


    public WordSerchResultAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        WordSerch wordSerch = items.get(position);
        // Both labels are concatenated in front of the raw field values, so a null field shows as
        // the text "null".
        holder.wordView.setText("拆字内容：" + wordSerch.words);
        holder.textView.setText("合字结果：" + wordSerch.texts);

        // A new layout manager and nested adapter are built on every bind that has entries. When
        // there are no entries, the nested list's adapter is cleared.
        if (wordSerch.getPyybs().size() > 0){

            LinearLayoutManager layout = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            WordSerchPYAdapter wordSerchPYAdapter = new WordSerchPYAdapter(context);
            wordSerchPYAdapter.setItems(wordSerch.getPyybs());

            holder.pyybList.setLayoutManager(layout);
            holder.pyybList.setAdapter(wordSerchPYAdapter);
        } else {
            // Clearing the adapter keeps a recycled holder from still showing the previous row's
            // nested entries.
            holder.pyybList.setAdapter(null);
        }

        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The position is the one captured when this row was bound; with no listener set,
               // the tap is ignored.
               if (onItemClickListener != null){
                   onItemClickListener.onWordSerchResultClick(holder.actionView, position);
               }

            }
        });


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_word_serch_result, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The list is kept by reference, so later changes to it need another setItems or notify call
     * to show.
     */
    public void setItems(ArrayList<WordSerch> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }

    public void setOnItemClickListener(WordSerchResultAdapter.OnWordSerchResultClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Holds the four views, looked up once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        TextView textView;
        RecyclerView pyybList;
        TextView actionView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            wordView = itemView.findViewById(R.id.tvWord);
            textView = itemView.findViewById(R.id.tvText);
            pyybList = itemView.findViewById(R.id.rvPY);

            actionView = itemView.findViewById(R.id.tvAction);
        }
    }
}
