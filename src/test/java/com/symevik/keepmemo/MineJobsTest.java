/*
 * Drives the mine tab, the friend-assist red packet screen, About, Settings and the WeChat login
 * and pay callbacks under Robolectric. Each test checks coin and sign-in values in
 * PreferenceStore, toasts, dialogs, recorded intents and EventBus posts. Most tests first seed
 * PreferenceStore.INSTANCE, then build MainActivity and switch to the mine tab through
 * mainOnMineTab. They click views and drain the main looper before asserting, because clicks post
 * their work to it. setUp initialises Bmob and registers the Events subscriber on the default
 * EventBus, and tearDown unregisters it so one test's subscriber does not collect posts from later
 * tests.
 */
package com.symevik.keepmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.bean.FeedbackKMemoCommon;
import com.symevik.keepmemo.ui.activitys.AboutActivity;
import com.symevik.keepmemo.ui.activitys.MainActivity;
import com.symevik.keepmemo.ui.activitys.NumbersPKActivity;
import com.symevik.keepmemo.ui.activitys.RedPacketActivity;
import com.symevik.keepmemo.ui.activitys.SettingsActivity;
import com.symevik.keepmemo.ui.fragments.MineTaskFragment;
import com.symevik.keepmemo.wxapi.WXEntryActivity;
import com.symevik.keepmemo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.coin.AppHelper;
import app.coin.PreferenceStore;
import app.event.AppLoginEvent;
import app.event.AppPayEvent;
import app.util.DateUtils;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/** The mine tab, the friend assist, About and Settings, the WeChat callbacks. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Milliseconds in 24 hours, used to place VIP expiry and sign-in timestamps whole days from
     * now. The L suffix keeps the product in long arithmetic, so 7 * DAY is 604,800,000 ms.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The app's shared preference singleton. Tests write to it directly, and the screens built
     * afterwards read those values.
     */
    private final PreferenceStore prefs = PreferenceStore.INSTANCE;
    /**
     * Receives what the screens post, but only between setUp's register and tearDown's unregister.
     */
    private final Events events = new Events();
    private Context context;

    /** What the screens post on the EventBus. */
    public static class Events {
        /**
         * Events in arrival order. Tests read the size and the type of entry 0.
         */
        final List<Object> posted = new ArrayList<>();

        /**
         * EventBus picks handlers by this annotation and the parameter type, so each method gets
         * only its own event class.
         */
        @Subscribe
        public void login(AppLoginEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void pay(AppPayEvent event) {
            posted.add(event);
        }
    }

    /**
     * Runs before every test. Bmob must be initialised before any screen or query touches it.
     */
    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Bmob.initialize(context, "test");
        // Registered per test and removed in tearDown, so the default bus never holds a subscriber
        // from an earlier test.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * The main looper is paused under Robolectric: work that clicks post, such as fragment commits
     * and toasts, only runs once this drains the queue.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * The cast makes an id that points at a non-text view fail with ClassCastException, not with a
     * misleading assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the shared dialog layout's OK button, then drains the looper so the dismissal and any
     * resulting toast are visible to the caller.
     */
    private static void ok(Dialog dialog) {
        dialog.findViewById(R.id.dialog_common_ok).performClick();
        idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The tab click's
     * fragment switch commits on the looper, hence the idle before returning.
     */
    private MainActivity mainOnMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        idle();
        return main;
    }

    private static View mineTab(MainActivity main) {
        // Looks only at top-level fragments. A found tab that is hidden fails the test rather than
        // being returned, so callers always get the visible tab's view.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineTaskFragment) {
                assertFalse("the mine tab shows", f.isHidden());
                return f.requireView();
            }
        }
        // Reached only when no MineTaskFragment is attached at all.
        throw new AssertionError("no mine tab");
    }

    @Test
    public void mineTabShowsCoinsVipAndTasksAndSignsInOncePerDay() {
        prefs.setVideoCoinNum(100);
        // VIP expiry five days ahead. The progress label must contain it formatted as yyyy-MM-dd.
        long vip = System.currentTimeMillis() + 5 * DAY;
        prefs.setMineVipTime(vip);

        MainActivity main = mainOnMineTab();
        View tab = mineTab(main);
        assertEquals("100", text(tab, R.id.task_remind_total_num));
        assertTrue(text(tab, R.id.task_progress).contains(DateUtils.formatDate(vip, "yyyy-MM-dd")));
        RecyclerView signs = tab.findViewById(R.id.task_remind_music_list);
        // One sign-in cell per day of a seven-day round.
        assertEquals(7, signs.getAdapter().getItemCount());

        RecyclerView tasks = tab.findViewById(R.id.task_remind_task_list);
        assertEquals(2, tasks.getAdapter().getItemCount());
        // A RecyclerView creates child rows only after measure and layout, so without these
        // getChildAt(1) would return null.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 1000, 1000);
        View row = tasks.getChildAt(1);
        assertEquals("N", text(row, R.id.mine_task_stag));
        assertEquals("120鱼贝每日：完成3次数字PK", text(row, R.id.mine_task_toast));
        // The second task row's button starts the numbers PK game. Robolectric records the intent
        // instead of launching it, so it is read back with getNextStartedActivity.
        row.findViewById(R.id.mine_task_share).performClick();
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(NumbersPKActivity.class.getName(), game.getComponent().getClassName());

        // textView25 acts as the sign-in button. It raises the stored sign-in count but leaves the
        // coin balance at 100.
        tab.findViewById(R.id.textView25).performClick();
        assertEquals(1, prefs.getMineSignCount());
        assertEquals("signing in credits no coins", 100, prefs.getVideoCoinNum());
        // A second click on the same day is refused with a toast and leaves the count at 1.
        tab.findViewById(R.id.textView25).performClick();
        assertEquals("a second sign-in the same day counts nothing", 1, prefs.getMineSignCount());
        assertEquals("今日已签到，请明日再来噢~", ShadowToast.getTextOfLatestToast());

        // Moving both the today and last-update sign-in stamps back one day makes the next click
        // count as a new day, taking the count from 1 to 2.
        long yesterday = System.currentTimeMillis() - DAY;
        prefs.setMineSignTodayTime(yesterday);
        prefs.setMineSignUpdateTime(yesterday);
        tab.findViewById(R.id.textView25).performClick();
        assertEquals(2, prefs.getMineSignCount());
    }

    @Test
    public void aRewardVideoOnTheAdStandInGrantsNothing() {
        prefs.setVideoCoinNum(100);
        View tab = mineTab(mainOnMineTab());
        tab.findViewById(R.id.task_remind_music_add).performClick();
        // Confirming the dialog starts a rewarded ad load. Under the test that load fails, so the
        // test expects the failure toast and a closed waiting dialog, with speed counters and
        // coins unchanged.
        ok(ShadowDialog.getLatestDialog());
        // A second drain lets the failure callback, posted during the first, run before the
        // checks.
        idle();
        assertEquals("抱歉，广告加载失败，请稍候再试...", ShadowToast.getTextOfLatestToast());
        assertFalse("the waiting dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, prefs.getCurSpeedCount());
        assertEquals(0L, prefs.getCurSpeedTime());
        assertEquals(100, prefs.getVideoCoinNum());
    }

    @Test
    public void theDayAfterAFullRoundOrAMissedDayTheTabShowsANewRound() {
        long now = System.currentTimeMillis();
        // {round start, last sign-in, days signed}: 7 days up to yesterday; 2 days, then yesterday missed
        long[][] rounds = {{now - 7 * DAY, now - DAY, 7}, {now - 3 * DAY, now - 2 * DAY, 2}};
        // Each case leaves a stale round: a full seven-day round whose last sign-in was yesterday,
        // or a two-day round last signed two days ago, so yesterday was missed. Either way the tab
        // must open on a new round with zero days and day one marked as today.
        for (long[] round : rounds) {
            prefs.setMineSignCreateTime(round[0]);
            prefs.setMineSignTagTime(round[0]);
            prefs.setMineSignUpdateTime(round[1]);
            prefs.setMineSignTodayTime(round[1]);
            // The stored count is an int, so the array's long is narrowed back.
            prefs.setMineSignCount((int) round[2]);
            prefs.setVideoCoinNum(100);
            View tab = mineTab(mainOnMineTab());
            assertEquals("本轮已签到 0 天", text(tab, R.id.task_remind_now_time));
            assertDayOneIsToday(tab);

            // The first click starts the new round at one day. The second on the same day is
            // refused, keeps the count at 1 and credits no coins.
            tab.findViewById(R.id.textView25).performClick();
            assertEquals("本轮已签到 1 天", text(tab, R.id.task_remind_now_time));
            assertDayOneIsToday(tab);
            tab.findViewById(R.id.textView25).performClick();
            assertEquals("今日已签到，请明日再来噢~", ShadowToast.getTextOfLatestToast());
            assertEquals(1, prefs.getMineSignCount());
            assertEquals(100, prefs.getVideoCoinNum());
        }
    }

    /**
     * Lays out the sign-in list so its cells exist. It then checks that the first cell shows no
     * number but uses the today colour, while the second cell shows 2.
     */
    private void assertDayOneIsToday(View tab) {
        RecyclerView signs = tab.findViewById(R.id.task_remind_music_list);
        signs.measure(0, 0);
        signs.layout(0, 0, 1000, 1000);
        TextView dayOne = signs.getChildAt(0).findViewById(R.id.mine_sign_week);
        assertEquals("day 1 is today's, marked", "", dayOne.getText().toString());
        assertEquals(context.getColor(R.color.mine_sign_today_text), dayOne.getCurrentTextColor());
        assertEquals("2", text(signs.getChildAt(1), R.id.mine_sign_week));
    }

    @Test
    public void aFriendAssistIsCreditedOnce() {
        // A stored WeChat open id lets the assist go ahead, whereas the next test, which has none,
        // gets a bind dialog.
        prefs.setAppUserWXOId("wx-open-id");
        prefs.setVideoCoinNum(0);
        // The inviter id travels to RedPacketActivity as an intent extra.
        Intent intent = new Intent(context, RedPacketActivity.class).putExtra("inviterId", "inviter01");
        RedPacketActivity packet = Robolectric.buildActivity(RedPacketActivity.class, intent).setup().get();

        packet.findViewById(R.id.red_packet_start).performClick();
        // Advances the looper clock by two seconds so delayed steps after the click, including
        // dismissing the progress dialog, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int coins = prefs.getVideoCoinNum();
        // The credit varies, so only its bounds are checked: at least 50 and at most 400 coins,
        // starting from 0.
        assertTrue("50..400 coins: " + coins, coins >= 50 && coins <= 400);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A repeat assist for the same inviter credits nothing and shows the already-assisted
        // toast.
        packet.findViewById(R.id.red_packet_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(coins, prefs.getVideoCoinNum());
        assertEquals("您已经助力过了噢~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAssistWithoutWeChatAsksToBindItAndWeChatRefuses() {
        // No open id is set here, so the click shows a dialog whose OK tries a WeChat login.
        // WeChat is not installed under Robolectric, so that login is refused.
        RedPacketActivity packet = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        // The balance is read before the click so the check holds whatever the store contains.
        int coins = prefs.getVideoCoinNum();
        packet.findViewById(R.id.red_packet_start).performClick();
        ok(ShadowDialog.getLatestDialog());
        assertEquals("您还没有安装微信App~", ShadowToast.getTextOfLatestToast());
        assertEquals(coins, prefs.getVideoCoinNum());
    }

    /**
     * Opens About the way a user does, through the mine tab's idea entry. AboutActivity is built
     * from the recorded intent so any extras it carries match.
     */
    private AboutActivity about() {
        MainActivity main = mainOnMineTab();
        mineTab(main).findViewById(R.id.topView_idea).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    /**
     * Fetches every saved FeedbackKMemoCommon through Bmob. The listener fills the list from a
     * looper callback, so idle() must run before it is returned.
     */
    private List<FeedbackKMemoCommon> savedFeedback() {
        List<FeedbackKMemoCommon> found = new ArrayList<>();
        new BmobQuery<FeedbackKMemoCommon>().findObjects(new FindListener<FeedbackKMemoCommon>() {
            @Override
            public void done(List<FeedbackKMemoCommon> list, BmobException e) {
                found.addAll(list);
            }
        });
        idle();
        return found;
    }

    @Test
    public void aboutSavesFeedbackAndRefusesAnEmptyOne() {
        AboutActivity about = about();
        // The version label is the app name, a colon, then AppHelper's version name.
        assertEquals(about.getString(R.string.app_name) + ":" + AppHelper.Companion.getVersionName(), text(about.getWindow().getDecorView(), R.id.about_version));
        about.findViewById(R.id.about_protocol_feedback).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        // OK with an empty input keeps the dialog open, shows the empty-feedback string and saves
        // nothing.
        ok(feedback);
        assertEquals(about.getString(R.string.mine_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());
        assertTrue(savedFeedback().isEmpty());

        // The text field is the first child the dialog places in its items layout.
        EditText input = (EditText) ((LinearLayout) feedback.findViewById(R.id.dialog_common_items)).getChildAt(0);
        // Surrounding spaces are added on purpose: the saved text must come back trimmed.
        input.setText("  提醒的铃声可以再多一些  ");
        ok(feedback);
        assertFalse(feedback.isShowing());
        assertEquals("反馈提交成功~", ShadowToast.getTextOfLatestToast());
        List<FeedbackKMemoCommon> saved = savedFeedback();
        assertEquals(1, saved.size());
        assertEquals("提醒的铃声可以再多一些", saved.get(0).getFeedbackCont());
    }

    @Test
    public void aboutLoginIsRefusedWithoutWeChatAndTheLinksOpen() {
        AboutActivity about = about();
        // The logout entry leads to a login dialog. Without WeChat its OK shows the not-installed
        // toast and posts no login event.
        about.findViewById(R.id.about_logout).performClick();
        ok(ShadowDialog.getLatestDialog());
        assertEquals("您还没有安装微信App~", ShadowToast.getTextOfLatestToast());
        assertTrue(events.posted.isEmpty());

        // Each protocol link starts ACTION_VIEW with a URL taken from AppHelper.
        about.findViewById(R.id.about_protocol_privacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(AppHelper.Companion.getPrivacyUrl(), privacy.getDataString());
        about.findViewById(R.id.about_protocol_user).performClick();
        assertEquals(AppHelper.Companion.getUserAgreementUrl(), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsOpensFromTheMineTab() {
        MainActivity main = mainOnMineTab();
        mineTab(main).findViewById(R.id.topView_alarm).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the recorded intent and checking it is not finishing shows it
        // survives its own setup.
        assertFalse(Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void aFailedWeChatPaymentPostsAFailedPayEventAndCreditsNothing() {
        prefs.setVideoCoinNum(100);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // onResp is called directly with a common error code, as the WeChat SDK would call it.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        entry.onResp(resp);
        assertEquals(1, events.posted.size());
        // Exactly one AppPayEvent is posted, with type -1 for failure. The activity finishes and
        // the coins stay at 100.
        assertEquals(-1, ((AppPayEvent) events.posted.get(0)).getType());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals(100, prefs.getVideoCoinNum());
    }

    @Test
    public void aCancelledOrFailedWeChatLoginPostsAFailedLoginEvent() {
        // Both a user cancel and a send failure must post a login event of type -1 and finish the
        // entry activity.
        for (int code : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED}) {
            // Cleared each round so entry 0 is this round's event, not the previous one.
            events.posted.clear();
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = code;
            entry.onResp(resp);
            assertEquals(-1, ((AppLoginEvent) events.posted.get(0)).getType());
            assertTrue(entry.isFinishing());
        }
        // Only asserts that some toast appeared across the rounds, not its text.
        assertNotNull(ShadowToast.getLatestToast());
    }
}
