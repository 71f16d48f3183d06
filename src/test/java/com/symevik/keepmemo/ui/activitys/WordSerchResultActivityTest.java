/*
 * Robolectric tests for the character-split screen. It is reached the way a user reaches it, and
 * it is pointed at a local HTTP server through RetrofitManagerUtil. A search types a word, taps
 * search and polls the main looper until the server's reply fills the results list. A tap on a
 * result's action then loads its pinyin into a nested list. An empty query must be refused without
 * any list being set up.
 */
package com.symevik.keepmemo.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.symevik.keepmemo.R;
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** A character split and its pinyin, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WordSerchResultActivityTest {
    private WordSerchResultActivity activity;

    @Before
    public void open() throws Exception {
        // The server reports its port through port(), which then goes into the base URL.
        StandInServer.start(0);
        // Retrofit needs a base URL that ends in "/"; it must be set before any screen makes a
        // request.
        RetrofitManagerUtil.INSTANCE.setBaseUrl("http://127.0.0.1:" + StandInServer.port() + "/", true);
        // Opened as the app opens it: the 拆字 tile of the memo tab's tools page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.memo_tab_layout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_tool_word_split).performClick();
        // The started intent is reused below, so the tested activity gets exactly the extras the
        // app sends.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WordSerchResultActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(WordSerchResultActivity.class, started).setup().get();
    }

    private RecyclerView.ViewHolder search(String word) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.word_char_cont)).setText(word);
        activity.findViewById(R.id.word_char_serch).performClick();
        RecyclerView results = activity.findViewById(R.id.word_char_recyclerView);
        // Requiring the text to end with word keeps an older row from an earlier search from
        // ending the wait.
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null
                && ((TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvText)).getText().toString().endsWith(word));
        return results.findViewHolderForAdapterPosition(0);
    }

    /** Runs the main looper until the answer has come back from the server's thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits at most 400 × 50 ms = 20 s. It does not fail on timeout; the asserts after it do.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // The sleep gives the server thread time to answer, and the idle then runs the
            // callbacks the response posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void splitsAWordThenShowsItsPinyin() throws Exception {
        RecyclerView.ViewHolder one = search("好");
        assertEquals("拆字内容：好", ((TextView) one.itemView.findViewById(R.id.tvWord)).getText().toString());
        assertEquals("合字结果：好", ((TextView) one.itemView.findViewById(R.id.tvText)).getText().toString());

        RecyclerView.ViewHolder row = search("森林");
        RecyclerView results = activity.findViewById(R.id.word_char_recyclerView);
        assertEquals("拆字内容：森 林", ((TextView) row.itemView.findViewById(R.id.tvWord)).getText().toString());
        assertEquals("合字结果：森林", ((TextView) row.itemView.findViewById(R.id.tvText)).getText().toString());

        // Waits until the nested pinyin list of the first row has an adapter.
        row.itemView.findViewById(R.id.tvAction).performClick();
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null
                && ((RecyclerView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvPY)).getAdapter() != null);
        RecyclerView readings = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvPY);
        // Two readings, one for each character in "森林", in order.
        assertEquals(2, readings.getAdapter().getItemCount());
        assertEquals("sēn", ((TextView) readings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPY)).getText().toString());
        assertEquals("lín", ((TextView) readings.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvPY)).getText().toString());
    }

    @Test
    public void anEmptyQueryIsRefused() {
        activity.findViewById(R.id.word_char_serch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拆字内容不能为空噢~", ShadowToast.getTextOfLatestToast());
        // A refused query leaves the results list without an adapter.
        assertNull(((RecyclerView) activity.findViewById(R.id.word_char_recyclerView)).getAdapter());
    }
}
