/*
 * Lists KMemo reminders with title, reminder time and content. Each row has a button that plays
 * the memo's reminder audio and a long press that deletes the memo. Playback runs through
 * PlaybackHelper, and one playingView field shared by all rows lets a new sound reset the previous
 * row's button to the idle drawable. Deletion goes through ConfirmDialog and MemoDao, then posts
 * AddMemoEvent on the default EventBus.
 */
package com.symevik.keepmemo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.KMemo;

import java.io.IOException;
import java.util.ArrayList;

import app.coin.PlaybackHelper;
import app.db.MemoDao;
import app.dialog.ConfirmDialog;
import app.event.AddMemoEvent;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;

public class MomeRecordsAdapter extends RecyclerView.Adapter<MomeRecordsAdapter.ViewHolder> {

    /**
     * setItems replaces this reference with the caller's list without copying.
     */
    ArrayList<KMemo> items = new ArrayList<>();
    Context context;

    public MomeRecordsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final KMemo memo = items.get(position);

        // Each field is appended to a fixed label, so a null value shows as the text null.
        holder.titleText.setText(("备忘标题：" + memo.getMemoTitle()));
        holder.timeText.setText(("备忘弹窗提醒时间：" + memo.getTime()));
        holder.contentText.setText(("备忘内容：" + memo.getCont()));
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any current sound first, so only one memo plays at a time through the
                // helper.
                PlaybackHelper.pauseIfPlaying();

                // Resets the button that last started playing. If that is this same button, it
                // goes idle here and is marked playing again below.
                if (playingView != null) {
                    playingView.setBackgroundResource(R.drawable.memo_audio_idle);
                }

                try {
                    PlaybackHelper.play(context, memo.getTipMusicPath(), new PlaybackHelper.CompletionListener() {
                        @Override
                        public void onComplete() {
                            // On completion only this row's button is reset, and playingView is
                            // left pointing at it.
                            holder.playButton.setBackgroundResource(R.drawable.memo_audio_idle);
                        }
                    });
                } catch (IOException e) {
                    // An IOException is printed and the button keeps the idle look.
                    e.printStackTrace();
                    return;
                }
                // The playing look and playingView are updated only after play returned without
                // throwing.
                holder.playButton.setBackgroundResource(R.drawable.memo_audio_playing);
                playingView = holder.playButton;
            }
        });
        // A long press deletes the memo after a confirm; the list reloads through AddMemoEvent.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setContent(context, "删除备忘", "确定删除这条备忘日程吗？", "删除", () -> {
                    // Runs only on confirm. Returning Unit.INSTANCE satisfies the Kotlin function
                    // type the callback expects.
                    new MemoDao(context).delete(memo);
                    EventBus.getDefault().post(new AddMemoEvent());
                    return Unit.INSTANCE;
                });
                dialog.showDialog(context);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * Shared by every row and holder; it stays null until the first successful play.
     */
    TextView playingView;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_mome_records, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, contentText, timeText, playButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.item_mome_title);
            contentText = itemView.findViewById(R.id.item_mome_cont);
            timeText = itemView.findViewById(R.id.item_mome_date);
            playButton = itemView.findViewById(R.id.item_mome_audio);
        }
    }

    public void setItems(ArrayList<KMemo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Equals items.size(); an empty list gives 0.
        return (items.size() > 0) ? items.size() : 0;
    }

}
