/*
 * Lists FileBean media files with name, size and thumbnail, and for MP4 files adds a formatted
 * duration. MP4 rows use the bitmap carried on the bean as their thumbnail. Any other file has its
 * URL loaded through ImageLoader and its duration hidden. Taps pass the row position and its bean
 * to OnVideoClickListener when one is set.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.yffmpeglib.bean.FileBean;

import java.util.ArrayList;

import app.util.ImageLoader;

public class LoadVideosAdapter extends RecyclerView.Adapter<LoadVideosAdapter.VideoViewHolder> {

    private Context context;
    /**
     * Starts empty so getItemCount works before setItems; setItems later swaps in the caller's
     * list without copying.
     */
    private ArrayList<FileBean> items = new ArrayList<>();
    private OnVideoClickListener listener;

    public LoadVideosAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<FileBean> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        FileBean bean = items.get(position);
        holder.sizeText.setText(bean.getFileSize());
        holder.nameText.setText(bean.getFileName());
        // Only these two exact endings count. A mixed-case ending such as Mp4 takes the
        // image-loading branch.
        if (bean.getFileUrl().endsWith("mp4") || bean.getFileUrl().endsWith("MP4")) {

            // The millisecond duration is split by subtracting each larger unit. For 3,725,000 ms
            // this gives day 0, hour 1, min 62 - 60 = 2 and s 3725 - 3600 - 120 = 5.
            long day =  bean.getDuration() / (1000 * 60 * 60 * 24);//除以一天的毫秒数可以得到几天
            long hour = bean.getDuration() / (1000 * 60 * 60) -day*24;//总小时减去天小时
            long min = bean.getDuration() / (1000 * 60)-day*24*60 - hour*60;
            long s = bean.getDuration() /1000 -day*24*60*60 - hour*60*60 - min*60;

            String dhourText = ""+hour;
            String dminText = ""+min;
            String dsText = ""+s;

            // Parts below ten get a leading zero, so the example reads 01:02:05. The day count is
            // not printed, so 90,000,000 ms (one day and one hour) reads 01:00:00.
            if (hour < 10){
                dhourText = "0"+hour;
            }

            if (min < 10){
                dminText = "0"+min;
            }

            if (s < 10){
                dsText = "0"+s;
            }
            String text = dhourText+":"+dminText+":"+dsText;
            holder.durationText.setText(text);
            holder.durationText.setVisibility(View.VISIBLE);
            holder.thumbnail.setImageBitmap(bean.getBitmap());
        } else {
            // Both branches set the duration visibility, because a recycled holder may come from
            // the other branch.
            holder.durationText.setVisibility(View.GONE);
            ImageLoader.INSTANCE.load(holder.thumbnail, bean.getFileUrl(), 4, 0);
        }

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Hands over the bean read at bind time, the same object this row shows.
                    listener.onVideoClick(position, bean);
                }
            }
        });
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against parent without attaching keeps the item root's layout attributes
        // resolved for the RecyclerView, which attaches the view itself.
        return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.multi_video_item, parent, false));
    }

    public void setListener(OnVideoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Gives 0 for a null list as well as for an empty one.
        return items == null ? 0 : items.size();
    }

    public void setItems(ArrayList<FileBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnVideoClickListener {
        void onVideoClick(int position, FileBean bean);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView durationText, sizeText, nameText;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.load_video_conver);
            durationText = itemView.findViewById(R.id.load_video_duration);
            sizeText = itemView.findViewById(R.id.load_video_size);
            nameText = itemView.findViewById(R.id.load_video_name);
        }
    }
}
