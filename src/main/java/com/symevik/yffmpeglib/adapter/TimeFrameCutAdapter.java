/*
 * Feeds a RecyclerView with thumbnail Bitmaps, and each appended bitmap becomes one ImageView
 * item. Each item is sized so that fifteen of them fill the screen width inside the horizontal
 * margins. The adapter owns the bitmaps it is given: releaseBitmaps recycles every one of them,
 * empties the list and refreshes the views.
 */
package com.symevik.yffmpeglib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevik.yffmpeglib.R;

import java.util.ArrayList;

public class TimeFrameCutAdapter extends RecyclerView.Adapter<TimeFrameCutAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item view is itself the ImageView created in onCreateViewHolder, so this cast
            // always holds.
            imageView = (ImageView) itemView;
        }
    }

    /**
     * Used only in onCreateViewHolder to read dimension resources and the screen width.
     */
    private final Context context;

    /** 显示时间轴的图片列表 */
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();

    public TimeFrameCutAdapter(Context context) {
        this.context = context;
    }

    public void addBitmap(int index, Bitmap bitmap) {
        bitmaps.add(bitmap);
        notifyItemInserted(index);
    }

    @Override
    public void onBindViewHolder(TimeFrameCutAdapter.ViewHolder holder, int position) {
        holder.imageView.setImageBitmap(bitmaps.get(position));
    }

    @Override
    public TimeFrameCutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 设置时间轴边界宽度
        int boundaryWidth = context.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        // 设置时间轴ImageView宽度
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: on a 1080 px screen with a 16 px margin, (1080 - 32) / 15 = 69 px per item
        // after integer division, so fifteen items span the width between both margins.
        int imageViewWidth = (screenWidth - boundaryWidth * 2) / 15;
        // 设置时间轴ImageView高度
        int imageViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.ugc_item_thumb_height);
        // 设置ViewHodler及对应的Layoutparams
        View view = new ImageView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(imageViewWidth, imageViewHeight));
        // 设置ScaleType
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(view);
    }

    // 回收所有图片并清空列表
    public void releaseBitmaps() {
        // Bitmaps that are already recycled are skipped so none is recycled twice; the list is
        // then cleared and the views refreshed, so no recycled bitmap is bound again.
        for(Bitmap bitmap : bitmaps) {
            if(!bitmap.isRecycled())
                bitmap.recycle();
        }
        bitmaps.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }
}
