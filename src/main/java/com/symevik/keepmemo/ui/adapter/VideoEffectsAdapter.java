/*
 * Shows VideoEffectsBean items as animated GIF thumbnails, each with a selected or unselected
 * border and an optional tag label. onBindViewHolder reads the bean at the bound position and
 * loads its GIF from the app assets through the constructor's context. It also sends taps on the
 * item's container to the listener set with setOnItemClickListener. The whole list is replaced
 * through setVideoEffects, and getVideoEffects hands back that same list so callers can change
 * selection flags and then redraw.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.yffmpeglib.bean.VideoEffectsBean;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VideoEffectsAdapter extends RecyclerView.Adapter<VideoEffectsAdapter.VideoEffectsViewHolder> {

    Context context;
    private ArrayList<VideoEffectsBean> videoEffects = new ArrayList<>();

    /**
     * Returns the list the adapter binds from, not a copy, so edits made through it appear only
     * after a notify call.
     */
    public List<VideoEffectsBean> getVideoEffects() {
        return videoEffects;
    }

    public interface OnVideoEffectClickListener {
        void onVideoEffectClick(View view, int pos);
    }

    private OnVideoEffectClickListener listener;

    public VideoEffectsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoEffectsViewHolder holder, @SuppressLint("RecyclerView") int position) {
        VideoEffectsBean videoEffectsBean = videoEffects.get(position);

        if (videoEffectsBean.isSelected()) {
            holder.selectionView.setBackgroundResource(R.drawable.item_bord_select);
        } else {
            holder.selectionView.setBackgroundResource(R.drawable.item_bord);
        }

        // The tag label is shown only when the bean's tag is exactly "videoEffect"; any other tag
        // hides it with GONE so it takes no space.
        if (videoEffectsBean.getVideoEffectTag().equals("videoEffect")) {
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        // The GIF is read from the assets path "videoEffects/" plus the bean's effect name. If
        // opening or decoding fails, the stack trace is printed and the image view keeps whatever
        // it showed before.
        try {
            GifDrawable gifDrawb = new GifDrawable(context.getAssets(), "videoEffects/" + videoEffectsBean.getVideoEffectName());

            holder.gifImage.setImageDrawable(gifDrawb);
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the container view and the position captured at bind time; with no
                // listener set, taps do nothing.
                if (listener != null)
                    listener.onVideoEffectClick(holder.container, position);
            }
        });
    }

    @NonNull
    @Override
    public VideoEffectsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new VideoEffectsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_effect_cell, parent, false));
    }


    /**
     * Keeps the caller's list by reference and redraws every row, since no finer-grained change is
     * reported.
     */
    public void setVideoEffects(ArrayList<VideoEffectsBean> videoEffects) {
        this.videoEffects = videoEffects;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoEffects.size();
    }

    public void setOnItemClickListener(OnVideoEffectClickListener listener) {
        this.listener = listener;
    }

    static class VideoEffectsViewHolder extends RecyclerView.ViewHolder {
        private GifImageView gifImage;
        private ConstraintLayout container;
        private TextView tagView;

        private View selectionView;


        VideoEffectsViewHolder(@NonNull View itemView) {
            super(itemView);

            gifImage = itemView.findViewById(R.id.gif_image_view);
            selectionView = itemView.findViewById(R.id.item_selection);
            container = itemView.findViewById(R.id.video_effect_container);
            tagView = itemView.findViewById(R.id.tag_text_view);
        }
    }
}
