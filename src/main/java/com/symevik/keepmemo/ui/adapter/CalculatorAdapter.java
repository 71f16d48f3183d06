/*
 * Renders calculator keys from a list of label strings and reports key taps to an
 * OnItemClickListener with the key's view and index. Each key's look is decided only by its label
 * text, so the order of the list passed to setItems sets the key order on screen.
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
import java.util.ArrayList;

public class CalculatorAdapter extends RecyclerView.Adapter<CalculatorAdapter.ViewHolder> {
    ArrayList<String> items = new ArrayList<>();
    Context context;

    public CalculatorAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String item = items.get(position);

        holder.label.setText(item);
        // Matching is exact and case-sensitive. C, DEL, the operators x, ÷, - and +, and both
        // parentheses get orange text on the key background. The = key gets the equal background
        // with white text. Any other label, such as a digit, gets black text on the key
        // background.
        switch (item) {
            case "C":
            case "DEL":
            case "x":
            case "÷":
            case "-":
            case "+":
            case "(":
            case ")": {
                // Every branch sets both background and colour, so a recycled key never keeps the
                // previous label's style.
                holder.label.setBackgroundResource(R.drawable.btn_calculator_key);
                holder.label.setTextColor(Color.parseColor("#FF7900"));
            }
            break;
            case "=": {
                holder.label.setBackgroundResource(R.drawable.btn_calculator_equal);
                holder.label.setTextColor(Color.parseColor("#ffffff"));
            }
            break;
            default: {
                holder.label.setBackgroundResource(R.drawable.btn_calculator_key);
                holder.label.setTextColor(Color.parseColor("#000000"));
            }
            break;
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view and the index reach the listener, so the receiver must map the
                // index back to a label itself.
                listener.onItemClick(holder.container, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout attributes are not turned into
        // LayoutParams here; RecyclerView assigns default ones when it adds the view.
        View view = View.inflate(context, R.layout.item_calculator, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        FrameLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.item_calculator);
            container = itemView.findViewById(R.id.item_calculator_layout);
        }
    }

    public void setItems(ArrayList<String> items) {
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
