/*
 * Plays one media source at a time through a single static MediaPlayer shared by all callers and
 * reused across calls. play and playWithoutAutoStart reset the player, load the url and prepare it
 * asynchronously; the first starts playback once preparation finishes, the second leaves it
 * prepared for togglePause to start. The other methods query, pause or resume whichever source was
 * loaded last.
 */
package app.coin;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class PlaybackHelper {

    /**
     * Created on the first load and not released by any method here, so every later call reuses
     * the same instance.
     */
    private static MediaPlayer player;
    private static String currentUrl;
    private static boolean looping;

    public static void play(Context context, String url, CompletionListener listener) throws IOException {
        Log.i("MediaUtil", "VVVVV:::" + player);
        Log.i("MediaUtil", "VVVVV:::" + currentUrl);

        // With a null context the call returns before touching the player, so whatever was playing
        // keeps playing.
        if (context == null) {
            return;
        }

        looping = true;
        Log.i("MediaUtil", "VVVVV:::" + url);
        if (player == null) {
            player = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state, which MediaPlayer requires before
            // setDataSource; without it a second call would throw IllegalStateException.
            player.reset();
        }


        Uri uri = Uri.parse(url);
        // An IOException for an unreadable url propagates to the caller, leaving the player reset
        // with no source.
        player.setDataSource(context, uri);

        player.prepareAsync();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                player.start();
            }
        });
        currentUrl = url;

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d("MediaUtil", "handlePlaySource:isLoop:" + looping);

                // Runs when the source finishes; the next load replaces this listener with the new
                // caller's.
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }
    public static void playWithoutAutoStart(Context context, String url, CompletionListener listener) throws IOException {
        Log.i("MediaUtil", "VVVVV:::" + player);
        Log.i("MediaUtil", "VVVVV:::" + currentUrl);

        if (context == null) {
            return;
        }

        looping = true;
        Log.i("MediaUtil", "VVVVV:::" + url);
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }


        Uri uri = Uri.parse(url);
        player.setDataSource(context, uri);

        player.prepareAsync();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
        currentUrl = url;

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d("MediaUtil", "handlePlaySource:isLoop:" + looping);

                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    public static boolean isPlaying() {

        return player != null && player.isPlaying();
    }


    public static void pauseIfPlaying() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        }
    }


    /**
     * Resumes a paused source or starts one prepared by playWithoutAutoStart; with no player yet
     * it does nothing.
     */
    public static void togglePause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }


    public interface CompletionListener {
        void onComplete();
    }

}
