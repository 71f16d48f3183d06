/*
 * Shows filter previews loaded from the app's assets. Each row has a selection background and a
 * label shown only for one tag value. setItems supplies the beans and redraws everything, getItems
 * returns the live list, and taps are reported to a listener once one is set.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.PicFilterBean;

import java.util.ArrayList;
import java.util.List;

import app.util.ImageLoader;

// 图像滤镜适配器
public class PicFilterAdapter extends RecyclerView.Adapter<PicFilterAdapter.PicFilterViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setItems.
     */
    private ArrayList<PicFilterBean> items = new ArrayList<>();
    private OnPicFilterClickListener listener;

    Context context;

    /**
     * Returns the adapter's own list typed as List, so changes through it need a notify call to
     * reach the screen.
     */
    public List<PicFilterBean> getItems() {
        return items;
    }

    public PicFilterAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PicFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it; RecyclerView attaches it itself.
        return new PicFilterViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_filter, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull PicFilterViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PicFilterBean bean = items.get(position);
        if (bean.isSelected()) { // 当前滤镜是否被选中
            holder.background.setBackgroundResource(R.drawable.btn_bg_filter_selected);
        } else {
            holder.background.setBackgroundResource(R.drawable.btn_bg_f9f9f7_8_white_1);
        }

        // Only beans tagged exactly "picFilter" show the label, and the comparison is
        // case-sensitive.
        if (bean.getPicFilterTag().equals("picFilter")) {
            holder.label.setVisibility(View.VISIBLE);
        } else {
            holder.label.setVisibility(View.GONE);
        }

        // 得到对应的filepath
        String filePath = "file:///android_asset/picFilters/" + bean.getPicFilterName();

        Log.i("VEADDD", "path:::filePath:VVVVV:" + filePath);

        ImageLoader.INSTANCE.load(holder.image, filePath, 4, 0);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if (listener != null) {
                    listener.onItemClick(holder.container, position);
                }
            }
        });
    }


    public void setItems(ArrayList<PicFilterBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * The holder is static, so it keeps no reference to the adapter, and its views are looked up
     * once per inflated row.
     */
    static class PicFilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private View background;
        private ConstraintLayout container;
        private TextView label;

        PicFilterViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            background = itemView.findViewById(R.id.background);
            container = itemView.findViewById(R.id.container);
            label = itemView.findViewById(R.id.label);
        }
    }


    public void setOnItemClickListener(OnPicFilterClickListener listener) {
        this.listener = listener;
    }

    public interface OnPicFilterClickListener {
        void onItemClick(View view, int pos);
    }

}
