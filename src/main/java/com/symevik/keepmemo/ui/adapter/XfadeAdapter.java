/*
 * Shows transition choices as GIF previews with a name and a selection border, one XfadeBean per
 * row. Binding loads the bean's GIF from the assets folder "ffmpegXfade/" through the
 * constructor's context. It picks item_bord_select or item_bord from isSelected and sets the name
 * text. Taps on the item layout go straight to the listener from setOnItemClickListener with the
 * bound position, so that listener must be set before any row is tapped.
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
import com.symevik.keepmemo.bean.XfadeBean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class XfadeAdapter extends RecyclerView.Adapter<XfadeAdapter.ViewHolder> {

    List<XfadeBean> items = new ArrayList<>();
    Context context;

    /**
     * Returns the bound list itself, so callers can flip isSelected flags and then notify the
     * adapter.
     */
    public List<XfadeBean> getItems() {
        return items;
    }

    public interface OnXfadeClickListener {
        void onXfadeClick(View view, int pos);
    }

    private XfadeAdapter.OnXfadeClickListener listener;

    public XfadeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        XfadeBean xfadeBean = items.get(position);
        if (xfadeBean.isSelected()) {
            holder.selectionView.setBackgroundResource(R.drawable.item_bord_select);
        } else {
            holder.selectionView.setBackgroundResource(R.drawable.item_bord);
        }

        // If the asset cannot be opened or decoded, the stack trace is printed and the preview
        // keeps its previous drawable.
        try {
            GifDrawable gifDrawb = new GifDrawable(context.getAssets(), "ffmpegXfade/" + xfadeBean.getXfadeFile());
            holder.gifImage.setImageDrawable(gifDrawb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.nameText.setText(xfadeBean.getXfadeName());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onXfadeClick(holder.itemLayout, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, using the adapter's own context rather than the parent's.
        View view = View.inflate(context, R.layout.item_xfade_cell, null);

        ViewHolder viewHolder = new XfadeAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * Keeps the given list by reference and redraws all rows.
     */
    public void setItems(List<XfadeBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 and any other list its size, so this equals items.size().
        return items.size() > 0 ? items.size() : 0;
    }

    public void setOnItemClickListener(XfadeAdapter.OnXfadeClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        GifImageView gifImage;
        View selectionView;
        TextView nameText;
        LinearLayout itemLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            gifImage = itemView.findViewById(R.id.xfade_preview);
            nameText = itemView.findViewById(R.id.xfade_name);
            selectionView = itemView.findViewById(R.id.xfade_select);
            itemLayout = itemView.findViewById(R.id.item_container);
        }
    }
}
