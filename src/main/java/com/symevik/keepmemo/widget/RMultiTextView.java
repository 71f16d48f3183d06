/*
 * Joins two strings into one spannable text and colours a range of each, with offsets counted
 * within each string. The attributes are read once in the constructor, and setTexts can be called
 * again later with the same ranges and order. Each range is cut to the joined text, and an empty
 * range is skipped.
 */
package com.symevik.keepmemo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.symevik.keepmemo.R;

/**
 * Two texts in one view: the part from spannableStart to spannableEnd of the first (to its end
 * when unset) and from spannableStartTwo to spannableEndTwo of the second (none of it when unset)
 * take spannableColor, underlined when spannableShowUnderline; spannableIndex is the text that
 * stands first (0 or 1); typefaceType 1 is bold.
 */
public class RMultiTextView extends AppCompatTextView {
    private int spanColor;
    private boolean underline;
    private int start, end, startTwo, endTwo, index;

    public RMultiTextView(Context context) {
        this(context, null);
    }

    public RMultiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RMultiTextView);
        spanColor = a.getColor(R.styleable.RMultiTextView_spannableColor, 0xFFFF4F00);
        underline = a.getBoolean(R.styleable.RMultiTextView_spannableShowUnderline, false);
        start = a.getInt(R.styleable.RMultiTextView_spannableStart, 0);
        // -1 means up to the end of the first text; the second text's default end of 0 leaves it
        // uncoloured.
        end = a.getInt(R.styleable.RMultiTextView_spannableEnd, -1);
        startTwo = a.getInt(R.styleable.RMultiTextView_spannableStartTwo, 0);
        endTwo = a.getInt(R.styleable.RMultiTextView_spannableEndTwo, 0);
        index = a.getInt(R.styleable.RMultiTextView_spannableIndex, 0);
        if (a.getInt(R.styleable.RMultiTextView_typefaceType, 0) == 1) {
            setTypeface(getTypeface(), Typeface.BOLD);
        }
        String one = a.getString(R.styleable.RMultiTextView_spannableString);
        String two = a.getString(R.styleable.RMultiTextView_spannableStringTwo);
        a.recycle();
        // With neither string set, the view keeps whatever text the base class was given.
        if (one != null || two != null) {
            setTexts(one == null ? "" : one, two == null ? "" : two);
        }
    }

    public void setTexts(String one, String two) {
        boolean swap = index == 1;
        SpannableString text = new SpannableString(swap ? two + one : one + two);
        // oneAt and twoAt are where each string begins in the joined text.
        int oneAt = swap ? two.length() : 0;
        int twoAt = swap ? 0 : one.length();
        // Example: one "Read ", two "Terms", index 0, end -1, startTwo 0 and endTwo 5 give "Read
        // Terms" with 0..5 and 5..10 coloured. An end set beyond the first string runs into the
        // second.
        span(text, oneAt + start, oneAt + (end < 0 ? one.length() : end));
        span(text, twoAt + startTwo, twoAt + (endTwo < 0 ? two.length() : endTwo));
        setText(text);
    }

    private void span(SpannableString text, int from, int to) {
        // Ends past the text are cut to its length, and an empty or reversed range adds no span.
        to = Math.min(text.length(), to);
        if (from >= to) {
            return;
        }
        text.setSpan(new ForegroundColorSpan(spanColor), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (underline) {
            text.setSpan(new UnderlineSpan(), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
