/*
 * Shows a list of note pictures. Each row's image comes from a placeholder drawable, ImageLoader
 * or a local bitmap, depending on its URL. The caller supplies the beans with setItems and a
 * handler with setOnItemClickListener; a tap reports the row's container and its bound position.
 * The highlight is read only from each bean's selected flag, so the flag must change and the list
 * must be refreshed for the highlight to move.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.NotePicBean;

import java.util.ArrayList;

import app.util.AssetReader;
import app.util.ImageLoader;

public class NotePicAddAdapter extends RecyclerView.Adapter<NotePicAddAdapter.ViewHolder> {

    /**
     * The list starts empty so getItemCount works before setItems. setItems swaps in the caller's
     * list, and getItems returns this same object, so edits made through it appear only after a
     * notify call.
     */
    ArrayList<NotePicBean> items = new ArrayList<>();

    Context context;

    public ArrayList<NotePicBean> getItems() {
        return items;
    }

    public NotePicAddAdapter(Context context) {
        this.context = context;
    }

    private OnNotePicItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final NotePicBean bean = items.get(position);

        // Every fourth row starting at zero hides its label: positions 0, 4 and 8 hide it, while
        // 1, 2, 3 and 5 show it. Both branches set visibility because recycled holders keep their
        // last state.
        if (position % 4 == 0) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
        }

        // An empty URL shows the add placeholder. A URL starting with "http", which also covers
        // "https", goes to ImageLoader. Anything else is read by AssetReader as a bitmap.
        if (bean.getNotePicUrl().isEmpty()) {
            holder.picture.setImageResource(R.drawable.noteadd);
        } else if (bean.getNotePicUrl().startsWith("http")){
            ImageLoader.INSTANCE.load(holder.picture,bean.getNotePicUrl(),4,0);
        } else {
            holder.picture.setImageBitmap(AssetReader.loadBitmap(bean.getNotePicUrl()));
        }

        if (bean.isSelected()) {
            holder.container.setBackgroundResource(R.drawable.bg_note_pic_selected);
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_note_pic_unselected);
        }

        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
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
        View inflate = View.inflate(context, R.layout.item_note_pic_add, null);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    public void setItems(ArrayList<NotePicBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // This equals items.size(); an empty list gives 0 either way.
        return items.size() > 0 ? items.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView label;
        FrameLayout container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.noteOrder);
            picture = itemView.findViewById(R.id.notePicImage);
            container = itemView.findViewById(R.id.add_paster_layout);
        }

    }

    // 暴露接口对于其他页面处理的接口

    public void setOnItemClickListener(OnNotePicItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnNotePicItemClickListener {
        void onItemClick(View view, int pos);
    }
}
