/*
 * Lays a horizontal RecyclerView of frame thumbnails under a translucent overlay view that marks
 * the chosen span. This view takes every touch: a drag moves the overlay, and the release maps the
 * drag's pixel span onto the video's duration for the listener. Until setMediaFileInfo sets the
 * duration, it stays 0 and any released range reports 0 to 0.
 */
package com.symevik.yffmpeglib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.yffmpeglib.R;
import com.symevik.yffmpeglib.adapter.TimeFrameCutAdapter;
import com.symevik.yffmpeglib.bean.VideoInfoBean;
import com.symevik.yffmpeglib.utils.FFmpegCropHelper;

/**
 * A strip of the video's frames on which the user drags out the time range to keep. The listener
 * hears when a drag starts and the chosen range in ms when it ends.
 */
public class TimeFrameCutView extends FrameLayout {

    public interface OnCutListener {
        void onCutStart();

        void onCutRangeChanged(long startMs, long endMs);
    }

    private final RecyclerView frames;
    /**
     * Overlay whose leftMargin and width show the selected span in pixels.
     */
    private final View range;
    private TimeFrameCutAdapter adapter;
    private OnCutListener listener;
    /**
     * Video length in ms from the bean, used as the scale from pixels to time.
     */
    private long duration;
    /**
     * Clamped x of the last ACTION_DOWN, the fixed end of the span while dragging.
     */
    private float downX;

    public TimeFrameCutView(Context context) {
        this(context, null);
    }

    public TimeFrameCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frames = new RecyclerView(context);
        frames.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(frames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        range = new View(context);
        range.setBackgroundColor(Color.argb(80, 255, 200, 0));
        addView(range, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRangeChangeListener(OnCutListener listener) {
        this.listener = listener;
    }

    /** Shows the frames of the video that info describes; the range is the whole video. */
    public void setMediaFileInfo(VideoInfoBean info) {
        duration = info.getDuration();
        if (adapter != null) {
            // The old adapter's bitmaps are released before it is replaced, so each call starts a
            // fresh strip.
            adapter.releaseBitmaps();
        }
        adapter = new TimeFrameCutAdapter(getContext());
        frames.setAdapter(adapter);
        // Resets the overlay to the full width. Before layout getWidth is 0, and showRange then
        // gives a 1 px overlay.
        showRange(0, getWidth());
        int margin = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        // Thumbnail width is the screen width less both margins, split into 15. For example, a
        // 1080 px screen with 32 px margins gives (1080 - 64) / 15 = 67 px, and the result is
        // never below 1.
        int w = Math.max(1, (getResources().getDisplayMetrics().widthPixels - margin * 2) / 15);
        int h = getResources().getDimensionPixelOffset(R.dimen.ugc_item_thumb_height);
        // Thumbnails that arrive after a later call still go to the adapter they were asked for,
        // not the newer one.
        final TimeFrameCutAdapter target = adapter;
        FFmpegCropHelper.getLocalVideoBitmap(info.getSrc_path(), 15, w, h, new FFmpegCropHelper.OnBitmapListener() {
            @Override
            public void onBitmapGet(Bitmap bitmap) {
                target.addBitmap(target.getItemCount(), bitmap);
            }
        });
    }

    private void showRange(float from, float to) {
        LayoutParams lp = (LayoutParams) range.getLayoutParams();
        // min and abs let a leftward drag work: from 300 to 100 gives leftMargin 100 and width
        // 200, and width never drops below 1.
        lp.leftMargin = (int) Math.min(from, to);
        lp.width = Math.max(1, (int) Math.abs(to - from));
        range.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every gesture to onTouchEvent, so the frame list never receives
        // touches itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamps x into 0..width so the span cannot leave the view.
        float x = Math.max(0, Math.min(event.getX(), getWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                if (listener != null) {
                    listener.onCutStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move only redraws the overlay; the listener hears nothing until release.
                showRange(downX, x);
                break;
            case MotionEvent.ACTION_UP:
                showRange(downX, x);
                // The width check keeps the division below from dividing by zero.
                if (listener != null && getWidth() > 0) {
                    // Pixel positions become times by their share of the width: width 1000, down
                    // at 200 and up at 700 with duration 60000 give 12000 to 42000 ms.
                    long start = (long) (Math.min(downX, x) / getWidth() * duration);
                    long end = (long) (Math.max(downX, x) / getWidth() * duration);
                    listener.onCutRangeChanged(start, end);
                }
                break;
        }
        return true;
    }
}
