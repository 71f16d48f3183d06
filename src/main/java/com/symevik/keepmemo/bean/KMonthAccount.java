/*
 * Carries one day's account counts as plain bean fields. Each value is written and read only
 * through its own setter and getter pair. The class runs no checks between fields, so nothing here
 * ties date to year, month and day.
 */
package com.symevik.keepmemo.bean;

/** One day's row of table Kmonthaccounts: how many accounts the day holds and how many are done. */
public class KMonthAccount {
    private int year;
    private int month;
    private int day;
    /**
     * A text form of the day, kept beside the three numeric parts and filled on its own.
     */
    private String date;
    private int total;
    /**
     * Not bounded by total here, so progress can exceed total if it is set that way.
     */
    private int progress;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
