/*
 * Reads local video data with Android's MediaMetadataRetriever. getLocalVideoBitmap samples evenly
 * spaced frames on an AsyncTask background thread and scales each one to the requested size. It
 * then hands them one by one to OnBitmapListener on the UI thread through publishProgress.
 * getLocalVideoInfo runs on the calling thread: it fills a VideoInfoBean with the path, duration
 * and first-frame size, reports these to OnLocalVideoInfoListener and returns the bean. Both
 * methods release the retriever in finally and only print errors.
 */
package com.symevik.yffmpeglib.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.symevik.yffmpeglib.bean.VideoInfoBean;

import java.util.concurrent.TimeUnit;

public class FFmpegCropHelper {
    public static void getLocalVideoBitmap(final String path, final int timeSlice, final int width, final int height, final OnBitmapListener listener) {
        new AsyncTask<Object, Object, Object>(){
            @Override
            protected Object doInBackground(Object... params) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);

                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The metadata duration is in milliseconds; multiplying by 1000 gives
                    // microseconds, the unit getFrameAtTime takes.
                    long durationLong = Long.valueOf(duration) * 1000;
                    // 相邻两帧之间的时间间隔（微秒）
                    long timeF = durationLong / timeSlice;

                    // Example: a 10000 ms video with timeSlice 10 gives 10,000,000 µs and a step
                    // of 1,000,000 µs, so frames are taken at 0 s, 1 s, up to 9 s, ten in all; the
                    // end time itself is excluded.
                    for(long i = 0; i < durationLong; i += timeF) {
                        // Converting to nanoseconds and back gives the same microsecond value that
                        // is passed to getFrameAtTime.
                        long sec = TimeUnit.MICROSECONDS.toNanos(i);
                        Bitmap frameAtTime = retriever.getFrameAtTime(TimeUnit.NANOSECONDS.toMicros(sec));

                        // Frames that fail to decode are skipped, so fewer than timeSlice bitmaps
                        // may arrive.
                        if (frameAtTime != null) {
                            // 缩小图片，减小内存
                            Bitmap bitmap = Bitmap.createScaledBitmap(frameAtTime, width, height, true);
                            // 释放内存
                            if (bitmap != frameAtTime) {
                                // createScaledBitmap can return the same object when no scaling is
                                // needed, so the source is recycled only when a new bitmap was
                                // made.
                                frameAtTime.recycle();
                            }
                            // 通过onProgressUpdate回调已获取到的图片
                            publishProgress(bitmap);
                        }
                    }
                } catch (Throwable e) {
                    // Catching Throwable also covers a missing duration, which makes Long.valueOf
                    // throw, and decode errors; delivery of frames then just stops.
                    e.printStackTrace();
                } finally {
                    try { retriever.release(); } catch (java.io.IOException ignored) { }
                }
                return null;
            }

            // 这里的意思是只要调用了publishProgress方法，就会回调这个方法
            @Override
            protected void onProgressUpdate(Object... values) {
                // Runs on the UI thread once per published bitmap; with a null listener the frames
                // are dropped.
                if (listener != null) {
                    listener.onBitmapGet((Bitmap) values[0]);
                }
            }

            @Override
            protected void onPostExecute(Object o) {

            }

        }.execute();

    }

    public interface OnBitmapListener {
        void onBitmapGet(Bitmap bitmap);
    }


    /**
     * 通过MediaMetadataRetriever得到视频的各种信息
     *
     * @param inputVideoPath  视频路径
     * @param listener        回调
     */
    public static VideoInfoBean getLocalVideoInfo(String inputVideoPath, OnLocalVideoInfoListener listener) {
        VideoInfoBean videoInfoBean = new VideoInfoBean();//封装视频基本值

        videoInfoBean.setSrc_path(inputVideoPath);//设置视频路径

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(inputVideoPath);
            String date1 = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长
            // The duration is kept in milliseconds here, unlike the microsecond timeline used for
            // frame sampling.
            videoInfoBean.setDuration(Long.valueOf(date1));//设置视频的时长

            Bitmap frameAtTime = retriever.getFrameAtTime();
            // Without a decodable frame, width and height keep their default of 0.
            if (frameAtTime != null) {
                videoInfoBean.setWidth(frameAtTime.getWidth());//设置视频的宽度
                videoInfoBean.setHeight(frameAtTime.getHeight());//设置视频的高度
            }

            // Reached only when reading the metadata succeeds. A null listener throws here, the
            // exception is caught below and the bean is still returned.
            listener.onLocalVideoInfo(videoInfoBean.getDuration(), videoInfoBean.getWidth(), videoInfoBean.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }
        return videoInfoBean;
    }

    public interface OnLocalVideoInfoListener {
        void onLocalVideoInfo(long timevalue, int widthvalue, int heightvalue);
    }
}
