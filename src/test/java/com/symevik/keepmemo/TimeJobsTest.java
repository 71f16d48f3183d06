/*
 * Exercises the app's time-driven parts under Robolectric with native graphics. It covers picking
 * a local video or image for the live and still wallpaper screens with their free-pick counter, a
 * default picture fetched from StandInServer, the hourly report and anti-addiction popups started
 * by NextMemoTimeService, the manifest entries for the services and shortcut receiver, and the
 * home-screen widget. Each screen test taps a button, answers the media picker through pick, then
 * checks PreferenceStore.INSTANCE values, toasts and the service start, whose timeType extra is 0
 * after a wallpaper, 1 after the hourly report and 2 after anti-addiction. Time-based work is
 * advanced by idling the main looper.
 */
package com.symevik.keepmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil;
import com.symevik.keepmemo.bean.KMemo;
import com.symevik.keepmemo.receiver.MemoAppWidgetProvider;
import com.symevik.keepmemo.receiver.NRShortcutReceiver;
import com.symevik.keepmemo.service.LiveWallpaperService;
import com.symevik.keepmemo.service.NextMemoTimeService;
import com.symevik.keepmemo.service.NextReportTimeService;
import com.symevik.keepmemo.ui.activitys.KIMGWallpaperActivity;
import com.symevik.keepmemo.ui.activitys.KWallpaperActivity;
import com.symevik.keepmemo.ui.activitys.MemoBGAddActivity;
import com.symevik.keepmemo.ui.activitys.MemoBGReportedActivity;
import com.symevik.keepmemo.ui.activitys.TimePreventAddictionActivity;
import com.symevik.keepmemo.ui.activitys.TimeReportedActivity;
import com.symevik.keepmemo.ui.fragments.TimePerventAddictionFragment;
import com.symevik.keepmemo.ui.fragments.TimeReportedFragment;
import com.symevik.localres.LocalMediaPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.coin.PreferenceStore;
import app.db.MemoDao;
import standin.StandInServer;

