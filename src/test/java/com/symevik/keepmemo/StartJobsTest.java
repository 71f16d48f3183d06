/*
 * Drives the app's start and main screen under Robolectric. The launcher intent opens
 * SplashActivity, whose consent dialog either finishes it or stores consent and moves on to
 * MainActivity. MainActivity's tab buttons switch which fragment is visible, and the preview's
 * share button writes the shown media to a document the user picks. A reward video load reports
 * one failure and no reward. Dialogs are read through ShadowDialog's latest dialog, and checks on
 * delayed work come after the paused main looper has been idled long enough for that work to run.
 */
package com.symevik.keepmemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.symevik.keepmemo.ui.activitys.MainActivity;
import com.symevik.keepmemo.ui.activitys.SplashActivity;
import com.symevik.keepmemo.ui.fragments.KeepAITabFragment;
import com.symevik.keepmemo.ui.fragments.KeepMemoTabFragment;
import com.symevik.keepmemo.ui.fragments.MineTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import ads.mediation.RewardAdListener;
import app.coin.PreferenceStore;

/** The start through SplashActivity, MainActivity's tabs, preview + share, and the ads. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Resolves the package's launcher intent and checks that it names SplashActivity, so the test
     * starts the screen the manifest declares. setup() runs create, start and resume before the
     * activity is returned.
     */
    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; idle(0)
     * runs only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Clicks the view with this id inside the dialog, then drains due main-looper tasks so the
     * click's posted results are visible to the next assertion. A dialog without such a view gives
     * a NullPointerException.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    /**
     * On the first launch the privacy dialog shows; cancelling it finishes the splash, leaves the
     * stored consent empty and starts no further activity.
     */
    @Test
    public void refusingConsentClosesTheApp() {
        SplashActivity splash = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        click(privacy, R.id.dialog_common_cancel);
        assertTrue(splash.isFinishing());
        assertEquals("", PreferenceStore.INSTANCE.getAgreeProtocol());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Agreeing stores the consent, the splash ad stand-in has none, MainActivity opens. */
    @Test
    public void agreeingOpensMainAndTheSecondStartSkipsTheDialog() {
        SplashActivity splash = launch();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_common_ok);
        assertEquals("agree", PreferenceStore.INSTANCE.getAgreeProtocol());
        assertTrue(PreferenceStore.INSTANCE.getIsAdFlag());
        // The move to MainActivity comes after a delay, so the looper is advanced before the
        // started activity is read.
        idle(300);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clearing ShadowDialog makes the null check below reflect only the second launch, which
        // finds the stored consent and shows no dialog.
        ShadowDialog.reset();
        SplashActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        idle(300);
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Each tab button makes its own fragment the only visible one; the account tab leads back to
     * KeepMemoTabFragment rather than to a fragment of its own.
     */
    @Test
    public void tabsShowTheirFragments() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(main, KeepMemoTabFragment.class);
        main.findViewById(R.id.main_tab_ai).performClick();
        idle(0);
        assertShown(main, KeepAITabFragment.class);
        main.findViewById(R.id.main_tab_mine).performClick();
        idle(0);
        assertShown(main, MineTaskFragment.class);
        main.findViewById(R.id.main_tab_account).performClick();
        idle(0);
        assertShown(main, KeepMemoTabFragment.class);
    }

    /**
     * Every fragment the manager holds must be visible exactly when its class is shown, with the
     * class name as the failure message. The loop also passes when no fragment of that class
     * exists, so the second check requires one that has created its view.
     */
    private static void assertShown(MainActivity main, Class<? extends Fragment> shown) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f.getClass().getSimpleName(), f.getClass() == shown, !f.isHidden());
        }
        assertNotNull(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass() == shown && f.getView() != null).findFirst().orElse(null));
    }

    /** A previewed video is written to the document the user picks. */
    @Test
    public void shareSavesThePreviewToThePickedDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File video = new File(app.getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[5000];
        // Each byte is i cast to byte, so values wrap every 256 (256 becomes 0); a copy that
        // drops, reorders or truncates data then fails the array comparison.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(video.toPath(), bytes);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A kind of 2 leads to the video preview here, and 1 leads to the image preview in the
        // next test, as the visible layouts confirm.
        main.showLocalMedia(video.getAbsolutePath(), 2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_preview_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_preview_video).getVisibility());

        main.findViewById(R.id.main_preview_share).performClick();
        // Share first asks for confirmation; the dialog's OK starts ACTION_CREATE_DOCUMENT for a
        // result, with a suggested title that ends in the media's extension.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_common_ok);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertTrue(pick.getStringExtra(Intent.EXTRA_TITLE).endsWith(".mp4"));

        File picked = new File(app.getCacheDir(), "picked.mp4");
        // Answers the picker as if the user chose a file Uri in the cache folder; the activity
        // then writes the preview into that Uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle(1000); // the copy runs on a worker thread
        // The worker may still be copying after the idle, so this polls up to 100 times at 20 ms,
        // about two seconds, until the file reaches 5000 bytes, then idles again for any posted
        // completion work.
        for (int i = 0; i < 100 && picked.length() < bytes.length; i++) Thread.sleep(20);
        idle(300);
        assertArrayEquals(bytes, Files.readAllBytes(picked.toPath()));
    }

    /** An image preview is saved as a PNG. */
    @Test
    public void shareSavesAnImageAsPng() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 ARGB bitmap compressed as PNG gives a real image file to preview.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.showLocalMedia(photo.getAbsolutePath(), 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_preview_image_layout).getVisibility());
        // Lets posted preview work run before share is tapped.
        idle(100);
        main.findViewById(R.id.main_preview_share).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_common_ok);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(pick.getStringExtra(Intent.EXTRA_TITLE).endsWith(".png"));
        File picked = new File(app.getCacheDir(), "picked.png");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle(1000);
        byte[] png = Files.readAllBytes(picked.toPath());
        // The saved file must begin with the PNG signature, whose first two bytes are 0x89 and
        // 'P'.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
    }

    /** A reward video on the ad stand-in fails, and no reward is ever reported. */
    @Test
    public void rewardAdGoesOnWithoutReward() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The counters sit in one-element arrays because the anonymous listener can only capture
        // effectively final locals; the |= below keeps rewarded true once any close reports a
        // verified reward.
        final int[] failed = {0};
        final boolean[] rewarded = {false};
        App.getInstance().getAdManager().loadRewardVideo(main, new RewardAdListener() {
            @Override public void onShow(String ecpm) { }
            @Override public void onClose(boolean rewardVerified) { rewarded[0] |= rewardVerified; }
            @Override public void onFail() { failed[0]++; }
        });
        idle(1000);
        // After one second of looper time the load must have failed exactly once and never closed
        // with a verified reward.
        assertEquals(1, failed[0]);
        assertFalse(rewarded[0]);
    }
}
