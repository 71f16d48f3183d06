/*
 * Robolectric tests that feed FFmpegFun bad input, a missing binary and an unknown frei0r plugin.
 * Each test records the listener's calls and then polls the main looper until a result arrives.
 * The asserts check the failure message, that no finish was reported, and that no output file was
 * left.
 */
package com.symevik.keepmemo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symevik.yffmpeglib.utils.FFmpegFun;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** FFmpegFun's failure paths: each reaches the listener's onFail on the main thread, nothing else. */
@RunWith(RobolectricTestRunner.class)
public class FFmpegFunTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    private final FFmpegFun.FFListener listener = new FFmpegFun.FFListener() {
        // Progress is ignored; only finish and fail are recorded.
        public void onProgress(Integer progress) {
        }

        public void onFinish() {
            events.add("finish");
        }

        public void onFail(String msg) {
            events.add("fail " + msg);
        }
    };

    @Test
    public void missingInputFails() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4");
        FFmpegFun.getInstance().compressVideo(RuntimeEnvironment.getApplication(), 25, 23, "/nonexistent/in.mp4", out.getPath(), 0, 1000, 160, 120, 0, 0, listener);
        await();
        // The event is passed as the assertion message, so a failing run shows what was actually
        // reported.
        assertTrue(events.get(0), events.get(0).startsWith("fail") && events.get(0).contains("No such file"));
        assertFalse(out.exists());
    }

    @Test
    public void missingExecutableFails() throws Exception {
        // ffmpegPath is static and shared; the finally block restores it so later tests run with
        // the real path.
        String saved = FFmpegFun.ffmpegPath;
        FFmpegFun.ffmpegPath = "/nonexistent/ffmpeg";
        try {
            FFmpegFun.getInstance().imageFilters(RuntimeEnvironment.getApplication(), "in.jpg", "out.jpg", 90, 1, listener);
            await();
        } finally {
            FFmpegFun.ffmpegPath = saved;
        }
        // Exactly one event, so a failure is not followed by a finish.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("fail ffmpeg could not run"));
    }

    @Test
    public void unknownFrei0rPluginFails() throws Exception {
        // A one-slot array, because the anonymous listener can only write to an effectively final
        // variable.
        final String[] result = {null};
        FFmpegFun.getInstance().ffmpegFrei0r(RuntimeEnvironment.getApplication(), "noSuchEffect", new FFmpegFun.FFSoLoadListener() {
            public void onFinish() {
                result[0] = "finish";
            }

            public void onFail() {
                result[0] = "fail";
            }
        });
        // Polls for at most 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("fail", result[0]);
    }

    private void await() throws InterruptedException {
        // Stops at the first event or after about 10 s. It does not fail on timeout; the caller's
        // asserts do.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
