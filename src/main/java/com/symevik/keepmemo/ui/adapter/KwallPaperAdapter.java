/*
 * Shows KWallpaper entries as images loaded through ImageLoader from each entry's content tag. A
 * tap on an image is forwarded to an OnItemClickListener when one is held. The list is fixed at
 * construction and this class has no setter, so the caller edits that same list and notifies the
 * adapter.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.KWallpaper;

import java.util.List;

import app.util.ImageLoader;

public class KwallPaperAdapter extends RecyclerView.Adapter<KwallPaperAdapter.ViewHolder> {
    List<KWallpaper> items;
    Context context;

    public KwallPaperAdapter(Context context, List<KWallpaper> items) {
        this.context = context;
        // Keeps the caller's list by reference.
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        KWallpaper item = items.get(position);
        // Logs every bound content tag at info level, once per bind.
        Log.i("DDV", "DDD:NMS:getContTag:" + item.getContTag());
        // The content tag is passed to the loader as the image source for this row.
        ImageLoader.INSTANCE.load(holder.image, item.getContTag(), 4, 0);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener held, a tap does nothing.
                if (listener != null) {
                    listener.onItemClick(holder.image, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_kwallpaper, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.kwallpaper_cont);
        }
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it directly; an empty list gives 0.
        return (items.size() > 0) ? items.size() : 0;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
