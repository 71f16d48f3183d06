/*
 * Lists lip colour swatches. Each swatch is a rounded shape filled with the bean's red, green and
 * blue values, inside a frame whose background marks selection. setItems supplies the beans and
 * redraws every row, and taps go to the registered listener with the container and the bound
 * position. Selection lives only in each bean's flag, so changing it needs a refresh to show.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.NotePicFaceLipColorBean;

import java.util.ArrayList;

/**
 * 唇色相关的颜色组件
 * */
public class NotePicFaceLipColorAdapter extends RecyclerView.Adapter<NotePicFaceLipColorAdapter.ViewHolder> {

    /**
     * Starts empty so counting works before setItems. getItems returns this same list, so changes
     * made through it need a notify call to appear.
     */
    ArrayList<NotePicFaceLipColorBean> items = new ArrayList<>();

    Context context;

    public ArrayList<NotePicFaceLipColorBean> getItems() {
        return items;
    }

    public NotePicFaceLipColorAdapter(Context context) {
        this.context = context;
    }

    private OnNotePicFaceLipColorClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView")  final int position) {
        NotePicFaceLipColorBean bean = items.get(position);
        if (bean.isSelected()) {
            holder.container.setBackgroundResource(R.drawable.bg_note_property_selected);
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_note_property_unselected);
        }

        // A new drawable is built on every bind. The corner radius of 360 rounds the rectangle's
        // corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(360);
        // Color.rgb packs the three components into an opaque colour, each expected in 0 to 255.
        // For example, 200, 40 and 60 give a deep red.
        drawable.setColor(Color.rgb(bean.getFaceLipColorR(),bean.getFaceLipColorG(),bean.getFaceLipColorB()));
        holder.colorView.setBackground(drawable);

        // The position is captured at bind, so the listener gets the index from the row's last
        // bind.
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

    public void setItems(ArrayList<NotePicFaceLipColorBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * colorView is the TextView with id nameText. Here it serves only as the coloured swatch,
         * and its text is never set.
         */
        TextView colorView;
        FrameLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.nameText);
            container = itemView.findViewById(R.id.itemContainer);
        }

    }

    // 暴露接口对于其他页面处理的接口

    public void setOnItemClickListener(OnNotePicFaceLipColorClickListener listener) {
        this.listener = listener;
    }

    public interface OnNotePicFaceLipColorClickListener {
        void onItemClick(View view, int pos);
    }
}
