/*
 * Renders a sudoku board as one row per cell. Each cell is coloured by comparing its current value
 * with the solution and the given digits. cellValues, givenValues and solution are parallel lists
 * indexed by cell position. setGivenValues and setSolution only store their lists while
 * setCellValues redraws, so the first two must be set first, with at least as many entries. Empty
 * and wrong cells forward taps to the listener, with isDel telling whether the cell holds a wrong
 * digit.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.coin.PreferenceStore;

public class SudokuAdapter extends RecyclerView.Adapter<SudokuAdapter.ViewHolder> {

    ArrayList<Integer> cellValues = new ArrayList<>(); // 存储每个盒子的值，0 表示未填写

    /**
     * Holds the correct digit for each position. Bind reads it with get, so it needs an entry for
     * every cell.
     */
    ArrayList<Integer> solution = new ArrayList<>();
    // 给定的初始数字
    ArrayList<Integer> givenValues = new ArrayList<>();

    // Positions whose correct entry has already been announced
    private final Set<Integer> announcedCorrect = new HashSet<>();

    Context context;

    // 数独格子的当前值
    public ArrayList<Integer> getCellValues() {
        return cellValues;
    }

    public SudokuAdapter(Context context) {
        this.context = context;
    }

    // 数独格子的交互回调，以及单删的回调
    private OnSudokuCellClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView")  final int position) {
        Integer number = cellValues.get(position);
        // Concatenating with "" shows the digit as text, so an empty cell displays "0".
        holder.valueText.setText(number + "");

        Integer integer = givenValues.get(position);

        // index is 0 when the current value matches the solution; index1 is 0 when the given value
        // matches it.
        int index = Integer.compare(number, solution.get(position));

        int index1 = Integer.compare(integer, solution.get(position));

        // Empty cells take taps with isDel false, meaning a digit may be entered.
        if (number == 0) {
            holder.cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCellClick(holder.cell, position, false);
                }
            });

            holder.cell.setBackgroundResource(R.drawable.empty_sudoku_field_1_2);
        } else {
            // For a non-empty cell, a given digit equal to the solution marks the cell as preset
            // and locks it, whatever cellValues holds there.
            if (index1 == 0) {
                // 提供数据，禁止修改
                holder.cell.setOnClickListener(null);
                holder.cell.setClickable(false);
                holder.cell.setBackgroundResource(R.drawable.preset_sudoku_field_3);
            } else {
                // This branch runs on every bind of the cell; the toast is shown only the first
                // time each cell is bound as correct.
                if (index == 0) {
                    if (announcedCorrect.add(position)) {
                        Toast.makeText(context, "恭喜您当前数独数字填写正确哦~", Toast.LENGTH_SHORT).show();
                    }
                    holder.cell.setOnClickListener(null);
                    holder.cell.setClickable(false);
                    holder.cell.setBackgroundResource(R.drawable.filled_sudoku_field);
                } else {
                    // Each bind of a wrong cell lowers the stored trial error count by one while
                    // it is above zero, so it stops at zero, and also shows the error toast.
                    if (PreferenceStore.INSTANCE.getSudokuTrialErrorCount() > 0) {
                        PreferenceStore.INSTANCE.setSudokuTrialErrorCount(PreferenceStore.INSTANCE.getSudokuTrialErrorCount() - 1);
                    }
                    Toast.makeText(context, "很遗憾当前数独数字填写错误哦~", Toast.LENGTH_SHORT).show();
                    // 用户填写的数字不正确
                    holder.cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Wrong cells pass isDel true to the listener for the entry in that
                            // cell.
                            listener.onCellClick(holder.cell, position, true);
                        }
                    });
                    holder.cell.setBackgroundResource(R.drawable.error_sudoku_field);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_sudoku, null);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    public void setCellValues(ArrayList<Integer> cellValues) {
        this.cellValues = cellValues;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // This equals cellValues.size(), 0 for an empty board.
        return cellValues.size() > 0 ? cellValues.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView valueText;
        LinearLayout cell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.valueText);
            cell = itemView.findViewById(R.id.sudoku_cell);
        }

    }

    // 暴露接口对于其他页面处理的接口

    public void setOnCellClickListener(OnSudokuCellClickListener listener) {
        this.listener = listener;
    }

    public void setGivenValues(ArrayList<Integer> givenValues) {
        // Stores the list without redrawing; it takes effect on the next setCellValues or notify
        // call.
        this.givenValues = givenValues;
    }

    public void setSolution(ArrayList<Integer> solution) {
        this.solution = solution;
        // Clearing the announced set lets a new puzzle show the correct toast again for each cell.
        announcedCorrect.clear();
    }

    public interface OnSudokuCellClickListener {
        void onCellClick(View view, int pos, boolean isDel);
    }
}
