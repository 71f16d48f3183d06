/*
 * Robolectric tests for the Sudoku screen, checked against the puzzle that the activity itself
 * picks from the bundled sudoku.json asset. Each test enters digits by tapping a cell in one of
 * nine RecyclerViews and then a key on the number pad. It reads the trial and hint counts from
 * PreferenceStore and the labels, and the coin balance after a full solve. The puzzle's sudoku
 * lists hold the given digits with 0 for blanks, and its whole lists hold the answers. Both are
 * indexed [region][position], matching REGIONS and the adapter positions.
 */
package com.symevik.keepmemo.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.symevik.keepmemo.R;
import com.symevik.keepmemo.bean.SudokuBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.coin.PreferenceStore;

/** A puzzle from sudoku.json, digits entered through the pad, and the trial and hint limits. */
@RunWith(RobolectricTestRunner.class)
public class SudokuActivityTest {
    /**
     * One RecyclerView per region, index 0 to 8. The solving test reads recycler r, position p as
     * board column r, row p.
     */
    private static final int[] REGIONS = {R.id.recyclerView_0, R.id.recyclerView, R.id.recyclerView_2,
            R.id.recyclerView_3, R.id.recyclerView_4, R.id.recyclerView_5, R.id.recyclerView_6,
            R.id.recyclerView_7, R.id.recyclerView_8};
    /** The pad's key for each digit 1..9. */
    private static final int[] DIGITS = {R.id.numberGroupLayout_2, R.id.numberGroupLayout_6,
            R.id.numberGroupLayout_5, R.id.linearLayout_2, R.id.linearLayout_1, R.id.numberGroupLayout_4,
            R.id.numberGroupLayout_3, R.id.linearLayout_0, R.id.numberGroupLayout_1};

    private SudokuActivity activity;
    private SudokuBean puzzle;

