/* Stand-in for the PLDroid player SDK (com.pili.pldroid.player), which no registry serves:
 * a FrameLayout holding a TextureView that hands playback to android.media.MediaPlayer. */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

public class PLShortVideoTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private PLOnPreparedListener preparedListener;
    private PLOnInfoListener infoListener;
    private PLOnErrorListener errorListener;
    private boolean looping;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    public PLShortVideoTextureView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    /** MediaPlayer takes no such options; the picture fills the view whatever the ratio mode. */
    public void setAVOptions(AVOptions options) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null) player.setVolume(left, right);
    }

    public void setVideoPath(String path) {
        stop();
        final long openedAt = SystemClock.uptimeMillis();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setVolume(leftVolume, rightVolume);
        if (surface != null) player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            if (preparedListener != null) preparedListener.onPrepared((int) (SystemClock.uptimeMillis() - openedAt));
        });
        // Only MediaPlayer's own info codes arrive, passed on unchanged, and extraData is always
        // null; the SDK's extra info events never come from this stub.
        player.setOnInfoListener((mp, what, extra) -> {
            if (infoListener != null) infoListener.onInfo(what, extra, null);
            return true;
        });
        // Errors carry MediaPlayer's what code, with its extra boxed as an Integer, not the SDK's
        // own error constants.
        player.setOnErrorListener((mp, what, extra) -> errorListener != null && errorListener.onError(what, extra));
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            stop();
            if (errorListener != null) errorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, e);
        }
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    /** Stops and lets the player go, as the SDK's stop does. */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
