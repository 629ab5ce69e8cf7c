/*
 * Every method formats a Date or Calendar through a new SimpleDateFormat per call, so calls share
 * no formatter state; the range helpers step back from now with Calendar, and dateToStamp goes the
 * other way, from text to milliseconds.
 */
package com.example.cityriverchiefoffice.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates for query ranges, as text in the device's time zone. Dates are yyyy-MM-dd.
 */
public class DateUtils {

    private static String format(String pattern, Date date) {
        // A fresh formatter each time, which SimpleDateFormat needs because a shared one is not
        // thread-safe.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Today, e.g. 2024-03-17.
     */
    public static String getNowDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * The current moment, e.g. 2024-03-17 09:05:30.
     */
    public static String getNowTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * The same day one month back, the start of the default range. 31 March gives the last day
     * of February.
     */
    public static String getLastDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return format("yyyy-MM-dd", c.getTime());
    }

    /**
     * The same day three months back.
     */
    public static String getLastThreeMonth() {
        Calendar c = Calendar.getInstance();
        // Calendar clamps the day as in getLastDate: 31 May goes back to the last day of February.
        c.add(Calendar.MONTH, -3);
        return format("yyyy-MM-dd", c.getTime());
    }

    /**
     * The Sunday that starts the current week (Calendar counts weeks from Sunday).
     */
    public static String thisWeek() {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK is 1 for Sunday, so Wednesday (4) steps back 3 days and a Sunday stays put;
        // DAY_OF_YEAR carries across the start of a year.
        c.add(Calendar.DAY_OF_YEAR, -(c.get(Calendar.DAY_OF_WEEK) - 1));
        return format("yyyy-MM-dd", c.getTime());
    }

    /**
     * The current year and month, e.g. 2024-03; callers append "-01" for the first day.
     */
    public static String getYearMonth() {
        return format("yyyy-MM", new Date());
    }

    /**
     * The current year, e.g. "2024".
     */
    public static String getYear() {
        return format("yyyy", new Date());
    }

    /**
     * The current month with two digits, e.g. "03".
     */
    public static String getMonth() {
        return format("MM", new Date());
    }

    /**
     * Milliseconds at the start of the given day. Unpadded text from the date picker such as
     * 2024-3-5 is read too. Text that is not a date gives 0.
     */
    public static long dateToStamp(String date) {
        try {
            // Lenient parsing rolls out-of-range parts over, so 2024-02-30 becomes 1 March 2024;
            // text after a valid date is ignored.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
