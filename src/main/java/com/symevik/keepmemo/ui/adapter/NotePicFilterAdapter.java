/*
 * Lists image filters by name, marking the selected one with a different container background.
 * setItems supplies the beans and redraws all rows, getItems hands back the same list, and taps
 * reach the listener with the container and the bound position.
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
import com.symevik.keepmemo.bean.NotePicFilterBean;

import java.util.ArrayList;

/**
 * 图片滤镜列表组件
 * */
public class NotePicFilterAdapter extends RecyclerView.Adapter<NotePicFilterAdapter.ViewHolder> {

    /**
     * Starts empty so the count is 0 before setItems is called.
     */
    ArrayList<NotePicFilterBean> items = new ArrayList<>();

    Context context;

    public ArrayList<NotePicFilterBean> getItems() {
        return items;
    }

    public NotePicFilterAdapter(Context context) {
        this.context = context;
    }

    private OnNotePicFilterClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView")  final int position) {
        NotePicFilterBean bean = items.get(position);
        // Both branches set the same #333333 text colour; only the container background changes
        // with selection.
        if (bean.isSelected()) {
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.container.setBackgroundResource(R.drawable.bg_note_property_selected);
        } else {
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.container.setBackgroundResource(R.drawable.bg_note_property_unselected);
        }
        // The name is set on every bind, so recycled rows never show a previous filter's name.
        holder.nameText.setText(bean.getImageFilterName());

        // The position is the one captured at bind time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.container, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_note_pic_properties, null);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    public void setItems(ArrayList<NotePicFilterBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        FrameLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            container = itemView.findViewById(R.id.itemContainer);
        }

    }

    // 暴露接口对于其他页面处理的接口

    public void setOnItemClickListener(OnNotePicFilterClickListener listener) {
        this.listener = listener;
    }

    public interface OnNotePicFilterClickListener {
        void onItemClick(View view, int pos);
    }
}
