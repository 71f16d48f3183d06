/*
 * Lists face shape options by name inside a frame whose background and text colour mark selection.
 * setItems supplies the beans and redraws all rows, and taps go to the listener set with
 * setOnItemClickListener along with the container and the bound position. Each bean's selected
 * flag is the only selection state read here.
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
import com.symevik.keepmemo.bean.NotePicFaceStructureBean;

import java.util.ArrayList;

/**
 * 脸型相关的组件
 * */
public class NotePicFaceStructureAdapter extends RecyclerView.Adapter<NotePicFaceStructureAdapter.ViewHolder> {

    ArrayList<NotePicFaceStructureBean> items = new ArrayList<>();

    Context context;

    public NotePicFaceStructureAdapter(Context context) {
        this.context = context;
    }

    private OnNotePicFaceStructureClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView")  final int position) {
        NotePicFaceStructureBean bean = items.get(position);
        // Selected rows get white text over the selected background, and others get dark grey
        // #333333 text. Both branches set both values so a recycled holder never keeps the other
        // state.
        if (bean.isSelected()) {
            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
            holder.container.setBackgroundResource(R.drawable.bg_note_property_selected);
        } else {
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.container.setBackgroundResource(R.drawable.bg_note_property_unselected);
        }
        holder.nameText.setText(bean.getFaceStructureName());
        // This is a fully transparent ARGB colour, so only the container background shows behind
        // the name.
        holder.nameText.setBackgroundColor(Color.parseColor("#00000000"));

        // The position is captured at bind time and passed unchanged to the listener.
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


    public void setItems(ArrayList<NotePicFaceStructureBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // This equals items.size(), including 0 for an empty list.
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

    public void setOnItemClickListener(OnNotePicFaceStructureClickListener listener) {
        this.listener = listener;
    }

    public interface OnNotePicFaceStructureClickListener {
        void onItemClick(View view, int pos);
    }
}
