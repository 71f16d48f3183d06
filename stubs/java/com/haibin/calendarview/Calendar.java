/*
 * Small working replacement for com.haibin.calendarview.Calendar (a fork of the calendarview
 * library, which no registry serves): one day of the CalendarView with its scheme marks, with
 * the members that the app calls.
 */
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class Calendar implements Serializable {
    private static final String[] LUNAR_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] LUNAR_DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    int year;
    int month;
    int day;
    int statusCount;
    int dataCount;
    int schemeColor;
    String scheme;
    String lunar = "";
    final List<Scheme> schemes = new ArrayList<>();

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setStatusCount(int statusCount) {
        this.statusCount = statusCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void addScheme(Scheme scheme) {
        schemes.add(scheme);
    }

    public void addScheme(int color, String text) {
        schemes.add(new Scheme(color, text));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getLunar() {
        return lunar;
    }

    /** Number of days in the month (1-12) of the year. */
    public int getMonthDaysCount(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The key of setSchemeDate's map: yyyyMMdd. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }

    static Calendar of(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.year = year;
        calendar.month = month;
        calendar.day = day;
        calendar.lunar = lunarOf(year, month, day);
        return calendar;
    }

    /** The Chinese lunar day ("初五", "廿一"), or the lunar month's name on its first day. */
    static String lunarOf(int year, int month, int day) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        int lunarMonth = chinese.get(ChineseCalendar.MONTH);
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            return (chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + LUNAR_MONTHS[lunarMonth] + "月";
        }
        if (lunarDay <= 10) {
            return "初" + LUNAR_DIGITS[lunarDay - 1];
        }
        if (lunarDay < 20) {
            return "十" + LUNAR_DIGITS[lunarDay - 11];
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay < 30) {
            return "廿" + LUNAR_DIGITS[lunarDay - 21];
        }
        return "三十";
    }

    /** One extra mark of a day (the library's Calendar.Scheme). */
    public static class Scheme implements Serializable {
        int color;
        String text;

        public Scheme() {
        }

        Scheme(int color, String text) {
            this.color = color;
            this.text = text;
        }
    }
}
