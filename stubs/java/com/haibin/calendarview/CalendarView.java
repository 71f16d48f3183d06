/*
 * Small working replacement for com.haibin.calendarview.CalendarView (a fork of the calendarview
 * library, which no registry serves): a month grid drawn on a View, Sunday first. A tap on a day
 * selects it and reports it (isClick true); a horizontal swipe shows the next or previous month
 * and scrollToCurrent() shows today's month: both select a day and report it with isClick
 * false, as the library does. Days found in setSchemeDate's map carry their scheme mark.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    private static final String WEEK = "日一二三四五六";
    private static final int ROWS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<String, Calendar> schemeDate = new HashMap<>();
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private float downX;
    private float downY;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Only the base View reads attrs here; the library's own styling attributes, such as colors,
     * sizes and week start, have no effect in this stub.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        selected = Calendar.of(shownYear, shownMonth, getCurDay());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnCalendarSelectListener {
        void onCalendarSelect(Calendar calendar, boolean isClick);

        /**
         * Never called by this stub, which has no date range; the library calls it for a day
         * outside its min and max range and stops paging there.
         */
        void onCalendarOutOfRange(Calendar calendar);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** Marks the days whose yyyyMMdd key is in the map with their scheme. */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemeDate.clear();
        schemeDate.putAll(map);
        invalidate();
    }

    /** scrollToCurrent: shows today's month with today selected. */
    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth());
    }

    private void showMonth(int year, int month) {
        boolean yearChanged = year != shownYear;
        boolean monthChanged = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        boolean current = year == getCurYear() && month == getCurMonth();
        selected = Calendar.of(year, month, current ? getCurDay() : 1);
        invalidate();
        if (monthChanged && monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
        if (yearChanged && yearListener != null) {
            yearListener.onYearChange(year);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, false);
        }
    }

    private int firstColumn() {
        return new GregorianCalendar(shownYear, shownMonth - 1, 1).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (ROWS * 48 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(13 * density);
        paint.setColor(Color.parseColor("#666666"));
        // Weekday names always start on Sunday; the library can also start weeks on Monday or
        // Saturday.
        for (int column = 0; column < 7; column++) {
            canvas.drawText(WEEK.substring(column, column + 1), (column + 0.5f) * cellWidth, cellHeight * 0.6f, paint);
        }
        int days = selected.getMonthDaysCount(shownYear, shownMonth);
        int first = firstColumn();
        for (int day = 1; day <= days; day++) {
            int cell = first + day - 1;
            float x = (cell % 7 + 0.5f) * cellWidth;
            float top = (cell / 7 + 1) * cellHeight;
            // Only schemeColor and scheme text are drawn; entries added with addScheme are kept
            // but not shown, whereas the library draws marks through its MonthView class.
            Calendar marked = schemeDate.get(Calendar.of(shownYear, shownMonth, day).toString());
            if (marked != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(marked.schemeColor);
                canvas.drawCircle(x + cellWidth * 0.28f, top + cellHeight * 0.22f, 8 * density, paint);
                if (marked.scheme != null) {
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(10 * density);
                    canvas.drawText(marked.scheme, x + cellWidth * 0.28f, top + cellHeight * 0.22f + 3.5f * density, paint);
                }
            }
            if (day == selected.day) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2 * density);
                paint.setColor(Color.parseColor("#FF4F00"));
                canvas.drawCircle(x, top + cellHeight * 0.5f, Math.min(cellWidth, cellHeight) * 0.42f, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            boolean today = shownYear == getCurYear() && shownMonth == getCurMonth() && day == getCurDay();
            paint.setColor(today ? Color.parseColor("#FF4F00") : Color.parseColor("#333333"));
            paint.setTextSize(16 * density);
            canvas.drawText(String.valueOf(day), x, top + cellHeight * 0.5f, paint);
            paint.setColor(Color.parseColor("#999999"));
            paint.setTextSize(10 * density);
            canvas.drawText(Calendar.lunarOf(shownYear, shownMonth, day), x, top + cellHeight * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float dx = event.getX() - downX;
        // The month changes at once, without the library's paging animation, after a swipe of over
        // a fifth of the width.
        if (Math.abs(dx) > getWidth() / 5f) {
            int month = shownMonth + (dx < 0 ? 1 : -1);
            int year = shownYear + (month > 12 ? 1 : month < 1 ? -1 : 0);
            showMonth(year, (month + 11) % 12 + 1);
            return true;
        }
        int column = (int) (downX / (getWidth() / 7f));
        int row = (int) (downY / (getHeight() / (float) ROWS)) - 1;
        // Cells before day 1 or after the last day stay blank and ignore taps; the library can
        // show the neighbouring months' days there.
        int day = row * 7 + column - firstColumn() + 1;
        if (row >= 0 && column < 7 && day >= 1 && day <= selected.getMonthDaysCount(shownYear, shownMonth)) {
            selected = Calendar.of(shownYear, shownMonth, day);
            invalidate();
            performClick();
            if (selectListener != null) {
                selectListener.onCalendarSelect(selected, true);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