/** Wallpapers, the hourly report, anti-addiction, the services and the receiver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeJobsTest {
    /**
     * Robolectric's application for the current test, fetched afresh in setUp.
     */
    private Application app;

    /**
     * Runs before each test: grants storage permissions, allows overlays, and makes every
     * MediaPlayer source report a 2000 ms duration with no preparation delay. It also clears
     * Wallpapers.live and Wallpapers.width, so a value left by an earlier test cannot pass a later
     * check; the download test's polling loop waits for width to leave 0.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Wallpapers.live = null;
        Wallpapers.width = 0;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Writes a 120 by 200 PNG into the files folder under the given name, whatever its extension.
     * The .mp4 files here therefore hold image data, and the video tests compare only paths and
     * the player's data source, not file content.
     */
    private File file(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the screen's "选择本地" and answers the media picker with the file. */
    private void pick(Activity screen, int button, File picked) {
        // The short idle lets a click that first goes through a failed ad still reach the picker.
        // The picker must be started with request code 3001, and the answer carries the file path
        // as a one-element list under the picker's selection-path extra.
        screen.findViewById(button).performClick();
        idle(10);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(3001, picker.requestCode);
        Intent data = new Intent().putStringArrayListExtra(LocalMediaPicker.EXTRA_RESULT_SELECTION_PATH,
                new ArrayList<>(Collections.singletonList(picked.getPath())));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Idles 100 ms so pending fragment transactions and posted work run, then returns the first
     * attached fragment of the type, or null when there is none.
     */
    private static <T extends Fragment> T shown(FragmentActivity host, Class<T> type) {
        idle(100);
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Sets the clock's zone so that the local time is a whole hour. */
    private static void atWholeHour() {
        // The offset is minus the milliseconds past the last whole UTC hour, so at the moment of
        // reading the local time is exactly on the hour. For example, 1,234,567 ms past the hour
        // gives an offset of -1,234,567 and a local time of hh:00:00.000.
        int offset = (int) -(System.currentTimeMillis() % 3_600_000L);
        TimeZone.setDefault(new SimpleTimeZone(offset, "whole-hour"));
    }

    @Test
    public void pickedVideoIsHandedToTheLiveWallpaper() throws Exception {
        KWallpaperActivity screen = Robolectric.buildActivity(KWallpaperActivity.class).setup().get();
        // The label text carries the free-pick count, 10 on a fresh store and 9 after one pick.
        assertEquals("选择本地(免广告10个)", text(screen, R.id.kwallpaper_local));
        File clip = file("clip.mp4");
        pick(screen, R.id.kwallpaper_local, clip);
        assertEquals("a free pick is spent", 9, PreferenceStore.INSTANCE.getVideoAdNum());
        assertEquals("选择本地(免广告9个)", text(screen, R.id.kwallpaper_local));

        // Setting asks the system to change the live wallpaper to LiveWallpaperService under
        // request code 1001, and the picked path is already stored for the service to read.
        screen.findViewById(R.id.kwallpaper_set).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1001, chooser.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        ComponentName component = chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), component.getClassName());
        assertEquals(clip.getPath(), PreferenceStore.INSTANCE.getLiveWallpaperUrl());
        // Builds the service's engine directly and gives it a surface, then reads the engine's
        // private mediaPlayer field by reflection to confirm that its data source is the picked
        // path.
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
        engine.onSurfaceCreated(new SurfaceView(app).getHolder());
        Field player = engine.getClass().getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertEquals("the wallpaper plays the picked video", DataSource.toDataSource(app, Uri.parse(clip.getPath())),
                shadowOf((MediaPlayer) player.get(engine)).getDataSource());

        // The user confirms in the system chooser: our service is now the live wallpaper.
        Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // The WallpaperInfo is built from the package's own wallpaper service entry, so the screen
        // sees that service as current when the OK result arrives. The result then starts
        // NextMemoTimeService with timeType 0, shows a toast and finishes the screen.
        Wallpapers.live = new WallpaperInfo(app,
                app.getPackageManager().queryIntentServices(wallpaper, PackageManager.GET_META_DATA).get(0));
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // getNextStartedService removes and returns the oldest recorded service start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NextMemoTimeService.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("timeType", -1));
        assertEquals("壁纸设置成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutFreePicksTheAdComesFirstAndNothingIsSpent() throws Exception {
        // With no free picks left, the label switches to its ad text and the counter stays at 0
        // after a pick.
        PreferenceStore.INSTANCE.setVideoAdNum(0);
        KWallpaperActivity screen = Robolectric.buildActivity(KWallpaperActivity.class).setup().get();
        assertEquals("选择本地(看广告)", text(screen, R.id.kwallpaper_local));
        // The ad never fills; as the code does, the picker opens after the failed ad.
        pick(screen, R.id.kwallpaper_local, file("clip.mp4"));
        assertEquals(0, PreferenceStore.INSTANCE.getVideoAdNum());
        assertEquals("选择本地(看广告)", text(screen, R.id.kwallpaper_local));
    }

    @Test
    public void pickedImageBecomesTheWallpaper() throws Exception {
        // The image screen spends a free pick the same way. After setting, Wallpapers reports the
        // picked bitmap's 120 by 200 size, the toast shows and the service starts with timeType 0.
        KIMGWallpaperActivity screen = Robolectric.buildActivity(KIMGWallpaperActivity.class).setup().get();
        pick(screen, R.id.kwallpaper_local, file("photo.png"));
        assertEquals(9, PreferenceStore.INSTANCE.getVideoAdNum());

        screen.findViewById(R.id.kwallpaper_set).performClick();
        idle(100);
        assertEquals(120, Wallpapers.width);
        assertEquals(200, Wallpapers.height);
        assertEquals("壁纸设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("timeType", -1));
    }

    @Test
    public void defaultPictureIsDownloadedFromTheServerIntoTheCameraFolder() throws Exception {
        // Starts StandInServer and points the request base URL at its port before the screen is
        // built, so the screen's requests reach it.
        StandInServer.start(0);
        RetrofitManagerUtil.INSTANCE.setBaseUrl("http://127.0.0.1:" + StandInServer.port() + "/", true);
        KIMGWallpaperActivity screen = Robolectric.buildActivity(KIMGWallpaperActivity.class).setup().get();

        screen.findViewById(R.id.kwallpaper_set).performClick();
        // Polls up to 100 rounds, each sleeping 50 ms and then idling 20 ms, until
        // Wallpapers.width leaves the 0 set in setUp. Thread.sleep gives other threads real time,
        // which looper idling alone does not. The expected 360 by 640 size is that of the picture
        // the server returns.
        for (int i = 0; i < 100 && Wallpapers.width == 0; i++) {
            Thread.sleep(50);
            idle(20);
        }
        assertEquals(360, Wallpapers.width);
        assertEquals(640, Wallpapers.height);
        // The fetched picture is also kept as a file in the external DCIM/Camera folder.
        assertTrue(new File(android.os.Environment.getExternalStorageDirectory(),
                "DCIM/Camera/4fc3c97340cc185780c2541429b4093b.png").isFile());
    }

    @Test
    public void onTheHourTheServiceOpensTheReportPage() throws Exception {
        // Picking a video on the report screen stores its path. Tapping main_view then toasts,
        // finishes the screen and starts NextMemoTimeService with timeType 1, and clearing the
        // started activities leaves the popup as the next entry.
        TimeReportedActivity setup = Robolectric.buildActivity(TimeReportedActivity.class).setup().get();
        File clip = file("report.mp4");
        pick(setup, R.id.kwallpaper_local, clip);
        assertEquals(clip.getPath(), PreferenceStore.INSTANCE.getTimeReportedVideoPath());
        setup.findViewById(R.id.main_view).performClick();
        assertEquals("整点报时设置成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(1, start.getIntExtra("timeType", -1));
        shadowOf(app).clearNextStartedActivities();

        // Restoring the zone in finally keeps the whole-hour zone from leaking into later tests,
        // even when the service throws.
        TimeZone zone = TimeZone.getDefault();
        try {
            atWholeHour();
            // Passes the saved intent with flags 0 and start id 1, as the system would after
            // startService.
            Robolectric.buildService(NextMemoTimeService.class, start).create().startCommand(0, 1);
            idle(1000);
        } finally {
            TimeZone.setDefault(zone);
        }
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(MemoBGReportedActivity.class.getName(), popup.getComponent().getClassName());
        // The coins are read before the popup page is built, because building it pays the reward
        // of 100 coins and shows a toast.
        int coins = PreferenceStore.INSTANCE.getVideoCoinNum();
        MemoBGReportedActivity page = Robolectric.buildActivity(MemoBGReportedActivity.class, popup).setup().get();
        assertNotNull(shown(page, TimeReportedFragment.class));
        assertEquals(coins + 100, PreferenceStore.INSTANCE.getVideoCoinNum());
        assertEquals("完成一次报时弹窗，奖励100鱼贝~", ShadowToast.getTextOfLatestToast());

        // The text_fifth view closes the report page.
        page.findViewById(R.id.text_fifth).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pastTheLimitTheAntiAddictionPageOpensAndPaysOnce() throws Exception {
        TimePreventAddictionActivity setup = Robolectric.buildActivity(TimePreventAddictionActivity.class).setup().get();
        // The first interval is selected by default; choosing the second stores an interval of
        // 3,600,000 ms (one hour), and after the app-kill row is tapped that setting reads false.
        assertTrue(setup.findViewById(R.id.anti_addiction_interval_one).isSelected());
        setup.findViewById(R.id.anti_addiction_interval_two_layout).performClick();
        assertTrue(setup.findViewById(R.id.anti_addiction_interval_two).isSelected());
        setup.findViewById(R.id.anti_addiction_app_kill_layout).performClick();
        File clip = file("rest.mp4");
        pick(setup, R.id.kwallpaper_local, clip);
        setup.findViewById(R.id.main_view).performClick();
        assertTrue(setup.isFinishing());
        assertEquals(clip.getPath(), PreferenceStore.INSTANCE.getTimePreventAddictionVideoPath());
        assertEquals(3_600_000L, PreferenceStore.INSTANCE.getTimePreventAddictionTntervalTime());
        assertFalse(PreferenceStore.INSTANCE.getTimePreventAddictionRunningAppKill());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(2, start.getIntExtra("timeType", -1));
        shadowOf(app).clearNextStartedActivities();

        // Right after setup the elapsed time is within the hour, so a second of idling opens
        // nothing.
        Robolectric.buildService(NextMemoTimeService.class, start).create().startCommand(0, 1);
        idle(1000);
        assertNull("within the limit nothing opens", shadowOf(app).getNextStartedActivity());

        // Moving the stored start time 3,600,001 ms into the past puts it 1 ms beyond the one-hour
        // interval, so the next second of idling starts MemoBGAddActivity.
        PreferenceStore.INSTANCE.setTimePreventAddictionTime(System.currentTimeMillis() - 3_600_001L);
        idle(1000);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(MemoBGAddActivity.class.getName(), popup.getComponent().getClassName());
        // Three more seconds of idling must start nothing further, which fails if a popup followed
        // every check while over the limit.
        idle(3000);
        assertNull("the limit counts again from the popup", shadowOf(app).getNextStartedActivity());

        int coins = PreferenceStore.INSTANCE.getVideoCoinNum();
        // The controller is kept so the page can be recreated, and the coin total is compared
        // before and after recreation.
        ActivityController<MemoBGAddActivity> controller = Robolectric.buildActivity(MemoBGAddActivity.class, popup).setup();
        MemoBGAddActivity page = controller.get();
        TimePerventAddictionFragment shownPage = shown(page, TimePerventAddictionFragment.class);
        assertNotNull(shownPage);
        assertEquals(coins + 100, PreferenceStore.INSTANCE.getVideoCoinNum());
        assertEquals("完成一次防沉迷弹窗，奖励100鱼贝~", ShadowToast.getTextOfLatestToast());
        assertEquals("no 回到桌面 when switched off", View.GONE, page.findViewById(R.id.addiction_title_text).getVisibility());
        controller.recreate(); // a rotation pays no second reward
        assertEquals(coins + 100, PreferenceStore.INSTANCE.getVideoCoinNum());
    }

    @Test
    public void servicesAndShortcutReceiverAreRegistered() {
        // Resolving explicit intents checks that both services are declared; the wallpaper service
        // must require BIND_WALLPAPER, which lets only the system bind it.
        PackageManager pm = app.getPackageManager();
        assertNotNull(pm.resolveService(new Intent(app, NextMemoTimeService.class), 0));
        assertNotNull(pm.resolveService(new Intent(app, NextReportTimeService.class), 0));
        Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        assertEquals(Manifest.permission.BIND_WALLPAPER,
                pm.queryIntentServices(wallpaper, 0).get(0).serviceInfo.permission);

        // A fresh store has the shortcut flag false; an explicit broadcast to NRShortcutReceiver
        // sets it and shows a toast.
        assertFalse(PreferenceStore.INSTANCE.getShortcutFlag());
        app.sendBroadcast(new Intent(app, NRShortcutReceiver.class));
        idle(10);
        assertTrue(PreferenceStore.INSTANCE.getShortcutFlag());
        assertEquals("添加了~", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the text of widget_app_tag in the view the shadow inflated for this widget id.
     */
    private static String widgetText(ShadowAppWidgetManager widgets, int id) {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_app_tag)).getText().toString();
    }

    @Test
    public void theWidgetShowsTodaysNextMemoUntilItIsDone() throws Exception {
        // Exactly one receiver in the package answers the widget update action, and its metadata
        // points at R.xml.app_widget.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        List<ResolveInfo> providers = app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        assertEquals(1, providers.size());
        assertEquals(R.xml.app_widget, providers.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A widget created before any memo is saved shows the app name.
        int empty = widgets.createWidget(MemoAppWidgetProvider.class, R.layout.widget_app);
        assertEquals(app.getString(R.string.app_name), widgetText(widgets, empty));

        // Two memos saved for later today; a widget placed now shows the first.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The first memo is due two seconds from now and the second one minute later. Each is
        // stored with the first 10 characters of the formatted time (yyyy-MM-dd) as its date and
        // the whole timestamp as its time.
        long due = System.currentTimeMillis() + 2000;
        MemoDao memos = new MemoDao(app);
        for (String[] memo : new String[][]{{format.format(due), "吃药"}, {format.format(due + 60_000), "散步"}}) {
            KMemo saved = new KMemo();
            saved.setDate(memo[0].substring(0, 10));
            saved.setTime(memo[0]);
            saved.setMemoTitle(memo[1]);
            saved.setCont(memo[1]);
            memos.addMemo(saved);
        }
        int placed = widgets.createWidget(MemoAppWidgetProvider.class, R.layout.widget_app);
        // The label is the time part from index 11 (HH:mm:ss), then a space and the memo title.
        assertEquals(format.format(due).substring(11) + " 吃药", widgetText(widgets, placed));

        // At its time the reminder marks the first done, and the widgets move on to the next.
        PreferenceStore.INSTANCE.setLiveWallpaperUrl("/sdcard/DCIM/Camera/wallpaper.mp4"); // the reminders need one
        // A timeType 0 start drives the reminders; the started service goes to
        // MemoJobsTest.reminderWindows, and after a 10 ms idle both widgets, including the one
        // created while empty, show the second memo.
        Intent start = new Intent(app, NextMemoTimeService.class).putExtra("timeType", 0);
        ServiceController<NextMemoTimeService> controller = Robolectric.buildService(NextMemoTimeService.class, start);
        MemoJobsTest.reminderWindows(controller.create().startCommand(0, 1).get());
        idle(10);
        String next = format.format(due + 60_000).substring(11) + " 散步";
        assertEquals(next, widgetText(widgets, placed));
        assertEquals(next, widgetText(widgets, empty));
        controller.destroy();
    }
}
