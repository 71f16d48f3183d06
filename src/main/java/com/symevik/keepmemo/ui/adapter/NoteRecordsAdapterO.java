/*
 * Binds memo records into rows with a title, time, text, banner, picture and toggle label. Which
 * of these are visible depends on the memo's content type and its expanded flag. Type 0 shows only
 * text, while types 1 and 2 show a toggle reading 收起 when expanded and 展开 when not.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.KNoteMemo;
import com.symevik.keepmemo.custom.banner.BannerViewPager;

import java.util.ArrayList;

import app.util.ImageLoader;

public class NoteRecordsAdapterO extends RecyclerView.Adapter<NoteRecordsAdapterO.ViewHolder> {
    ArrayList<KNoteMemo> items;

    Context context;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView")  final int position) {
        KNoteMemo memo = items.get(position);

        holder.title.setText(memo.getMemoTitle());
        holder.time.setText(memo.getTime());
        holder.content.setText(memo.getCont());

        // 内容类型，2 为图片
        switch (memo.getContType()) {
            // Type 0 is plain text: only the content view is shown and the toggle is hidden.
            case 0:
                holder.banner.setVisibility(View.GONE);
                holder.picture.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                holder.toggle.setVisibility(View.GONE);
                break;
            case 1:
                // When expanded, type 1 shows its text with 收起. When collapsed, it shows the
                // banner instead of the text, with 展开.
                if (memo.isZhanKaiFlag()) {
                    holder.banner.setVisibility(View.GONE);
                    holder.picture.setVisibility(View.GONE);
                    holder.content.setVisibility(View.VISIBLE);
                    holder.toggle.setVisibility(View.VISIBLE);
                    holder.toggle.setText("收起");
                } else {
                    holder.banner.setVisibility(View.VISIBLE);
                    holder.picture.setVisibility(View.GONE);
                    holder.content.setVisibility(View.GONE);
                    holder.toggle.setVisibility(View.VISIBLE);
                    holder.toggle.setText("展开");
                }
                break;
            case 2:
                // The picture is loaded on every bind of a type 2 memo, even when collapsed and
                // hidden, so expanding only changes visibility.
                ImageLoader.INSTANCE.load(holder.picture,memo.contPics,4,0);
                // Expanded shows the picture alone; collapsed hides it and shows the text.
                if (memo.isZhanKaiFlag()) {
                    holder.banner.setVisibility(View.GONE);
                    holder.picture.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    holder.toggle.setVisibility(View.VISIBLE);
                    holder.toggle.setText("收起");
                } else {
                    holder.banner.setVisibility(View.GONE);
                    holder.picture.setVisibility(View.GONE);
                    holder.content.setVisibility(View.VISIBLE);
                    holder.toggle.setVisibility(View.VISIBLE);
                    holder.toggle.setText("展开");
                }
                break;
            // Other types change no visibility, so the views keep whatever the holder's previous
            // bind set.
            default:
                break;
        }

        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.item_records, null);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }


    @Override
    public int getItemCount() {
        return items.size() > 0 ? items.size() : 0;
    }


    /**
     * All six views are looked up once per inflated row and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView time;
        TextView toggle;
        BannerViewPager banner;
        ImageView picture;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            toggle = itemView.findViewById(R.id.toggle);
            banner = itemView.findViewById(R.id.banner);
            picture = itemView.findViewById(R.id.picture);
        }

    }
}
