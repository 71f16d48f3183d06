package com.symevik.yffmpeglib.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Preview player of the video tools: plays a loaded video in a loop, limited to the play range
 * (start and end in ms) that the cut view chose.
 */
public class LoadVideoView extends VideoView {
    private long startPo;
    private long endPo;

    private final Runnable rangeCheck = new Runnable() {
        @Override
        public void run() {
            if (endPo > startPo && isPlaying() && getCurrentPosition() >= endPo) {
                seekTo((int) startPo);
            }
            postDelayed(this, 200);
        }
    };

    public LoadVideoView(Context context) {
        super(context);
    }

    public LoadVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loads path and plays it whole (durationMs long) in a loop. */
    public void loadVideo(String path, int durationMs) {
        startPo = 0;
        endPo = durationMs;
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        setVideoPath(path);
        start();
        removeCallbacks(rangeCheck);
        post(rangeCheck);
    }

    public void setPlayRange(long startMs, long endMs) {
        startPo = startMs;
        endPo = endMs;
        seekTo((int) startMs);
    }

    public void setCutRange(long startMs, long endMs) {
        setPlayRange(startMs, endMs);
    }

    public long getStartPo() {
        return startPo;
    }

    public long getEndPo() {
        return endPo;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rangeCheck);
        super.onDetachedFromWindow();
    }
}
