/*
 * Live wallpaper service whose engine plays a looping, muted video from the URI stored in
 * PreferenceStore. The MediaPlayer is built when the surface is created, paused and resumed as
 * visibility changes, and released when the surface is destroyed. A null player marks the
 * no-playback state that these callbacks share.
 */
package com.symevik.keepmemo.service;

import android.app.WallpaperManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.coin.PreferenceStore;

public class LiveWallpaperService extends WallpaperService {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        WallpaperManager manager = WallpaperManager.getInstance(this);
        // Drops the manager's cached wallpaper before a new engine is handed out.
        manager.forgetLoadedWallpaper();
        return new VideoWallpaperEngine();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public class VideoWallpaperEngine extends Engine {

        private MediaPlayer mediaPlayer;

        public VideoWallpaperEngine() {
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer musicPlayer) {
                        //播放完毕，可以用队列播放其他的
                    }
                });
                // The URI is read on each surface creation, so a changed preference takes effect
                // the next time a surface is made.
                mediaPlayer.setDataSource(LiveWallpaperService.this, Uri.parse(PreferenceStore.INSTANCE.getLiveWallpaperUrl()));
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0, 0);
                // prepare is synchronous and blocks this callback until the source is ready. Any
                // failure falls through to the catch.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch(Exception e) {
                e.printStackTrace();
                // Releasing and nulling the player after a failure makes visibility changes do
                // nothing until a later surface succeeds.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // 处理可见性切换的逻辑
            // 在此方法中，您可以根据壁纸的可见性来开始或停止视频播放
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

    }
}