    @Before
    public void open() throws Exception {
        // Idling 100 ms lets the puzzle load and the grid bind before anything reads the cells.
        activity = Robolectric.buildActivity(SudokuActivity.class).setup().get();
        idle(100);
        // The asset is parsed as a JSON array of SudokuBean, read as UTF-8.
        SudokuBean[] all = new Gson().fromJson(
                new InputStreamReader(activity.getAssets().open("sudoku.json"), "UTF-8"), SudokuBean[].class);
        // The same index the activity used, so puzzle matches what the screen shows.
        puzzle = all[activity.getPuzzleIndex()];
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View cell(int region, int pos) {
        RecyclerView recycler = activity.findViewById(REGIONS[region]);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // this line would then throw.
        return recycler.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.sudoku_cell);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the cell, waits for the pad (no ad fills), then taps the digit. */
    private void enter(int region, int pos, int digit) {
        cell(region, pos).performClick();
        idle(50);
        // The pad must be visible after the cell tap; this assert fails early if the cell refused
        // the tap.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.numberGroupLayout).getVisibility());
        activity.findViewById(DIGITS[digit - 1]).performClick();
        // 150 ms lets the check and its toast post before the next assertion.
        idle(150);
    }

    private int firstEmpty(int region) {
        // Returns -1 if the region has no blank, which would make the later cell lookup fail.
        return puzzle.sudoku.get(region).indexOf(0);
    }

    private int wrongDigit(int region, int pos) {
        // Always differs from the answer: 9 % 9 + 1 = 1 and 4 % 9 + 1 = 5.
        return puzzle.whole.get(region).get(pos) % 9 + 1;
    }

    @Test
    public void wrongDigitCostsATrialAndTheHintShowsTheAnswer() {
        // Cells show the given digit as text, including "0" where the puzzle stores a blank.
        for (int i = 0; i < 9; i++) {
            assertEquals(puzzle.sudoku.get(0).get(i) + "",
                    ((TextView) cell(0, i).findViewById(R.id.valueText)).getText().toString());
        }
        int pos = firstEmpty(0);
        enter(0, pos, wrongDigit(0, pos));
        // A wrong digit hides the pad again and costs one trial.
        assertEquals(View.GONE, activity.findViewById(R.id.numberGroupLayout).getVisibility());
        assertEquals("很遗憾当前数独数字填写错误哦~", ShadowToast.getTextOfLatestToast());
        // After one wrong entry, 4 trials remain, and the label shows the same number.
        assertEquals(4, PreferenceStore.INSTANCE.getSudokuTrialErrorCount());
        assertEquals("试错(4)", text(R.id.tipsMessageText));

        // One hint tap opens a dialog naming the answer for the cell last tapped. It takes one
        // hint, leaving 29.
        activity.findViewById(R.id.sudoku_clues).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("当前位置数独数字为" + puzzle.whole.get(0).get(pos),
                ((TextView) tip.findViewById(R.id.dialog_common_message)).getText().toString());
        assertEquals(29, PreferenceStore.INSTANCE.getSudokuCluesCount());
        assertEquals("提示(29)", text(R.id.sudoku_clues));

        int other = firstEmpty(1);
        // The correct answer in another region is accepted with its own toast.
        enter(1, other, puzzle.whole.get(1).get(other));
        assertEquals("恭喜您当前数独数字填写正确哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noTrialsLeftBlocksRetryingAndTheAdGrantsNone() {
        int pos = firstEmpty(0);
        enter(0, pos, wrongDigit(0, pos));
        // Sets the trial count to zero directly rather than spending trials one by one.
        PreferenceStore.INSTANCE.setSudokuTrialErrorCount(0);
        // With no trials left, a tap on the cell is refused and the pad stays hidden.
        cell(0, pos).performClick();
        idle(50);
        assertEquals("您当前试错次数为0哦，请增加试错次数再来尝试填写数独数字~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.numberGroupLayout).getVisibility());

        // An extra trial needs a rewarded video: the ad stand-in never fills, so none is added.
        activity.findViewById(R.id.tipsMessageText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        idle(500);
        assertEquals(0, PreferenceStore.INSTANCE.getSudokuTrialErrorCount());
        assertEquals("抱歉，广告加载失败，请稍候再试...", ShadowToast.getTextOfLatestToast());

        // Likewise a hint with no hints left.
        PreferenceStore.INSTANCE.setSudokuCluesCount(0);
        activity.findViewById(R.id.sudoku_clues).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_ok).performClick();
        idle(500);
        // No hint dialog follows: the last one shown (the wait) is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, PreferenceStore.INSTANCE.getSudokuCluesCount());
    }

    @Test
    public void solvingThePuzzleCreditsTheRewardOnce() {
        int coins = PreferenceStore.INSTANCE.getVideoCoinNum();
        // Only blanks are entered, each with its answer, walking all nine regions in order.
        for (int region = 0; region < 9; region++) {
            List<Integer> given = puzzle.sudoku.get(region);
            for (int pos = 0; pos < 9; pos++) {
                if (given.get(pos) == 0) enter(region, pos, puzzle.whole.get(region).get(pos));
            }
        }
        // Two seconds lets the completion reward and its dialog post.
        idle(2000);
        // The reward is exactly 1000, which also shows it was credited only once.
        assertEquals(coins + 1000, PreferenceStore.INSTANCE.getVideoCoinNum());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The solved board as the screen shows it, the recyclers from left to right: each row,
        // column and 3x3 block holds 1-9 once.
        int[][] board = new int[9][9];
        for (int column = 0; column < 9; column++) {
            for (int row = 0; row < 9; row++) {
                // Swaps the indices so recycler r fills column r: cell(column, row) goes to
                // board[row][column].
                board[row][column] = Integer.parseInt(((TextView) cell(column, row).findViewById(R.id.valueText)).getText().toString());
            }
        }
        Set<Integer> digits = Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9);
        for (int i = 0; i < 9; i++) {
            Set<Integer> row = new HashSet<>(), column = new HashSet<>(), block = new HashSet<>();
            for (int j = 0; j < 9; j++) {
                row.add(board[i][j]);
                column.add(board[j][i]);
                // For block i and cell j, the row is i / 3 * 3 + j / 3 and the column is i % 3 * 3
                // + j % 3. For example, i = 4 and j = 8 give board[5][5].
                block.add(board[i / 3 * 3 + j / 3][i % 3 * 3 + j % 3]);
            }
            // Set equality with 1 to 9 means nine distinct digits, each in range.
            assertEquals("row " + i, digits, row);
            assertEquals("column " + i, digits, column);
            assertEquals("block " + i, digits, block);
        }
    }
}
