/*
 * Wraps a video conversion call in a lazily created shared instance. getInstance builds it through
 * Builder with the application context. convertVideo then hands the source path, a destination
 * File, the size and the bit rate to MediaController and logs which branch its result took.
 */
package app.video;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.iceteck.silicompressorr.videocompression.MediaController;

import java.io.File;
import java.net.URISyntaxException;

public class VideoConverter {
    private static final String tag = "a";

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    static volatile VideoConverter instance;

    private static Context context;

    /**
     * Writes the static context, so every new instance replaces the context that all instances
     * use.
     */
    public VideoConverter(Context context1) {
        context = context1;
    }

    /**
     * Only the first call's context matters; once the instance exists, later arguments are
     * ignored.
     */
    public static VideoConverter getInstance(Context context1) {
        if (instance == null) {
            synchronized (VideoConverter.class) {
                if (instance == null) {
                    instance = new Builder(context1).build();
                }
            }
        }
        return instance;
    }

    public String convertVideo(String videoPath, String destinationPath, int videoWidth, int videoHeight, int vBitRate) throws URISyntaxException {
        File dstFile = new File(destinationPath);
        // The boolean result only chooses the log message. A path is returned either way, taken
        // from MediaController.c rather than from destinationPath.
        if (MediaController.e(context).b(videoPath, dstFile, videoWidth, videoHeight, vBitRate)) {
            Log.v(tag, "Video Conversion Complete");
        } else {
            Log.v(tag, "Video conversion in progress");
        }
        return MediaController.c.getPath();
    }

    public static class Builder {

        private final Context context;

        Builder(@NonNull Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Stores the application context instead of the passed one, so the shared instance is
            // not tied to a short-lived caller context.
            this.context = context.getApplicationContext();
        }

        public VideoConverter build() {
            Context context = this.context;
            return new VideoConverter(context);
        }
    }

}
