package com.symevik.keepmemo.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** J37: a character split and its pinyin, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WordSerchResultActivityTest {
    private WordSerchResultActivity activity;

    @Before
    public void open() throws Exception {
        StandInServer.start(0);
        RetrofitManagerUtil.INSTANCE.setBaseUrl("http://127.0.0.1:" + StandInServer.port() + "/", true);
        activity = Robolectric.buildActivity(WordSerchResultActivity.class).setup().get();
    }

    /** Runs the main looper until the answer has come back from the server's thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void splitsAWordThenShowsItsPinyin() throws Exception {
        ((EditText) activity.findViewById(R.id.word_char_cont)).setText("明天");
        activity.findViewById(R.id.word_char_serch).performClick();
        RecyclerView results = activity.findViewById(R.id.word_char_recyclerView);
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = results.findViewHolderForAdapterPosition(0);
        assertEquals("拆字内容：明 天", ((TextView) row.itemView.findViewById(R.id.tvWord)).getText().toString());
        assertEquals("合字结果：明天", ((TextView) row.itemView.findViewById(R.id.tvText)).getText().toString());

        row.itemView.findViewById(R.id.tvAction).performClick();
        waitFor(() -> results.findViewHolderForAdapterPosition(0) != null
                && ((RecyclerView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvPY)).getAdapter() != null);
        RecyclerView readings = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvPY);
        assertEquals(2, readings.getAdapter().getItemCount());
        assertEquals("míng", ((TextView) readings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPY)).getText().toString());
        assertEquals("tiān", ((TextView) readings.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvPY)).getText().toString());
    }

    @Test
    public void anEmptyQueryIsRefused() {
        activity.findViewById(R.id.word_char_serch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拆字内容不能为空噢~", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) activity.findViewById(R.id.word_char_recyclerView)).getAdapter());
    }
}
