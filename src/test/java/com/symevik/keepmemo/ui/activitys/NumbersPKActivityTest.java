/*
 * Robolectric tests for one round of the Numbers PK screen, opened with the "type" extra set to
 * "sys". Before each test, the MineTask row tagged "N" is set to two of three daily completions.
 * The tests then drive the start and reveal buttons and read the five system, mine and result text
 * views. They check the toasts, the coin balance in PreferenceStore, and how the task row
 * advances. Both tests use the activity and database that open() creates.
 */
package com.symevik.keepmemo.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import com.symevik.keepmemo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.coin.PreferenceStore;
import app.db.DatabaseHelper;
import app.util.DateUtils;

/** A Numbers PK round against the system digits. */
@RunWith(RobolectricTestRunner.class)
public class NumbersPKActivityTest {
    /**
     * Coins paid on settling, indexed by the number of won digits from 0 to 5. For example, three
     * wins pays PRIZE[3] = 38.
     */
    private static final int[] PRIZE = {0, 8, 18, 38, 80, 180};
    private NumbersPKActivity activity;
    private SQLiteDatabase db;

    /**
     * Runs before each test, so every test starts with currentTimes 2 and the label "数字PK(2/3)".
     * The first round played therefore completes the task.
     */
    @Before
    public void open() {
        // The daily "数字PK" task, counted twice today already.
        db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "qfish.db").getWritableDatabase();
        ContentValues task = new ContentValues();
        task.put("currentTimes", 2);
        task.put("btn", "数字PK(2/3)");
        // Only rows whose tagV is "N" change; the other task rows keep whatever the helper
        // created.
        db.update("MineTask", task, "tagV=?", new String[]{"N"});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumbersPKActivity.class).putExtra("type", "sys");
        // setup() drives the activity through create, start and resume, so its views exist and can
        // be clicked straight away.
        activity = Robolectric.buildActivity(NumbersPKActivity.class, intent).setup().get();
    }

    /**
     * Every id passed here must belong to a TextView; any other view makes the cast throw.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the reveal button and confirms its reward dialog; the ad stand-in then reports no ad. */
    private void reveal() {
        activity.findViewById(R.id.number_pk_mine_value).performClick();
        // The dialog must already be showing when this line runs, or getLatestDialog() returns an
        // older one or none.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        // Advancing the main looper by 100 ms lets the callbacks posted after the confirm tap run
        // before the next reveal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void aRoundIsComparedAndPaid() {
        // Revealing before a round has started is refused with a toast.
        activity.findViewById(R.id.number_pk_mine_value).performClick();
        assertEquals("请点击开始，再进行开数字~", ShadowToast.getTextOfLatestToast());

        int coins = PreferenceStore.INSTANCE.getVideoCoinNum();
        // One ad credit is granted here; the first reveal uses it up, and the assertion after it
        // checks the count dropped to 0.
        PreferenceStore.INSTANCE.setVideoAdNum(1);
        activity.findViewById(R.id.num_pk_start).performClick();
        assertEquals("获取奖励", text(R.id.num_pk_start));
        reveal();
        // The free credit opened the first digit without an ad.
        assertEquals(0, PreferenceStore.INSTANCE.getVideoAdNum());
        // Four more reveals bring the total to five, which fills every slot.
        for (int i = 0; i < 4; i++) reveal();

        int[] sys = {R.id.pk_type_one, R.id.pk_type_two, R.id.pk_type_three, R.id.pk_type_four, R.id.pk_type_five};
        int[] mine = {R.id.pk_mine_one, R.id.pk_mine_two, R.id.pk_mine_three, R.id.pk_mine_four, R.id.pk_mine_five};
        int[] result = {R.id.pk_result_one, R.id.pk_result_two, R.id.pk_result_three, R.id.pk_result_four, R.id.pk_result_five};
        int wins = 0;
        for (int i = 0; i < 5; i++) {
            // A slot is won only if mine is strictly greater than the system digit, so a tie
            // counts as "败".
            boolean won = Integer.parseInt(text(mine[i])) > Integer.parseInt(text(sys[i]));
            assertEquals(won ? "胜" : "败", text(result[i]));
            if (won) wins++;
        }
        // The fifth reveal completed today's task (3/3): 120 coins without VIP or speed-up.
        Cursor row = db.rawQuery("SELECT currentTimes, btn, updateTime FROM MineTask WHERE tagV=?", new String[]{"N"});
        row.moveToFirst();
        assertEquals(3, row.getInt(0));
        assertEquals("数字PK(3/3)", row.getString(1));
        assertTrue(DateUtils.isToday(row.getLong(2)));
        row.close();
        // Completing the task is paid as soon as the fifth digit opens, before the round is
        // settled.
        assertEquals(coins + 120, PreferenceStore.INSTANCE.getVideoCoinNum());

        // With all five digits open, a second tap on start settles the round and relabels the
        // button "重置". For example, 2 wins adds PRIZE[2] = 18 on top of the earlier 120.
        activity.findViewById(R.id.num_pk_start).performClick();
        assertEquals("重置", text(R.id.num_pk_start));
        assertEquals(coins + 120 + PRIZE[wins], PreferenceStore.INSTANCE.getVideoCoinNum());
        // After five digits, a further reveal is refused with a toast.
        activity.findViewById(R.id.number_pk_mine_value).performClick();
        assertEquals("您已经获取五组数值了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAHalfPlayedRoundAsksFirst() {
        // The first tap starts the round and the second tries to settle it while no digit has been
        // opened.
        activity.findViewById(R.id.num_pk_start).performClick();
        activity.findViewById(R.id.num_pk_start).performClick();
        // Settling needs all five digits.
        assertEquals("还有数字未开启噢", ShadowToast.getTextOfLatestToast());
        // Closing with a round in progress opens a confirm dialog instead of finishing. Only its
        // OK button ends the activity.
        activity.findViewById(R.id.num_pk_close).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        assertTrue(activity.isFinishing());
    }
}
