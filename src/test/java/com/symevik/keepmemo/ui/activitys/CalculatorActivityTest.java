/*
 * Robolectric tests that drive CalculatorActivity through its keypad RecyclerView and read back
 * its result and history lines. Keys are found by their label in the adapter's items and clicked
 * through their view holders. The calculator keeps its state between press calls within one test,
 * so each assertion depends on the keys pressed before it.
 */
package com.symevik.keepmemo.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.symevik.keepmemo.R;
import com.symevik.keepmemo.ui.adapter.CalculatorAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calculator computes what its keys type. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {
    private CalculatorActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // Idling the main looper lets the keypad lay out its key views, so
        // findViewHolderForAdapterPosition returns holders in press.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps each key as the user would, then returns the result line. */
    private String press(String... keys) {
        RecyclerView keypad = activity.findViewById(R.id.calculator_recyclerView);
        CalculatorAdapter adapter = (CalculatorAdapter) keypad.getAdapter();
        for (String key : keys) {
            // A label missing from the items gives -1, and a key that is not laid out has no
            // holder. Either case fails with a NullPointerException on the next line.
            int position = adapter.getItems().indexOf(key);
            keypad.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.item_calculator_layout).performClick();
        }
        return ((TextView) activity.findViewById(R.id.calculator_result)).getText().toString();
    }

    @Test
    public void computesWithPrecedenceAndBrackets() {
        assertEquals("12+3x(4-1)", press("1", "2", "+", "3", "x", "(", "4", "-", "1", ")"));
        // With precedence and brackets, 12 + 3 x (4 - 1) = 12 + 9 = 21. The expression then moves
        // to the history line with a trailing "=".
        assertEquals("21", press("="));
        assertEquals("12+3x(4-1)=", ((TextView) activity.findViewById(R.id.calculator_history)).getText().toString());
        // The result goes on into the next expression.
        assertEquals("0.35", press("÷", "6", "0", "="));
        // C clears the state. 0.1 + 0.2 must show exactly 0.3, with no floating-point tail.
        assertEquals("0.3", press("C", "0", ".", "1", "+", "0", ".", "2", "="));
    }

    @Test
    public void divisionByZeroAndBadInputAreReported() {
        assertEquals("不能除以0", press("5", "÷", "0", "="));
        // The error is not computed on: the next key starts afresh.
        assertEquals("7", press("7"));
        // "7+" followed by "=" has no right operand, so the general error text is shown.
        assertEquals("错误", press("+", "="));
        // DEL drops the last typed digit, so "12" becomes "1".
        assertEquals("1", press("1", "2", "DEL"));
    }
}
