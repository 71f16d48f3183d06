/*
 * Robolectric tests of the AI tab: turning a recorded clip into text, writing text and an image
 * from keywords, and saving that image. setUp starts StandInServer on a free port, points
 * RetrofitManagerUtil at it, initializes Bmob, grants audio and storage permissions and gives
 * media sources default info, so each test's network calls reach that local server. Tests drive
 * the screens through their view bindings and advance the main looper with idle. They poll with
 * waitFor where a reply comes back from another thread. Coin balances are set in PreferenceStore
 * before each job and read after it, to check the price each job shows and charges.
 */
package com.symevik.keepmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil;
import com.symevik.keepmemo.bean.TxtWriter;
import com.symevik.keepmemo.databinding.FragmentAiAudioRecordBinding;
import com.symevik.keepmemo.databinding.FragmentAiContBinding;
import com.symevik.keepmemo.ui.activitys.MainActivity;
import com.symevik.keepmemo.ui.fragments.AIAudioRecordFragment;
import com.symevik.keepmemo.ui.fragments.AIContFragment;
import com.symevik.keepmemo.ui.fragments.KeepAITabFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.coin.AudioRecorder;
import app.coin.PreferenceStore;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import standin.StandInServer;

/** Speech to text, AI writing and text to image, on the AI tab of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AiJobsTest {
    private final PreferenceStore prefs = PreferenceStore.INSTANCE;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which StandInServer.port() then reports for
        // the base URL.
        StandInServer.start(0);
        RetrofitManagerUtil.INSTANCE.setBaseUrl("http://127.0.0.1:" + StandInServer.port() + "/", true);
        // SplashActivity initializes Bmob before MainActivity opens.
        Bmob.initialize(RuntimeEnvironment.getApplication(), "test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every data source the app's players open gets a default MediaInfo, so Robolectric's
        // player has something to report for recorded clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 300 rounds. Each round sleeps 20 ms of real time for other threads
        // and moves the looper 300 ms, so about 6 s of wall time and 90 s of looper time pass
        // before it fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(Duration.ofMillis(300));
        }
        if (!done.getAsBoolean()) fail("timed out waiting for " + what);
    }

    private static String dialogText(int id) {
        // Reads from whichever dialog was shown last, so it must be called right after the action
        // that opens the wanted dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** MainActivity, its AI tab tapped, the pager turned to page; the page's fragment. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T openAiPage(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_ai).performClick();
        idle(Duration.ofMillis(300));
        // get() throws when no KeepAITabFragment is attached, which happens if the tab tap did not
        // switch fragments.
        KeepAITabFragment tab = (KeepAITabFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof KeepAITabFragment).findFirst().get();
        ((ViewPager2) tab.requireView().findViewById(R.id.viewPager)).setCurrentItem(page);
        idle(Duration.ofMillis(300));
        // ViewPager2 keeps neighbouring pages in the child manager too, and only the page turned
        // to is resumed, so the filter picks it.
        return (T) tab.getChildFragmentManager().getFragments().stream().filter(Fragment::isResumed).findFirst().get();
    }

    /** Records for 15 minutes; Robolectric's recorder writes nothing, so the clip's bytes go in as the microphone's would. */
    private static FragmentAiAudioRecordBinding recordQuarterHour() throws Exception {
        FragmentAiAudioRecordBinding b = AiJobsTest.<AIAudioRecordFragment>openAiPage(0).getBinding();
        b.tvRecord.performClick();
        // 15 minutes of looper time pass between the start tap and the stop tap, so anything timed
        // on the main looper sees a quarter-hour recording.
        idle(Duration.ofMinutes(15));
        // 48000 zero bytes go to the path AudioRecorder reports before the stop tap, so the file
        // has that size when the conversion reads it.
        Files.write(new File(AudioRecorder.INSTANCE.getFilePath()).toPath(), new byte[48000]);
        b.tvRecord.performClick();
        return b;
    }

    @Test
    public void recordedClipBecomesTheServersTextAndIsCharged() throws Exception {
        prefs.setVideoCoinNum(5000);
        FragmentAiAudioRecordBinding b = recordQuarterHour();
        // For the quarter-hour clip, the button shows a price of 1399 coins before any conversion.
        assertEquals("音频转文本 消耗1399鱼贝", b.tvConvert.getText().toString());

        b.tvConvert.performClick();
        waitFor("the text", () -> b.etResult.getText().length() > 0);

        // The server's text echoes the byte count it received, which is the 48000 written in
        // recordQuarterHour.
        assertEquals("这段录音长约2秒（48000字节）。", b.etResult.getText().toString());
        // 5000 − 1399 leaves 3601 coins.
        assertEquals(5000 - 1399, prefs.getVideoCoinNum());
    }

    @Test
    public void tooFewCoinsRefuseTheConversion() throws Exception {
        // 1000 coins are fewer than the 1399 the quarter-hour clip costs.
        prefs.setVideoCoinNum(1000);
        FragmentAiAudioRecordBinding b = recordQuarterHour();

        b.tvConvert.performClick();
        idle(Duration.ofMillis(300));

        assertEquals("鱼贝不足", dialogText(R.id.dialog_common_title));
        assertEquals(1000, prefs.getVideoCoinNum());
        // The refusal comes before any upload, so nothing is stored under Bmob's files directory.
        assertEquals(0, Bmob.storeDir("files").list().length);
    }

    @Test
    public void keywordsGiveTextAndTheImageIsSavedToTheGallery() throws Exception {
        prefs.setVideoCoinNum(10000);
        TxtWriter example = new TxtWriter();
        example.setKeyWords("春天");
        example.setResultTxt("春天来了。");
        // Saves one example through Bmob. The callback ignores the outcome, and the examples list
        // picks the row up when the page loads.
        example.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        AIContFragment page = openAiPage(1);
        FragmentAiContBinding b = page.getBinding();
        // The examples list fills asynchronously, so the test waits until its first row has a view
        // holder before tapping it.
        waitFor("the examples", () -> b.recordsList.findViewHolderForAdapterPosition(0) != null);
        b.recordsList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping an example opens a dialog with that example's result text.
        assertEquals("春天来了。", dialogText(R.id.dialog_common_message));

        b.keywordInput.setText("春天 花开");
        b.advancedOption.performClick();
        // With the two keywords and the advanced option on, the shown price is 2540 coins.
        assertEquals("AI即享 消耗2540鱼贝", b.generateButton.getText().toString());
        b.generateButton.performClick();
        // The image job counts as done once the page holds a prompt.
        waitFor("the image", () -> !page.getPrompt().isEmpty());

        assertTrue(b.resultText.getText().toString().contains("春天"));
        assertEquals(10000 - 2540, prefs.getVideoCoinNum());

        b.downloadButton.performClick();
        // Confirms the save dialog; the image is then written to DCIM/Camera/down.png.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/down.png");
        waitFor("the saved image", () -> saved.length() > 0);
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3
        // prove a PNG was written.
        assertEquals("PNG", new String(Files.readAllBytes(saved.toPath()), 1, 3));
    }

    @Test
    public void emptyKeywordsAreRefusedAndVipPaysLess() throws Exception {
        prefs.setVideoCoinNum(10000);
        // VIP time runs one day ahead: 24 × 3600 × 1000 = 86,400,000 ms, computed in long
        // arithmetic.
        prefs.setMineVipTime(System.currentTimeMillis() + 24 * 3600 * 1000L);
        AIContFragment page = openAiPage(1);
        FragmentAiContBinding b = page.getBinding();

        b.generateButton.performClick();
        // Empty keywords are refused with a toast before any price is charged.
        assertEquals("请输入AI关键词语~", ShadowToast.getTextOfLatestToast());

        b.keywordInput.setText("秋天");
        // With VIP time active and one keyword without the advanced option, the price shown is
        // 1504.
        assertEquals("AI即享 消耗1504鱼贝", b.generateButton.getText().toString());
        b.generateButton.performClick();
        waitFor("the text", () -> b.resultText.getText().length() > 0);
        // 10000 − 1504 leaves 8496 coins.
        assertEquals(10000 - 1504, prefs.getVideoCoinNum());
    }
}
