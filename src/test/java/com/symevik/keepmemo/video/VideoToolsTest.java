/*
 * End-to-end Robolectric tests for the video tools, each working on real files made by the ffmpeg
 * on the host. A test opens a tool activity, answers its media picker with a file path, taps make
 * and waits for the saving or failure toast. It then checks the output written under CAMERA with
 * ffprobe, decoded frames or header bytes, and checks the coin balance. Each run starts at 1000
 * coins, and MediaMetadataRetriever is primed with each source's length and frame size. LocalMedia
 * serves the MediaStore queries that the multi-video picker makes.
 */
package com.symevik.keepmemo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.ui.activitys.VideoCompressActivity;
import com.symevik.keepmemo.ui.activitys.VideoCropActivity;
import com.symevik.keepmemo.ui.activitys.VideoEffectsActivity;
import com.symevik.keepmemo.ui.activitys.VideoMultiLocalActivity;
import com.symevik.keepmemo.ui.activitys.VideoPictureQualityActivity;
import com.symevik.keepmemo.ui.activitys.VideoStackActivity;
import com.symevik.keepmemo.ui.activitys.VideoToGifActivity;
import com.symevik.keepmemo.ui.activitys.VideoToWebpActivity;
import com.symevik.keepmemo.ui.activitys.VideoTransitionActivity;
import com.symevik.localres.LocalMediaPicker;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import app.coin.PreferenceStore;

