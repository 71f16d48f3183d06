/*
 * Robolectric tests of the memo calendar, a day's memo list, the new-memo screen and the two
 * reminder services, checked against MemoDao's database. Each test seeds memos through the memo
 * helper and drives an activity, fragment or service. It then reads back both the UI and the
 * stored rows. Helpers find fragments through nested managers, find views by their text, read
 * dialog titles and send raw taps. Service tests sleep real time and advance the main looper
 * together, because memos are due at wall-clock times while the services' waits run on the looper.
 */
package com.symevik.keepmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil;
import com.symevik.keepmemo.bean.KMemo;
import com.symevik.keepmemo.service.NextMemoTimeService;
import com.symevik.keepmemo.service.NextReportTimeService;
import com.symevik.keepmemo.ui.activitys.DateMemoRecordsActivity;
import com.symevik.keepmemo.ui.activitys.DateMemoReleaseActivity;
import com.symevik.keepmemo.ui.activitys.MainActivity;
import com.symevik.keepmemo.ui.fragments.KMemoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.coin.PreferenceStore;
import app.db.MemoDao;
import standin.StandInServer;

/** Memo calendar, a day's memos, a new memo and its reminder. */
@RunWith(RobolectricTestRunner.class)
public class MemoJobsTest {
    private Context context;
    private MemoDao memoDao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        memoDao = new MemoDao(context);
        // MediaInfo(500, 0) gives every media source a 500 ms duration and no preparation delay.
        // The reminder test relies on that duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private static String format(long time, String pattern) {
        // Locale.CHINA fixes the digits and calendar, so keys such as yyyyMMdd match what the app
        // writes.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * The content is derived from the title, so each seeded memo passes the release screen's
     * non-empty checks and can be told apart.
     */
    private void memo(String date, String time, String title, String tipMusicPath) {
        KMemo memo = new KMemo();
        memo.setDate(date);
        memo.setTime(time);
        memo.setMemoTitle(title);
        memo.setCont("内容 " + title);
        memo.setTipMusicPath(tipMusicPath);
        memoDao.addMemo(memo);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first through each manager's fragments and their child managers, and returns
     * the first match or null when none matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inChild = find(f.getChildFragmentManager(), type);
            if (inChild != null) return inChild;
        }
        return null;
    }

    private static TextView viewWithText(View view, String text) {
        // contentEquals compares the whole displayed text, so only an exact match is returned.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String dialogTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_common_title)).getText().toString();
    }

    /**
     * A down event and an up event 50 ms later at the same point make a tap for views that read
     * raw touches, such as CalendarView, which performClick would bypass.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Idling first runs the pending fragment transactions, so the memo tab's fragment is attached
     * before the search.
     */
    private KMemoFragment memoTab(MainActivity main) {
        idle();
        KMemoFragment page = find(main.getSupportFragmentManager(), KMemoFragment.class);
        assertNotNull("the memo tab shows the calendar", page);
        return page;
    }

    @Test
    public void calendarShowsDayMarksFromTheDatabaseAndTapOpensTheDay() throws Exception {
        long now = System.currentTimeMillis();
        String today = format(now, "yyyy-MM-dd");
        memo(today, today + " 23:59:00", "今天", "");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KMemoFragment page = memoTab(main);
        CalendarView calendarView = page.requireView().findViewById(R.id.calendarView);

        // Reflection reads CalendarView's private schemeDate map, keyed by yyyyMMdd, whose value
        // for a day with memos carries scheme "1".
        Field field = CalendarView.class.getDeclaredField("schemeDate");
        field.setAccessible(true);
        Map<?, ?> marks = (Map<?, ?>) field.get(calendarView);
        Calendar mark = (Calendar) marks.get(format(now, "yyyyMMdd"));
        assertNotNull("today carries a mark", mark);
        Field scheme = Calendar.class.getDeclaredField("scheme");
        scheme.setAccessible(true);
        assertEquals("1", scheme.get(mark));

        java.util.Calendar c = java.util.Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 to 7 starting on Sunday, so first is the column of the month's
        // first day with Sunday as 0. A month starting on Wednesday gives 3, and its 10th then
        // sits in cell 3 + 10 − 1 = 12.
        int first = new GregorianCalendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), 1)
                .get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int cell = first + c.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        // The month view is treated as 7 columns and 7 rows, the first row being the week header.
        // For cell 12 the tap lands at x = 5.5 cells and y = (1 + 1.5) = 2.5 cells, the centre of
        // day-row 1.
        float cellWidth = calendarView.getWidth() / 7f, cellHeight = calendarView.getHeight() / 7f;
        // Back to today first: the tap that follows it opens the day too.
        page.requireView().findViewById(R.id.fl_current).performClick();
        idle();
        tap(calendarView, (cell % 7 + 0.5f) * cellWidth, (cell / 7 + 1.5f) * cellHeight);

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DateMemoRecordsActivity.class.getName(), opened.getComponent().getClassName());
        // The day screen receives the tapped date in the memoDate extra.
        assertEquals(today, opened.getStringExtra("memoDate"));
    }

    @Test
    public void aDayOfALaterMonthIsUnlockedForCoinsOnlyWithEnoughOfThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KMemoFragment page = memoTab(main);
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.add(java.util.Calendar.MONTH, 1);
        // DAY_OF_MONTH is set after adding the month, so the date is always the 15th of next
        // month. CalendarView counts months from 1, hence the + 1 below.
        next.set(java.util.Calendar.DAY_OF_MONTH, 15);
        String date = format(next.getTimeInMillis(), "yyyy-MM-dd");
        Calendar day = new Calendar();
        day.setYear(next.get(java.util.Calendar.YEAR));
        day.setMonth(next.get(java.util.Calendar.MONTH) + 1);
        day.setDay(15);

        // 100 coins are too few for the unlock, which the second run shows costs 120.
        PreferenceStore.INSTANCE.setVideoCoinNum(100);
        page.onCalendarSelect(day, true);
        idle();
        assertEquals("鱼贝不足", dialogTitle(ShadowDialog.getLatestDialog()));
        assertTrue(memoDao.getMonthMemosByDate(date).isEmpty());
        assertEquals(100, PreferenceStore.INSTANCE.getVideoCoinNum());
        // The refused unlock leaves the balance unchanged, stores no month row and starts no
        // activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        PreferenceStore.INSTANCE.setVideoCoinNum(150);
        page.onCalendarSelect(day, true);
        idle();
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("解锁备忘日程日期", dialogTitle(unlock));
        unlock.findViewById(R.id.dialog_common_ok).performClick();
        idle();
        // 150 − 120 leaves 30 coins.
        assertEquals(30, PreferenceStore.INSTANCE.getVideoCoinNum());
        // Unlocking stores one month row for the date before the day screen opens.
        assertEquals(1, memoDao.getMonthMemosByDate(date).size());
        assertEquals(date, shadowOf(main).getNextStartedActivity().getStringExtra("memoDate"));
    }

    @Test
    public void dayListShowsTheDaysMemosAndDeletesOne() {
        // A fixed date far from today keeps these rows apart from any memo due now.
        String date = "2031-03-04";
        memo(date, date + " 08:00:00", "早", "");
        memo(date, date + " 09:00:00", "晚", "");
        Intent intent = new Intent(context, DateMemoRecordsActivity.class).putExtra("memoDate", date);
        DateMemoRecordsActivity records = Robolectric.buildActivity(DateMemoRecordsActivity.class, intent).setup().get();
        idle();
        RecyclerView list = records.findViewById(R.id.mome_records_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(date + " 备忘录", ((TextView) records.findViewById(R.id.mome_records_title)).getText().toString());

        // A long press on the first row asks for confirmation before deleting.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        // 300 ms of looper time let the delete and the list refresh run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, memoDao.getMemosByDate(date).size());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, memoDao.getMonthMemosByDate(date).get(0).getTotal());
        // The month row's total counts the memos left, and its progress counts the done ones;
        // neither seeded memo is done, so progress stays 0.
        assertEquals("a memo not done leaves the progress", 0, memoDao.getMonthMemosByDate(date).get(0).getProgress());

        records.findViewById(R.id.mome_records_add).performClick();
        Intent add = shadowOf(records).getNextStartedActivity();
        assertEquals(DateMemoReleaseActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(date, add.getStringExtra("memoDate"));
    }

    @Test
    public void newMemoIsCheckedByTheServerStoredAndListed() throws Exception {
        StandInServer.start(0);
        RetrofitManagerUtil.INSTANCE.setBaseUrl("http://127.0.0.1:" + StandInServer.port() + "/");
        Intent wallpaper = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        // Wallpapers.live is given a WallpaperInfo built from the wallpaper service this package
        // declares. get(0) needs the manifest to declare at least one.
        Wallpapers.live = new WallpaperInfo(context,
                context.getPackageManager().queryIntentServices(wallpaper, PackageManager.GET_META_DATA).get(0));
        // The memo date is tomorrow: now plus 86,400,000 ms.
        String date = format(System.currentTimeMillis() + 24 * 3600 * 1000L, "yyyy-MM-dd");
        Intent intent = new Intent(context, DateMemoReleaseActivity.class).putExtra("memoDate", date);
        DateMemoReleaseActivity release = Robolectric.buildActivity(DateMemoReleaseActivity.class, intent).setup().get();

        release.findViewById(R.id.date_mome_release_submit).performClick();
        assertEquals("请输入备忘标题噢~", ShadowToast.getTextOfLatestToast());
        ((TextView) release.findViewById(R.id.date_mome_release_title)).setText("看牙");
        release.findViewById(R.id.date_mome_release_submit).performClick();
        assertEquals("请输入备忘内容噢~", ShadowToast.getTextOfLatestToast());
        // The title is checked before the content, and neither refusal stores a row.
        assertTrue(memoDao.getMemosByDate(date).isEmpty());

        ((TextView) release.findViewById(R.id.date_mome_release_cont)).setText("下午两点去赌博");
        release.findViewById(R.id.date_mome_release_time).performClick();
        // The button is found by its text because the picker dialog's button ids are not used. The
        // confirmed pick gives 06:00:00 on the memo's date.
        viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(date + " 06:00:00", ((TextView) release.findViewById(R.id.date_mome_release_time)).getText().toString());

        // The text check refuses a listed word, with the server's reason; the fields are cleared.
        release.findViewById(R.id.date_mome_release_submit).performClick();
        // The check reply arrives on OkHttp's thread and is posted to the main looper. The loop
        // sleeps and idles 50 ms at a time, for up to 100 rounds, until the title is cleared.
        for (int i = 0; i < 100 && ((TextView) release.findViewById(R.id.date_mome_release_title)).length() > 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // The toast shows the reason the server returned, not a fixed message.
        assertEquals("存在违禁词“赌博”，不合规", ShadowToast.getTextOfLatestToast());
        assertTrue(memoDao.getMemosByDate(date).isEmpty());
        // The refused memo keeps the screen open for editing.
        assertFalse(release.isFinishing());

        ((TextView) release.findViewById(R.id.date_mome_release_title)).setText("看牙");
        ((TextView) release.findViewById(R.id.date_mome_release_cont)).setText("下午两点");
        release.findViewById(R.id.date_mome_release_submit).performClick();
        // A passing check saves the memo and finishes the activity, so the loop polls until it is
        // finishing.
        for (int i = 0; i < 100 && !release.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue("saved and closed", release.isFinishing());
        ArrayList<KMemo> stored = memoDao.getMemosByDate(date);
        assertEquals(1, stored.size());
        assertEquals("看牙", stored.get(0).getMemoTitle());
        assertEquals(1, memoDao.getMonthMemosByDate(date).get(0).getTotal());

        Intent list = new Intent(context, DateMemoRecordsActivity.class).putExtra("memoDate", date);
        DateMemoRecordsActivity records = Robolectric.buildActivity(DateMemoRecordsActivity.class, list).setup().get();
        assertEquals(1, ((RecyclerView) records.findViewById(R.id.mome_records_recyclerView)).getAdapter().getItemCount());
    }

    /** Runs the started reminder service's checks until its reminder window shows. */
    static ShadowWindowManagerImpl reminderWindows(NextMemoTimeService service) throws InterruptedException {
        // Shadow.extract gives the window manager's shadow, which records the views the service
        // adds.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // One check a second, each in its own second of the clock that the service reads.
        for (int i = 0; i < 10 && windows.getViews().isEmpty(); i++) {
            // Sleeps until 50 ms past the next wall-clock second; at 12,340 ms it sleeps 710 ms,
            // to 13,050 ms. The looper is then moved one second.
            Thread.sleep(1050 - System.currentTimeMillis() % 1000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertFalse("the reminder window is shown", windows.getViews().isEmpty());
        return windows;
    }

    @Test
    public void reminderPopsAtTheMemosTimePlaysItsSoundAndMarksItDone() throws Exception {
        PreferenceStore.INSTANCE.setLiveWallpaperUrl("/sdcard/DCIM/Camera/wallpaper.mp4");
        File tip = new File(context.getFilesDir(), "tip.3gp");
        // An empty tip file is created, so the memo's sound path exists when the reminder plays
        // it.
        tip.createNewFile();
        // The memo falls due 2 s from now, within the first few checks of reminderWindows.
        long due = System.currentTimeMillis() + 2000;
        String today = format(due, "yyyy-MM-dd");
        memo(today, format(due, "yyyy-MM-dd HH:mm:ss"), "吃药", tip.getPath());

        Intent start = new Intent(context, NextMemoTimeService.class).putExtra("timeType", 0);
        ServiceController<NextMemoTimeService> controller = Robolectric.buildService(NextMemoTimeService.class, start);
        // The service runs onCreate and then onStartCommand with flags 0 and start id 1.
        NextMemoTimeService service = controller.create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = reminderWindows(service);
        View popup = windows.getViews().get(0);
        assertEquals("吃药", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, memoDao.getMemosByDate(today).get(0).getStatus());
        // Showing the reminder marks the memo done (status 1) and raises the month row's progress
        // to 1.
        assertEquals(1, memoDao.getMonthMemosByDate(today).get(0).getProgress());
        // 700 ms of looper time covers the 500 ms duration that setUp gives every source, so the
        // ring has ended when the tip player is checked.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertTrue("the memo's sound plays after the ring", service.getTipPlayer().isPlaying());

        popup.findViewById(R.id.iv_close).performClick();
        // The close button removes the reminder window from the window manager.
        assertTrue(windows.getViews().isEmpty());
        controller.destroy();
    }

    /**
     * A slow device, where the service's second of waiting takes 1.5 s of the clock it reads: every
     * second still gets its check, and a tip file that is gone only skips the tip.
     */
    @Test
    public void onASlowDeviceEachSecondsMemoPopsAndAGoneTipFileIsSkipped() throws Exception {
        PreferenceStore.INSTANCE.setLiveWallpaperUrl("/sdcard/DCIM/Camera/wallpaper.mp4");
        String gone = new File(context.getFilesDir(), "gone.3gp").getPath();
        // setDataSource on this path throws IOException("gone") in Robolectric's player, just as a
        // missing file would.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(gone)), new IOException("gone"));
        // Rounds now down to a whole second and adds 3 s: at 12,345 ms the memos fall due at
        // 15,000, 16,000 and 17,000 ms.
        long first = System.currentTimeMillis() / 1000 * 1000 + 3000;
        for (int i = 0; i < 3; i++) {
            long due = first + i * 1000;
            memo(format(due, "yyyy-MM-dd"), format(due, "yyyy-MM-dd HH:mm:ss"), "第" + i, gone);
        }
        Intent start = new Intent(context, NextMemoTimeService.class).putExtra("timeType", 0);
        NextMemoTimeService service = Robolectric.buildService(NextMemoTimeService.class, start).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // The service waits by the looper's clock; each wait takes half as long again on the wall clock.
        while (System.currentTimeMillis() < first + 3500) {
            // The wait is the time until the looper's next scheduled task, never below 0.
            long wait = Math.max(0, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis());
            // Sleeps half as long again on the wall clock as the looper moves: a 1000 ms wait
            // sleeps 1500 ms, then idles 1000 ms.
            Thread.sleep(wait * 3 / 2);
            ShadowLooper.idleMainLooper(wait, TimeUnit.MILLISECONDS);
        }
        assertEquals("one reminder for each second's memo", 3, windows.getViews().size());
    }

    @Test
    public void theReportServiceStartedTwiceShowsAMemoOnce() throws Exception {
        // The due time is rounded down to a whole second and placed 2 s ahead, so it matches the
        // seconds-precision time format.
        long due = System.currentTimeMillis() / 1000 * 1000 + 2000;
        memo(format(due, "yyyy-MM-dd"), format(due, "yyyy-MM-dd HH:mm:ss"), "开会", "");
        NextReportTimeService service = Robolectric.buildService(NextReportTimeService.class)
                .create().startCommand(0, 1).startCommand(0, 2).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // Each round works as in reminderWindows, stepping second by second until one second past
        // the memo's time.
        while (System.currentTimeMillis() < due + 1000) {
            Thread.sleep(1050 - System.currentTimeMillis() % 1000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Only one reminder window appears, even though the service received two start commands.
        assertEquals(1, windows.getViews().size());
    }
}
