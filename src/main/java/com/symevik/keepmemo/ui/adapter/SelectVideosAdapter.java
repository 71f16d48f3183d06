/*
 * Holds the user's chosen media files in order, showing a thumbnail and a delete button for each.
 * addItem appends, containsItem checks membership, moveItem reorders, and the delete button
 * removes a row and then tells the listener. For files ending in mp4, the first frame is extracted
 * synchronously during bind; other files go to ImageLoader.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.yffmpeglib.bean.FileBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.util.ImageLoader;

public class SelectVideosAdapter extends RecyclerView.Adapter<SelectVideosAdapter.VideoViewHolder> {
    private ArrayList<FileBean> items = new ArrayList<>();
    private OnVideoRemovedListener listener;



    /**
     * Appends at the end and redraws all rows. Duplicates are not rejected here, so containsItem
     * can be checked first.
     */
    public void addItem(FileBean bean){
        items.add(bean);
        notifyDataSetChanged();
    }


    /**
     * Uses FileBean.equals, so membership depends on how that class defines equality.
     */
    public boolean containsItem(FileBean bean){
        return items.contains(bean);
    }

    public ArrayList<FileBean> getItems(){
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Moves by adjacent swaps so the items in between shift by one instead of trading places. For
     * example, moving 1 to 3 on [A,B,C,D] swaps 1-2 and then 2-3, giving [A,C,D,B]. Equal
     * positions swap nothing but still notify.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // notifyItemMoved animates the single move instead of rebinding every row. Delete handlers
        // read getAdapterPosition, so they follow the new order.
        notifyItemMoved(fromPosition, toPosition);
    }


    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_select, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final FileBean bean = items.get(position);

        // Only the lowercase "mp4" and uppercase "MP4" suffixes take this path; any other file
        // goes to ImageLoader.
        if (bean.getFileUrl().endsWith("mp4") || bean.getFileUrl().endsWith("MP4")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(bean.getFileUrl());
                // Zero seconds becomes zero nanoseconds and then zero microseconds, the unit
                // getFrameAtTime takes, so the frame nearest the start is requested.
                long desiredTime = TimeUnit.SECONDS.toNanos(0);
                Bitmap frame = retriever.getFrameAtTime(TimeUnit.NANOSECONDS.toMicros(desiredTime));
                holder.thumbnail.setImageBitmap(frame);
            } catch (Exception e) {
                // If the file cannot be read, the thumbnail is cleared so a recycled row shows no old image.
                e.printStackTrace();
                holder.thumbnail.setImageDrawable(null);
            } finally {
                // Releasing in finally frees the retriever whether or not extraction succeeded.
                // release may throw IOException, which is ignored.
                try { retriever.release(); } catch (java.io.IOException ignored) { }
            }

        } else {
            ImageLoader.INSTANCE.load(holder.thumbnail, bean.getFileUrl(), 4, 0);
        }

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes and notifies using the row's current position at click time.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                items.remove(position);
                notifyItemRemoved(position);
                // Rebinds the rows after the removed one so they show their new positions.
                // For example, removing index 2 of 5 rebinds the two rows now at 2 and 3.
                notifyItemRangeChanged(position, items.size() - position);
                if (listener != null) {
                    // bean is the object captured at bind, so the listener gets the removed file
                    // together with the index it had when removed.
                    listener.onVideoRemoved(position, bean);
                }
            }
        });
    }



    /**
     * Static holder whose thumbnail and delete views are found once per inflated row.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView deleteButton;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            deleteButton = itemView.findViewById(R.id.deleteButton);
        }
    }

    public interface OnVideoRemovedListener {
        void onVideoRemoved(int position, FileBean video);
    }

    public void setOnVideoRemovedListener(OnVideoRemovedListener listener) {
        this.listener = listener;
    }
}
