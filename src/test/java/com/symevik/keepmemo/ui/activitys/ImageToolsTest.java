/*
 * Robolectric tests with native graphics that run each picture tool of the app from picking to
 * saving. Helpers write small pictures into the cache directory, answer the app's picker with
 * them, tap the tool's make button, then wait until the coin balance in PreferenceStore changes,
 * which marks the end of the work. Results are read from the camera folder and checked by size and
 * pixel colour. Videos are checked by running the ffmpeg and ffprobe command-line programs, which
 * must be on the path. Every test starts at 1000 coins, and a charge is checked as 1000 minus the
 * tool's price plus one.
 */
package com.symevik.keepmemo.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil;
import com.symevik.keepmemo.video.VideoToolsTest;
import com.symevik.localres.LocalMediaPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.coin.PreferenceStore;
import cn.bmob.v3.Bmob;
import standin.StandInServer;

/** Each picture tool run on a picture made here; the result file is checked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToolsTest {
    /**
     * Folder where the tools write their results; outputs are read back from here by their fixed
     * names.
     */
    static final File CAMERA = new File("/storage/emulated/0/DCIM/Camera");

    @Before
    public void setUp() {
        PreferenceStore.INSTANCE.setVideoCoinNum(1000);
        // Deleting the fixed output names keeps a file left by an earlier test from passing this
        // test's exists or size checks.
        for (String name : new String[]{"aac0.png", "aac0.jpg", "aac0.mp4", "aac0.webp", "resultBeauty.jpg", "aaaactt.jpg"}) {
            new File(CAMERA, name).delete();
        }
    }

    @Test
    public void compressesAPictureToTheSizeEntered() throws Exception {
        VideoImgCompressActivity a = Robolectric.buildActivity(VideoImgCompressActivity.class).setup().get();
        // 2014 is the request code the tool must use when it starts the picker; pick asserts it.
        pick(a, R.id.btn_compression_select_media, 2014, picture("in.png"));
        ((TextView) a.findViewById(R.id.et_idcard)).setText("32");
        ((TextView) a.findViewById(R.id.et_idcard_s)).setText("24");
        // The two fields were just set to 32 and 24, and the output must come out at exactly that
        // size instead of the 64x48 input.
        a.findViewById(R.id.btn_compression_start).performClick();

        File out = new File(CAMERA, "aac0.png");
        waitUntil(() -> PreferenceStore.INSTANCE.getVideoCoinNum() != 1000);
        assertSize(out, 32, 24);
        // Price 260: 1000 - 260 + 1 = 741.
        assertEquals(1000 - 260 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void cropsThePictureToASquare() throws Exception {
        VideoImgCropActivity a = Robolectric.buildActivity(VideoImgCropActivity.class).setup().get();
        pick(a, R.id.media_pick_select, 2014, picture("in.png"));
        // A square crop of the 64x48 picture is limited by its shorter side, so the output is
        // 48x48.
        a.findViewById(R.id.ratio_11).performClick();
        a.findViewById(R.id.make_btn).performClick();

        waitUntil(() -> PreferenceStore.INSTANCE.getVideoCoinNum() != 1000);
        assertSize(new File(CAMERA, "aac0.png"), 48, 48);
        assertEquals(1000 - 280 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());

        // After a reset there is no picture to crop, so nothing more is charged.
        ShadowToast.reset();
        // The toast list was reset just above, so the wait below ends only on a toast raised by
        // this tap. The unchanged balance shows that nothing was made.
        a.findViewById(R.id.media_pick_reset).performClick();
        a.findViewById(R.id.make_btn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1000 - 280 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void joinsTwoPicturesWithATransition() throws Exception {
        VideoImgTransitionActivity a = Robolectric.buildActivity(VideoImgTransitionActivity.class).setup().get();
        pick(a, R.id.tv_add_first_video, 2014, picture("first.png"));
        // The second slot uses its own request code, 2015, and a JPEG, so both formats pass
        // through the transition.
        pick(a, R.id.tv_add_second_video, 2015, picture("second.jpg"));
        item(a, R.id.rv_transitions, 0).findViewById(R.id.item_container).performClick();
        a.findViewById(R.id.tv_make_transition).performClick();

        waitUntil(() -> PreferenceStore.INSTANCE.getVideoCoinNum() != 1000);
        // probe returns ffprobe's codec name, and h264 shows an encoded video was written.
        assertTrue(probe(new File(CAMERA, "aac0.mp4")).startsWith("h264"));
        assertEquals(1000 - 330 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void mergesTheDevicesPicturesIntoAnMp4ShowingEach() throws Exception {
        // Registers VideoToolsTest's media provider under the MediaStore authority with no videos
        // and two solid pictures. The activity's media query then lists exactly these two.
        VideoToolsTest.LocalMedia.videos = new String[0];
        VideoToolsTest.LocalMedia.pictures = new String[]{solid("one.png", Color.RED).getPath(), solid("two.jpg", Color.BLUE).getPath()};
        Robolectric.setupContentProvider(VideoToolsTest.LocalMedia.class, MediaStore.AUTHORITY);
        VideoImgMultiLocalActivity a = Robolectric.buildActivity(VideoImgMultiLocalActivity.class).setup().get();
        // 200 ms of looper time lets the media list load before its item count is read.
        idle(200);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.loadList)).getAdapter().getItemCount());
        item(a, R.id.loadList, 0).performClick();
        item(a, R.id.loadList, 1).performClick();
        // The make button's label shows the price for the selection, 360, which the charge check
        // below matches.
        assertEquals("制作(消耗360鱼贝)", ((TextView) a.findViewById(R.id.vc_make)).getText().toString());
        a.findViewById(R.id.vc_make).performClick();

        waitUntil(() -> PreferenceStore.INSTANCE.getVideoCoinNum() != 1000);
        File out = new File(CAMERA, "aac0.mp4");
        assertTrue(probe(out).startsWith("h264"));
        int first = centre(out, 1), second = centre(out, 3); // each picture is shown for 2 s
        // The first sample is expected to be mostly red and the second mostly blue, which shows
        // the pictures are in pick order. The hex colour is the failure message.
        assertTrue(Integer.toHexString(first), Color.red(first) > 200 && Color.blue(first) < 60);
        assertTrue(Integer.toHexString(second), Color.blue(second) > 200 && Color.red(second) < 60);
        assertEquals(1000 - 360 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void appliesTheChosenFilter() throws Exception {
        VideoPicFiltersActivity a = Robolectric.buildActivity(VideoPicFiltersActivity.class).setup().get();
        pick(a, R.id.imagePickTips, 2014, picture("in.png"));
        item(a, R.id.videoFiltersList, 0).performClick(); // the first filter of picFilters.json: grey
        a.findViewById(R.id.makeFilmBtn).performClick();

        waitUntil(() -> PreferenceStore.INSTANCE.getVideoCoinNum() != 1000);
        Bitmap out = BitmapFactory.decodeFile(new File(CAMERA, "aac0.jpg").getPath());
        int c = out.getPixel(5, 5);
        // Pixel (5,5) of the input is (200, 40, 40), so a red-to-blue gap under 12 shows that the
        // grey filter removed the colour.
        assertTrue(Math.abs(Color.red(c) - Color.blue(c)) < 12);
        assertEquals(1000 - 330 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void removesTheChosenAreaThroughTheServer() throws Exception {
        StandInServer.start(0);
        RetrofitManagerUtil.INSTANCE.setBaseUrl("http://127.0.0.1:" + StandInServer.port() + "/", true);
        Bmob.initialize(RuntimeEnvironment.getApplication(), "test");
        VideoImgInpaintActivity a = removeTopHalf(picture("in.jpg")); // worked on as 1024x768
        // For each ratio button, reads the background colour from a ColorDrawable or a
        // GradientDrawable. The text must differ from it by more than 80 in luma on the 0-255
        // scale.
        for (int id : new int[]{R.id.ratio_free_btn, R.id.ratio_square_btn, R.id.ratio_4_3_btn, R.id.ratio_16_9_btn, R.id.ratio_9_16_btn}) {
            TextView ratio = a.findViewById(id);
            Drawable bg = ratio.getBackground();
            int back = bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : ((GradientDrawable) bg).getColor().getDefaultColor();
            assertTrue(ratio.getText() + " readable", Math.abs(luma(ratio.getCurrentTextColor()) - luma(back)) > 80);
        }
        Bitmap out = lastResult(1024, 768);
        // The 64x48 input is scaled by 16, so x=100 lies in the red half and x=1000 in the blue
        // half. Rows 100 and below 384 are in the removed top half, and rows 480 and 600 are in
        // the kept bottom half.
        assertTrue(Color.red(out.getPixel(100, 100)) < 150); // filled from around it
        assertTrue(Color.blue(out.getPixel(1000, 100)) < 150);
        assertTrue(Color.red(out.getPixel(100, 480)) > 150); // kept as it was
        assertTrue(Color.blue(out.getPixel(1000, 600)) > 150);
        // Saving again once the result is shown is what charges the removal price of 640.
        a.findViewById(R.id.save_button).performClick();
        assertEquals(1000 - 640 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());

        PreferenceStore.INSTANCE.setVideoCoinNum(1000);
        removeTopHalf(picture("tall.jpg", 48, 64)); // worked on as 1024x1365, the top half is rows 0-681
        out = lastResult(1024, 1365);
        // The 400-pixel strip covers columns 0-399, all inside the red left half (0-511 at 1024
        // wide). Each row's mean red must be under 160 exactly when the row is in the filled top
        // half.
        int[] row = new int[400];
        for (int y = 0; y < 1365; y++) { // the left part, red as picked, is filled from around it down to row 681
            out.getPixels(row, 0, 400, 0, y, 400, 1);
            int red = 0;
            for (int c : row) red += Color.red(c);
            assertEquals("row " + y + " filled", y <= 681, red / 400 < 160);
        }
    }

    /** Picks the picture, drags the cut view's bottom edge up to the middle and asks the server to remove the top half. */
    private static VideoImgInpaintActivity removeTopHalf(File picture) throws Exception {
        VideoImgInpaintActivity a = Robolectric.buildActivity(VideoImgInpaintActivity.class).setup().get();
        pick(a, R.id.select_image_btn, 2014, picture);
        View cut = a.findViewById(R.id.cut_view);
        long now = android.os.SystemClock.uptimeMillis();
        // The drag runs from one pixel above the cut view's bottom at its horizontal centre to one
        // pixel above its middle. The down, move and up events share one down time and come 50 and
        // 60 ms apart.
        cut.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cut.getWidth() / 2f, cut.getHeight() - 1, 0));
        cut.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, cut.getWidth() / 2f, cut.getHeight() / 2f - 1, 0));
        cut.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, cut.getWidth() / 2f, cut.getHeight() / 2f - 1, 0));
        TextView save = a.findViewById(R.id.save_button);
        save.performClick();
        // Waits until the save button's label changes to the one shown once the server's result
        // has arrived.
        waitUntil(() -> save.getText().toString().startsWith("下载"));
        return a;
    }

    /** The newest result of the object removal, of the given size. */
    private static Bitmap lastResult(int width, int height) {
        // Takes the last matching file in name order as the newest. With no match, indexing at -1
        // throws.
        File[] results = CAMERA.listFiles((d, n) -> n.endsWith("result-mob-sam-dst.jpg"));
        Arrays.sort(results);
        File result = results[results.length - 1];
        assertSize(result, width, height);
        return BitmapFactory.decodeFile(result.getPath());
    }

    private static int luma(int color) {
        // Integer luma with weights 0.3, 0.6 and 0.1. White gives 2550 / 10 = 255, and pure red
        // gives 765 / 10 = 76.
        return (Color.red(color) * 3 + Color.green(color) * 6 + Color.blue(color)) / 10;
    }

    @Test
    public void beautifiesThePictureNatively() throws Exception {
        PictureBeautyActivity a = Robolectric.buildActivity(PictureBeautyActivity.class).setup().get();
        pick(a, R.id.pick_button, 2014, picture("in.jpg"));
        // This tool writes its output as soon as a picture is picked, before make is tapped, so
        // the file can be checked here.
        File out = new File(CAMERA, "resultBeauty.jpg");
        assertSize(out, 64, 48);
        assertTrue(Color.red(BitmapFactory.decodeFile(out.getPath()).getPixel(5, 5)) > 205); // brightened from 200
        a.findViewById(R.id.make_button).performClick();
        // The make tap charges only the price of 160; the file was already written by the pick.
        assertEquals(1000 - 160 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void changesThePictureQualityNatively() throws Exception {
        PictureQualityActivity a = Robolectric.buildActivity(PictureQualityActivity.class).setup().get();
        pick(a, R.id.select_btn, 2014, picture("in.png"));
        assertSize(new File(CAMERA, "aaaactt.jpg"), 64, 48);
        a.findViewById(R.id.make_btn).performClick();
        assertEquals(1000 - 360 + 1, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void tooFewCoinsClosesTheToolWithoutMakingAnything() throws Exception {
        // 100 coins are below the crop price, so make closes the tool. The 500 ms idle gives any
        // pending work time to run before the file and balance are checked.
        PreferenceStore.INSTANCE.setVideoCoinNum(100);
        VideoImgCropActivity a = Robolectric.buildActivity(VideoImgCropActivity.class).setup().get();
        pick(a, R.id.media_pick_select, 2014, picture("in.png"));
        a.findViewById(R.id.make_btn).performClick();

        assertTrue(a.isFinishing());
        idle(500);
        assertFalse(new File(CAMERA, "aac0.png").exists());
        assertEquals(100, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void aNativeFailureBlocksTheSave() throws Exception {
        PictureBeautyActivity a = Robolectric.buildActivity(PictureBeautyActivity.class).setup().get();
        File in = picture("in.jpg");
        pick(a, R.id.pick_button, 2014, in);
        // Deleting the input after the pick makes the native adjustment that runs when the hue
        // slider is released fail. That failure must then keep make from charging.
        in.delete();
        SeekBar hue = a.findViewById(R.id.hue_h_seek);
        shadowOf(hue).getOnSeekBarChangeListener().onStopTrackingTouch(hue);
        idle(100);
        assertEquals("图片不支持或调整失败噢~", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.make_button).performClick();
        assertEquals(1000, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void anFfmpegFailureChargesNothing() throws Exception {
        // Bytes that no decoder can read, so the ffmpeg filter fails and the failure toast is
        // awaited instead of a change in the balance.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes(StandardCharsets.UTF_8));
        }
        VideoPicFiltersActivity a = Robolectric.buildActivity(VideoPicFiltersActivity.class).setup().get();
        pick(a, R.id.imagePickTips, 2014, broken);
        item(a, R.id.videoFiltersList, 0).performClick();
        a.findViewById(R.id.makeFilmBtn).performClick();

        waitUntil(() -> "本次制作失败，不扣鱼贝噢~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    /** A 64x48 picture: red on the left, blue on the right, with a grey bar. */
    static File picture(String name) throws Exception {
        return picture(name, 64, 48);
    }

    static File picture(String name, int width, int height) throws Exception {
        // Rows 21-27 are grey. Elsewhere columns below width/2 are (200, 40, 40) and the rest (40,
        // 60, 200); at 64 wide that is columns 0-31 red. JPEG at quality 95 keeps these colours
        // only approximately.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                b.setPixel(x, y, y > 20 && y < 28 ? Color.GRAY : x < width / 2 ? Color.rgb(200, 40, 40) : Color.rgb(40, 60, 200));
            }
        }
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    static File solid(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** The colour at the centre of the video's frame at the given second, by ffmpeg. */
    static int centre(File video, int second) throws Exception {
        // Seeks to the given second, takes one frame, crops 2x2 at the centre and scales it to
        // 1x1. The frame is written to stdout as raw rgb24, exactly 3 bytes.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "" + second, "-i", video.getPath(), "-frames:v", "1",
                "-vf", "crop=2:2:iw/2:ih/2,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = p.getInputStream().readAllBytes();
        p.waitFor();
        assertEquals(3, rgb.length);
        // & 255 turns Java's signed bytes into 0-255 channel values.
        return Color.rgb(rgb[0] & 255, rgb[1] & 255, rgb[2] & 255);
    }

    /** Taps the pick view and answers the picker the app starts with the given file. */
    static void pick(Activity a, int viewId, int requestCode, File file) {
        // Taps the pick view, takes the intent the app started for a result and checks its request
        // code. It then delivers RESULT_OK with the file's path in a one-item list under the
        // picker's selection extra, and runs 300 ms of looper time for the app to load it.
        a.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Intent data = new Intent().putStringArrayListExtra(LocalMediaPicker.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Arrays.asList(file.getPath())));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle(300);
    }

    static View item(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // Measuring and laying the list out at exactly 1080x1920 creates view holders for the
        // positions that fit. A position beyond them returns null and fails on the next line.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idle(long ms) {
        // idleFor moves the looper's clock forward and runs messages that fall due within it,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 2400 rounds of 50 ms looper time plus 50 ms of real sleep, about two minutes of
        // wall time. The sleep lets background threads such as ffmpeg and network calls make
        // progress. The last toast is the failure message.
        for (int i = 0; i < 2400 && !done.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(50);
        }
        idle(50);
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    static void assertSize(File f, int w, int h) {
        // decodeFile gives null for a missing or undecodable file, which the next line reports
        // with the file name.
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        assertNotNull(f + " is no picture", b);
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    /** Ffprobe's codec name of the first video stream. */
    static String probe(File f) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=codec_name", "-of", "csv=p=0", f.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        p.waitFor();
        return out;
    }
}
