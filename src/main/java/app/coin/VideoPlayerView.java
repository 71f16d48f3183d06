/*
 * Shows a looping video from a url inside a given FrameLayout using a PLShortVideoTextureView from
 * the PLDroid player library. Both play methods build a new view, add it centered, attach the
 * shared info and error listeners and fresh default options, then set the path; playback starts
 * from the prepared listener, and the view stays transparent until the info listener sees the
 * first-frame event. pause, stop and release act on the view from the most recent play call.
 */
package app.coin;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLShortVideoTextureView;

import java.util.HashMap;

public class VideoPlayerView {
    MediaPlayer mediaPlayer;
    SurfaceHolder surfaceHolder;
    PLShortVideoTextureView videoView;
    AVOptions options;
    /**
     * Hands mediaPlayer the new surface when one is created, ignoring any failure; release
     * detaches this callback from surfaceHolder.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(@NonNull SurfaceHolder holder) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

        }
    };

    /**
     * Logs the error code under the tag "aa" and returns false.
     */
    PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode, Object extra) {
            Log.d("aa", String.valueOf(errorCode));
            return false;
        }
    };
    PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra, Object extraData) {
            // 3: first video frame rendered, make the view visible
            if (what == 3) {
                if (videoView != null) {
                    // Both play methods set alpha to 0 right after setting the path, so the view
                    // stays hidden until this event arrives.
                    videoView.getTextureView().setAlpha(1f);
                }
            }
        }
    };

    /**
     * Each call creates a new view, adds it to frameLayout and replaces videoView; a view from an
     * earlier call stays in the layout and is no longer reached by pause, stop or release.
     */
    public void playWithSound(FrameLayout frameLayout, Context context, String url) {
        videoView = new PLShortVideoTextureView(context);

        videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {

                // Playback starts only once the source is prepared; setLooping(true) below then
                // repeats it without further calls.
                videoView.start();
            }
        });
        options = defaultOptions();
        // Sized to its content and played at volume 0.6 on both channels, unlike playMuted, which
        // fills the layout with display ratio 2 and no sound.
        FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pl.gravity = Gravity.CENTER;
        frameLayout.addView(videoView, pl);
        videoView.setDisplayAspectRatio(0);
        videoView.setLooping(true);
        videoView.setVolume(0.6f, 0.6f);
        // Listeners are attached before setVideoPath, so events raised while loading the path
        // reach them.
        videoView.setOnInfoListener(infoListener);
        videoView.setOnErrorListener(errorListener);
        videoView.stop();
        videoView.setAVOptions(options);
        videoView.setVideoPath(url);
        videoView.getTextureView().setAlpha(0f);

    }

    /**
     * Same sequence as playWithSound, except that the view fills the frame and both channels are
     * at volume 0.
     */
    public void playMuted(FrameLayout frameLayout, Context context, String url) {
        videoView = new PLShortVideoTextureView(context);

        videoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int preparedTime) {

                videoView.start();
            }
        });
        options = defaultOptions();
        FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pl.gravity = Gravity.CENTER;
        frameLayout.addView(videoView, pl);
        videoView.setDisplayAspectRatio(2);
        videoView.setLooping(true);
        videoView.setVolume(0f, 0f);
        videoView.setOnInfoListener(infoListener);
        videoView.setOnErrorListener(errorListener);
        videoView.stop();
        videoView.setAVOptions(options);
        videoView.setVideoPath(url);
        videoView.getTextureView().setAlpha(0f);

    }

    public void release() {
        // The surface callback is removed first so a late surfaceCreated does not hand a display
        // to a player being torn down. mediaPlayer is stopped and released only while playing, and
        // the field is cleared either way; the video view is stopped and dropped but stays
        // attached to its layout.
        if (surfaceHolder != null && surfaceCallback != null) {
            surfaceHolder.removeCallback(surfaceCallback);
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        }
        mediaPlayer = null;
        if (videoView != null) {
            videoView.stop();
            videoView = null;
        }
    }

    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void stop() {
        if (videoView != null) {
            videoView.stop();
        }

    }

    /**
     * Builds a fresh option set for each play call: timeout 10*1000, cache buffer duration 200
     * with no speed adjustment, an empty map for the http-head-refer header, and the listed values
     * for live streaming, media codec, preferred format and log level.
     */
    private static AVOptions defaultOptions() {
        AVOptions options = new AVOptions();
        options.setInteger("timeout", 10 * 1000);
        // 缓冲时长设置
        options.setInteger("cache-buffer-duration", 200);
        options.setInteger("cache-buffer-duration-speed-adjust", 0);
        options.setHashMap("http-head-refer", new HashMap<String, String>());

        options.setInteger("live-streaming", 0);
        options.setInteger("mediacodec", 1);
        options.setInteger("prefer-format", 2);
        // 日志输出级别
        options.setInteger("log-level", 5);
        return options;
    }
}
