/*
 * Robolectric tests that drive the tools page of the main activity's memo tab. Each test builds
 * MainActivity, switches to the third tab and finds the KeepToolsFragment page that has a view,
 * then taps tiles and reads which activity the shadow recorded as started. The first test grants
 * storage and sets a wallpaper path before building, so each tile goes straight to its tool. The
 * second grants nothing and checks that a confirm dialog, then the system permission request, come
 * before the tool, and that the call-time tile asks about the wallpaper. The third checks an
 * answer that arrives before the notice and one that arrives after the page was removed.
 */
package com.symevik.keepmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.symevik.keepmemo.ui.activitys.*;
import com.symevik.keepmemo.ui.fragments.KeepMemoTabFragment;
import com.symevik.keepmemo.ui.fragments.KeepToolsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;

import app.coin.PreferenceStore;

/** The tools page of the memo tab opens each tool, asking first where the code asks. */
@RunWith(RobolectricTestRunner.class)
public class ToolsGridTest {

    /**
     * Searches the activity's fragments and each KeepMemoTabFragment's child fragments, and takes
     * the first KeepToolsFragment that already has a view. Pages without a view are skipped, and
     * finding none fails the test with an AssertionError.
     */
    private static KeepToolsFragment toolsFragment(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.memo_tab_layout);
        tabs.getTabAt(2).select();
        // Without idling, the tab switch's fragment work is still queued, and the tools page may
        // not yet be in the child fragment manager or have its view.
        ShadowLooper.idleMainLooper();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof KeepMemoTabFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof KeepToolsFragment && page.getView() != null) {
                        return (KeepToolsFragment) page;
                    }
                }
            }
        }
        throw new AssertionError("no tools page");
    }

    /**
     * The tools page's view, in which tiles are found by id.
     */
    private static View toolsPage(MainActivity main) {
        return toolsFragment(main).getView();
    }

    /**
     * Taps the tile and runs the click's posted work, then takes the next started intent and
     * compares its component class to the expected tool. getNextStartedActivity removes what it
     * returns, so each call in a row checks only its own tap's intent. A tap that starts nothing
     * fails with the tool's simple name as the message. The page can be any view holding the tile,
     * as the second test passes a dialog's content view.
     */
    private static void open(MainActivity main, View page, int tile, Class<?> tool) {
        page.findViewById(tile).performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(tool.getSimpleName(), started);
        assertEquals(tool.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eachTileOpensItsTool() {
        // Both storage permissions are granted and a wallpaper path is set before the activity is
        // built, so the tiles open their tools without showing an asking dialog first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceStore.INSTANCE.setLiveWallpaperUrl("/sdcard/wallpaper.mp4");
        // setup() takes the activity through create, start, resume and visible, so its tab layout
        // can be found and used.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = toolsPage(main);
        open(main, page, R.id.mine_tool_call_time, TimeReportedActivity.class);
        open(main, page, R.id.mine_tool_prevent_addiction, TimePreventAddictionActivity.class);
        open(main, page, R.id.mine_tool_sudoku, SudokuActivity.class);
        open(main, page, R.id.mine_tool_calculator, CalculatorActivity.class);
        open(main, page, R.id.mine_tool_word_split, WordSerchResultActivity.class);
        open(main, page, R.id.mine_tool_image_crop, VideoImgCropActivity.class);
        open(main, page, R.id.mine_tool_image_compress, VideoImgCompressActivity.class);
        open(main, page, R.id.mine_tool_change_beauty, PictureBeautyActivity.class);
        open(main, page, R.id.mine_tool_change_quality, PictureQualityActivity.class);
        open(main, page, R.id.mine_tool_image_inpaint, VideoImgInpaintActivity.class);
        open(main, page, R.id.mine_tool_image_joint, VideoImgMultiLocalActivity.class);
        open(main, page, R.id.mine_tool_image_xfade, VideoImgTransitionActivity.class);
        open(main, page, R.id.mine_tool_image_filter, VideoPicFiltersActivity.class);
        open(main, page, R.id.mine_tool_video_crop, VideoCropActivity.class);
        open(main, page, R.id.mine_tool_video_effects, VideoEffectsActivity.class);
        open(main, page, R.id.mine_tool_video_picture_quality, VideoPictureQualityActivity.class);
        open(main, page, R.id.mine_tool_video_compress, VideoCompressActivity.class);
        open(main, page, R.id.mine_tool_video_gif, VideoToGifActivity.class);
        open(main, page, R.id.mine_tool_video_webp, VideoToWebpActivity.class);
        open(main, page, R.id.mine_tool_video_merge, VideoMultiLocalActivity.class);
        open(main, page, R.id.mine_tool_video_joint, VideoStackActivity.class);
        open(main, page, R.id.mine_tool_video_xfade, VideoTransitionActivity.class);
        open(main, page, R.id.mine_tool_video_wallpaper, KWallpaperActivity.class);
        open(main, page, R.id.mine_tool_pic_wallpaper, KIMGWallpaperActivity.class);
        open(main, page, R.id.mine_tool_pic_man, MinePictureAdjustmentActivity.class);
    }

    @Test
    public void storageAndWallpaperAreAskedFirst() {
        // Nothing is granted in this test, so the compress tile shows a dialog, and no activity is
        // started until the dialog's OK is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = toolsPage(main);
        page.findViewById(R.id.mine_tool_video_compress).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // A null here shows that the system request waits for the user's answer in the dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        ask.findViewById(R.id.dialog_common_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records the permission request as a started activity with the platform's
        // REQUEST_PERMISSIONS action and the permission names in an extra. Joining the names lets
        // the check find write storage among whatever else is asked.
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        assertTrue(String.join(",", request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // The call-time tile is expected to show its wallpaper question as the latest dialog, and
        // that dialog's OK starts KWallpaperActivity.
        page.findViewById(R.id.mine_tool_call_time).performClick();
        Dialog wallpaperFirst = ShadowDialog.getLatestDialog();
        assertEquals("该功能需要设置壁纸，是否允许？",
                ((TextView) wallpaperFirst.findViewById(R.id.dialog_common_message)).getText().toString());
        // The dialog's content view is passed as the page, so open finds the dialog's OK button by
        // id as it would a tile. The started intent is still read from the main activity's shadow.
        open(main, wallpaperFirst.findViewById(android.R.id.content), R.id.dialog_common_ok, KWallpaperActivity.class);
    }

    @Test
    public void anAnswerBeforeTheNoticeKeepsTheNoticeAwayAndOneAfterThePageIsGoneIsDropped() {
        // First half: storage is granted after the notice opens but before OK is tapped. Within
        // 100 ms of looper time the compress tool starts, and the latest dialog is no longer
        // showing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        toolsPage(main).findViewById(R.id.mine_tool_video_compress).performClick();
        // Storage is granted meanwhile, so the answer comes at once on the tap of 同意.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(VideoCompressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse("no notice is left on screen", ShadowDialog.getLatestDialog().isShowing());

        // The page is gone while the system prompt is open.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Second half: write storage is denied, so OK leads to a real system request. It is
        // recorded, the tools page is removed, and only then is a granted answer delivered to a
        // fresh activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeepToolsFragment tools = toolsFragment(main);
        tools.getView().findViewById(R.id.mine_tool_video_compress).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        ShadowLooper.idleMainLooper();
        // The recorded request gives the request code and names that the result delivered below
        // must carry to match what the page asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // commitNow removes the fragment at once rather than on a later looper turn, so the answer
        // is sure to arrive after the page is gone.
        tools.getParentFragmentManager().beginTransaction().remove(tools).commitNow();
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors that nothing else handles are collected into the list. The handler is
        // reset to null in finally, so later tests get the default handling even if delivery
        // throws.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // new int[n] holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // requested permission is reported as granted.
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        // The list's text is the failure message, so any error caught during delivery is shown.
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
