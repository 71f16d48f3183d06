/*
 * Small working replacement for SiliCompressor's MediaController
 * (com.iceteck.silicompressorr.videocompression, which no registry serves). The app calls it by
 * the short names e = getInstance, b = convertVideo and c = cachedFile. The compression itself is
 * handed to Debian's ffmpeg (on PATH): the video is scaled to fit outWidth x outHeight, keeping
 * its aspect ratio, and re-encoded as H.264 at outBitrate with AAC sound, into a new
 * VIDEO_<time>.mp4 in destDir.
 */
package com.iceteck.silicompressorr.videocompression;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaController {
    /** The file that the last conversion wrote (or tried to write). */
    public static File c;

    private static volatile MediaController instance;

    public static MediaController e(Context context) {
        if (instance == null) {
            synchronized (MediaController.class) {
                if (instance == null) {
                    instance = new MediaController();
                }
            }
        }
        return instance;
    }

    /** Converts sourcePath into a new file in destDir; true when ffmpeg succeeded. Blocks until done. */
    public boolean b(String sourcePath, File destDir, int outWidth, int outHeight, int outBitrate) {
        destDir.mkdirs();
        c = new File(destDir, "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        String scale = "scale=" + outWidth + ":" + outHeight + ":force_original_aspect_ratio=decrease,"
                + "scale=trunc(iw/2)*2:trunc(ih/2)*2";
        ProcessBuilder ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-i", sourcePath,
                "-vf", scale, "-c:v", "libx264", "-preset", "veryfast", "-b:v", String.valueOf(outBitrate),
                "-pix_fmt", "yuv420p", "-c:a", "aac", c.getAbsolutePath());
        ffmpeg.redirectErrorStream(true);
        ffmpeg.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        try {
            return ffmpeg.start().waitFor() == 0 && c.length() > 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
