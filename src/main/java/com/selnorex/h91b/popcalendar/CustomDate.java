/*
 * Holds a calendar day as three public, mutable ints; toString joins them with dashes and no zero
 * padding, so month 3 day 5 ends in -3-5.
 */
package com.selnorex.h91b.popcalendar;

/**
 * A day of the calendar; month runs from 1 to 12.
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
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

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