/** Each video tool picks a small ffmpeg-made video, runs FFmpegFun and saves a real file. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    /**
     * Each tool writes its result here as aac0 with the matching extension.
     */
    private static final String CAMERA = "/storage/emulated/0/DCIM/Camera/";
    /**
     * Static, so the source clips are made only while this field is still unset rather than before
     * every test.
     */
    private static File dir;
    private String a;
    private String b;

    @Before
    public void setUp() throws Exception {
        if (dir == null) {
            dir = Files.createTempDirectory("videotools").toFile();
            // Clip a is 160x120 at 25 fps and clip b is 128x96 at 30 fps, each lasting 1 s. A
            // 16x16 red PNG is made for the picture list.
            ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=25:duration=1", "-pix_fmt", "yuv420p", new File(dir, "a.mp4").getPath());
            ffmpeg("-f", "lavfi", "-i", "testsrc2=size=128x96:rate=30:duration=1", "-pix_fmt", "yuv420p", new File(dir, "b.mp4").getPath());
            ffmpeg("-f", "lavfi", "-i", "color=c=red:size=16x16", "-frames:v", "1", new File(dir, "picture.png").getPath());
        }
        a = new File(dir, "a.mp4").getPath();
        b = new File(dir, "b.mp4").getPath();
        // Robolectric's MediaMetadataRetriever knows only what it is told: the real length and size.
        decoded(a, 160, 120);
        decoded(b, 128, 96);
        // Deleting earlier outputs lets the existence checks see only what this test wrote.
        for (String name : new String[]{"aac0.mp4", "aac0.gif", "aac0.webp"}) {
            new File(CAMERA + name).delete();
        }
        // Every test starts from 1000 coins, so balances can be checked as 1000 minus a cost.
        PreferenceStore.INSTANCE.setVideoCoinNum(1000);
    }

    @Test
    public void compressWritesH264AndChargesCost() throws Exception {
        Activity activity = open(VideoCompressActivity.class);
        pick(activity, R.id.clip_videoview_btn, a);
        make(activity, R.id.authentication_return_btn_pic);
        // probe yields "codec,width,height". The balance ends at 1000 − 260 + 1 = 741.
        assertEquals("h264,160,120", probe(CAMERA + "aac0.mp4"));
        assertEquals(1000 - 260 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void anEmptyFrameRateIsRefusedAndChargesNothing() throws Exception {
        Activity activity = open(VideoCompressActivity.class);
        pick(activity, R.id.clip_videoview_btn, a);
        ((EditText) activity.findViewById(R.id.frame_rate_input)).setText("");
        // Clearing toasts means the assert below sees only the refusal.
        ShadowToast.reset();
        activity.findViewById(R.id.authentication_return_btn_pic).performClick();
        idle(500);
        assertEquals("请输入有效的数字噢~", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(CAMERA + "aac0.mp4").exists());
        // The refusal happens before any charge, so the balance stays 1000.
        assertEquals(1000, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void cropIsFreeAndWritesCroppedVideo() throws Exception {
        Activity activity = open(VideoCropActivity.class);
        pick(activity, R.id.select_video, a);
        make(activity, R.id.tv_confirm);
        assertTrue(probe(CAMERA + "aac0.mp4").startsWith("h264,"));
        // Crop costs nothing: the balance stays 1000.
        assertEquals(1000, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void invert0rGivesTheNegativeOfVideosOfAnyWidth() throws Exception {
        // The widths 180, 250 and 320 are tried in turn.
        for (String size : new String[]{"180x320", "250x140", "320x180"}) {
            String in = new File(dir, size + ".mp4").getPath();
            ffmpeg("-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=25:duration=1", "-pix_fmt", "yuv420p", in);
            effect(in, size, 6); // invert0r
            // Negating the output and comparing it with the input by PSNR checks that the output
            // is the input's negative. An average above 30 dB passes.
            String psnr = run("ffmpeg", "-i", CAMERA + "aac0.mp4", "-i", in, "-filter_complex", "[0:v]negate[n];[n][1:v]psnr", "-f", "null", "-");
            java.util.regex.Matcher average = java.util.regex.Pattern.compile("average:([0-9.]+)").matcher(psnr);
            assertTrue(psnr, average.find());
            assertTrue(size + " negative at " + average.group(1) + " dB", Double.parseDouble(average.group(1)) > 30);
        }
    }

    @Test
    public void pixeliz0rKeepsAWhiteRightEdgeAndCartoonIsNotBlack() throws Exception {
        String in = new File(dir, "white-right.mp4").getPath();
        // A black 250x140 clip with a white box across x 200 to 249.
        ffmpeg("-f", "lavfi", "-i", "color=c=black:s=250x140:d=1,drawbox=x=200:y=0:w=50:h=140:c=white:t=fill", "-pix_fmt", "yuv420p", in);
        effect(in, "250x140", 2); // pixeliz0r
        BufferedImage frame = frame(CAMERA + "aac0.mp4");
        for (int x = 240; x < 250; x++) {
            // getRGB & 0xff is the blue channel. Above 230 in columns 240 to 249 means the right
            // edge stays white after the effect.
            assertTrue("column " + x, (frame.getRGB(x, 70) & 0xff) > 230);
        }
        in = new File(dir, "250x140.mp4").getPath();
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=250x140:rate=25:duration=1", "-pix_fmt", "yuv420p", in);
        effect(in, "250x140", 3); // cartoon
        frame = frame(CAMERA + "aac0.mp4");
        long sum = 0;
        // (getRGB >> 8) & 0xff is the green channel, summed over all 35000 pixels.
        for (int y = 0; y < 140; y++) for (int x = 0; x < 250; x++) sum += (frame.getRGB(x, y) >> 8) & 0xff;
        // A mean above 40 rules out an all-black frame.
        assertTrue("mean green " + sum / (250 * 140), sum / (250 * 140) > 40);
    }

    @Test
    public void toGifWritesGif() throws Exception {
        Activity activity = open(VideoToGifActivity.class);
        pick(activity, R.id.select_dest_button, a);
        make(activity, R.id.im_make);
        assertTrue(probe(CAMERA + "aac0.gif").startsWith("gif,"));
        assertEquals(1000 - 220 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void toWebpWritesAnimatedWebp() throws Exception {
        Activity activity = open(VideoToWebpActivity.class);
        pick(activity, R.id.select_dest_button, a);
        make(activity, R.id.im_make);
        byte[] head = Arrays.copyOf(Files.readAllBytes(new File(CAMERA + "aac0.webp").toPath()), 16);
        // A WebP file starts with "RIFF". Bytes 8 to 15 read "WEBPVP8X", the extended header that
        // animated WebP uses.
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        assertEquals("WEBPVP8X", new String(head, 8, 8, "US-ASCII"));
        assertEquals(1000 - 220 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void transitionJoinsTwoVideos() throws Exception {
        Activity activity = open(VideoTransitionActivity.class);
        pick(activity, R.id.firstVideoPick, a);
        pick(activity, R.id.secondVideoPick, b);
        RecyclerView list = activity.findViewById(R.id.transitionList);
        // Picks the first transition in the list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        make(activity, R.id.makeButton);
        assertTrue(probe(CAMERA + "aac0.mp4").startsWith("h264,"));
        // Two 1 s clips give more than 1.2 s, so both were joined.
        assertTrue(seconds(CAMERA + "aac0.mp4") > 1.2);
        assertEquals(1000 - 330 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void mergeJoinsPickedLocalVideos() throws Exception {
        // The static lists must be set before the provider is registered under the "media"
        // authority and queried.
        LocalMedia.videos = new String[]{a, b};
        LocalMedia.pictures = new String[]{new File(dir, "picture.png").getPath()};
        Robolectric.setupContentProvider(LocalMedia.class, "media");
        Activity activity = open(VideoMultiLocalActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rv_videos_grid);
        idle(200);
        // Only the two videos appear; the picture is left out.
        assertEquals("videos only", 2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        make(activity, R.id.tv_make_single_video);
        // Two 1 s clips give more than 1.8 s.
        assertTrue(seconds(CAMERA + "aac0.mp4") > 1.8);
        assertEquals(1000 - 260 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void stackPutsVideosSideBySide() throws Exception {
        Activity activity = open(VideoStackActivity.class);
        pick(activity, R.id.horizontalFirstPickButton, a);
        pick(activity, R.id.horizontalSecondPickButton, b);
        make(activity, R.id.createButton);
        // The width 320 is twice a's 160, at a's height of 120.
        assertEquals("h264,320,120", probe(CAMERA + "aac0.mp4"));
        assertEquals(1000 - 280 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void pictureQualityReencodes() throws Exception {
        Activity activity = open(VideoPictureQualityActivity.class);
        pick(activity, R.id.video_picture_quality_select, a);
        make(activity, R.id.video_picture_quality_start);
        assertEquals("h264,160,120", probe(CAMERA + "aac0.mp4"));
        assertEquals(1000 - 360 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void tooFewCoinsStopsTheTool() throws Exception {
        // 100 coins is below the GIF tool's cost, which the earlier GIF test puts at 220.
        PreferenceStore.INSTANCE.setVideoCoinNum(100);
        Activity activity = open(VideoToGifActivity.class);
        pick(activity, R.id.select_dest_button, a);
        activity.findViewById(R.id.im_make).performClick();
        idle(500);
        // Without enough coins the activity finishes and writes nothing.
        assertTrue(activity.isFinishing());
        assertFalse(new File(CAMERA + "aac0.gif").exists());
        // The balance stays at 100, so nothing is charged.
        assertEquals(100, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void failedFfmpegRunChargesNothing() throws Exception {
        File broken = new File(dir, "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a video".getBytes());
        }
        // The metadata makes the file look like a valid 160x120 clip, so the tool gets as far as
        // the ffmpeg run.
        decoded(broken.getPath(), 160, 120);
        Activity activity = open(VideoCompressActivity.class);
        pick(activity, R.id.clip_videoview_btn, broken.getPath());
        String toast = make(activity, R.id.authentication_return_btn_pic);
        // The failure toast contains "失败", and no file or charge follows.
        assertTrue(toast, toast.contains("失败"));
        assertFalse(new File(CAMERA + "aac0.mp4").exists());
        assertEquals(1000, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    // ---- helpers ----

    /** The device's MediaStore: its videos and its pictures, each list holding the given files. */
    public static class LocalMedia extends ContentProvider {
        /**
         * Static arrays set by each test, and reused until another test changes them.
         */
        public static String[] videos = new String[0];
        public static String[] pictures = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns come from the caller's projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A URI with a "video" path segment gets the videos; any other gets the pictures.
            for (String path : uri.getPathSegments().contains("video") ? videos : pictures) {
                // Path, file name, byte size and 1000 fill the first projection columns in that
                // order.
                Object[] row = {path, new File(path).getName(), new File(path).length(), 1000L};
                // copyOf drops extra values or pads with null, so each row always matches the
                // column count.
                cursor.addRow(Arrays.copyOf(row, projection.length));
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query is answered; the other operations return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void decoded(String path, int width, int height) {
        // A duration of "1000" ms matches the 1 s clips.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // getFrameAtTime() asks the shadow for the frame at 1 us.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // 100 ms lets the work posted during setup run before the test taps anything.
        idle(100);
        return activity;
    }

    /** Runs the effect at position of the effects list on in, a video of size (WxH), which it keeps. */
    private static void effect(String in, String size, int position) throws Exception {
        // "250x140" is split at "x" into a width of 250 and a height of 140.
        decoded(in, Integer.parseInt(size.split("x")[0]), Integer.parseInt(size.split("x")[1]));
        // Resets the coins because effect runs several times within one test.
        PreferenceStore.INSTANCE.setVideoCoinNum(1000);
        Activity activity = open(VideoEffectsActivity.class);
        pick(activity, R.id.add_video, in);
        RecyclerView list = activity.findViewById(R.id.effects_recyclerView);
        // Laying the list out 4000 px wide binds every effect, so the holder at position is not
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        make(activity, R.id.make);
        // The output keeps the input size: "250x140" becomes "h264,250,140".
        assertEquals("h264," + size.replace('x', ','), probe(CAMERA + "aac0.mp4"));
        assertEquals(1000 - 260 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    /** The video's first frame, decoded by ffmpeg. */
    private static BufferedImage frame(String video) throws Exception {
        File png = new File(dir, "frame.png");
        // ffmpeg runs with -y, so each call overwrites frame.png.
        ffmpeg("-i", video, "-frames:v", "1", png.getPath());
        return ImageIO.read(png);
    }

    /** Taps the pick button and answers the media picker with path. */
    private static void pick(Activity activity, int button, String path) {
        activity.findViewById(button).performClick();
        // The picker is never run; its request is answered with RESULT_OK and the path list.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putStringArrayListExtra(LocalMediaPicker.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(path)));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        idle(100);
    }

    /** Taps the make button and waits for the tool's closing toast. */
    private static String make(Activity activity, int button) throws InterruptedException {
        // Clearing the toasts keeps a toast from an earlier step from ending the wait.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        // Up to 600 rounds of a 50 ms idle plus a 50 ms sleep, about 60 s. The sleep gives the
        // ffmpeg thread time to work.
        for (int i = 0; i < 600; i++) {
            idle(50);
            String toast = ShadowToast.getTextOfLatestToast();
            // "已保存" marks a save and "失败" a failure; the caller checks which one it got.
            if (toast != null && (toast.contains("已保存") || toast.contains("失败"))) {
                return toast;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the tool did not finish");
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static String ffmpeg(String... args) throws Exception {
        // -y overwrites existing files and -loglevel error keeps the output short.
        ArrayList<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(Arrays.asList(args));
        return run(cmd.toArray(new String[0]));
    }

    private static String probe(String path) throws Exception {
        // csv=p=0 prints just the values, such as "h264,160,120".
        return run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=codec_name,width,height", "-of", "csv=p=0", path).trim();
    }

    private static double seconds(String path) throws Exception {
        // The format duration is in seconds, for example "2.000000".
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
    }

    private static String run(String... cmd) throws Exception {
        // Merging stderr into stdout lets callers read ffmpeg's summary, such as the PSNR line.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps a full pipe from blocking the process.
        String out = new String(p.getInputStream().readAllBytes());
        // A non-zero exit fails the test, with the tool's output as the message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
