/*
 * Small working replacement for com.haibin.calendarview.Calendar (a fork of the calendarview
 * library, which no registry serves): one day of the CalendarView with its scheme marks. The app
 * reaches it as b_2 with the fork's short member names, so those are the names here:
 * S/I/C = setYear/setMonth/setDay, J/K = set status/data count, M = setSchemeColor, L = setScheme,
 * c/a = addScheme, s/i/g/h = getYear/getMonth/getDay/getLunar, j = days in a month, a_2 = Scheme.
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
    final List<a_2> schemes = new ArrayList<>();

    public void S(int year) {
        this.year = year;
    }

    public void I(int month) {
        this.month = month;
    }

    public void C(int day) {
        this.day = day;
    }

    public void J(int statusCount) {
        this.statusCount = statusCount;
    }

    public void K(int dataCount) {
        this.dataCount = dataCount;
    }

    public void M(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public void L(String scheme) {
        this.scheme = scheme;
    }

    public void c(a_2 scheme) {
        schemes.add(scheme);
    }

    public void a(int color, String text) {
        schemes.add(new a_2(color, text));
    }

    public int s() {
        return year;
    }

    public int i() {
        return month;
    }

    public int g() {
        return day;
    }

    public String h() {
        return lunar;
    }

    /** Number of days in the month (1-12) of the year. */
    public int j(int year, int month) {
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
    public static class a_2 implements Serializable {
        int color;
        String text;

        public a_2() {
        }

        a_2(int color, String text) {
            this.color = color;
            this.text = text;
        }
    }
}
