/*
 * Converts a Gregorian date to lunar year, month, day and leap flag once, in the constructor, and
 * keeps them in fields that the string methods only read. The constructor counts days from the
 * base date, subtracts whole lunar years with yearDays, then whole months with monthDays and
 * leapDays, taking the leap month right after the ordinary month of the same number.
 */
package com.example.cityriverchiefoffice.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The Chinese lunar date of a Gregorian day, for the years 1900 to 2100. Counting starts from
 * 31 January 1900, which is the first day of the first month of lunar year 1900, and walks the
 * table of year lengths and then month lengths.
 */
public class Lunar {
    private int year;
    private int month;
    private int day;
    /**
     * True when the date falls in the leap repeat of month.
     */
    private boolean leap;

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * One entry per lunar year from 1900. Bits 15 down to 4 mark months 1 to 12 that have 30
     * days (29 otherwise); the low 4 bits give the leap month (0 for none); bit 16 set means the
     * leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520
    };

    public Lunar(Calendar cal) {
        GregorianCalendar base = new GregorianCalendar(1900, Calendar.JANUARY, 31);
        // Only year, month and day are copied, so the time of day in cal does not affect the
        // result.
        GregorianCalendar target = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Both are local midnights; rounding absorbs a daylight-saving hour between them.
        int offset = (int) Math.round((target.getTimeInMillis() - base.getTimeInMillis()) / 86400000.0);

        int y = 1900;
        int daysOfYear = yearDays(y);
        // The y < 2100 stop keeps the table index in range; any days left over stay in offset for
        // the month loop.
        while (y < 2100 && offset >= daysOfYear) {
            offset -= daysOfYear;
            y++;
            daysOfYear = yearDays(y);
        }
        year = y;

        int leapMonth = leapMonth(y);
        int m = 1;
        leap = false;
        while (true) {
            // The leap month is visited after the ordinary month of the same number, so leapDays
            // applies only on that second pass.
            int daysOfMonth = leap ? leapDays(y) : monthDays(y, m);
            // The last month of the year keeps any remainder, which only dates after 2100 leave.
            boolean lastMonth = m == 12 && (leap || leapMonth != 12);
            if (offset < daysOfMonth || lastMonth) {
                break;
            }
            offset -= daysOfMonth;
            // After ordinary month m equal to the leap month, the next pass is its leap copy with
            // m unchanged; after that copy, m moves on.
            if (!leap && m == leapMonth) {
                leap = true;
            } else {
                leap = false;
                m++;
            }
        }
        month = m;
        // offset is now 0-based inside the month, so an offset of 0 is day 1.
        day = offset + 1;
    }

    private static int yearDays(int y) {
        // Every month starts at 29 days and each set bit among the twelve month bits adds one; for
        // example, seven set bits and no leap month give 348 + 7 = 355.
        int sum = 12 * 29;
        // bit runs 0x8000, 0x4000, ... down to 0x10 and stops before 0x8, so exactly twelve bits
        // are checked.
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[y - 1900] & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(y);
    }

    private static int leapMonth(int y) {
        return LUNAR_INFO[y - 1900] & 0xf;
    }

    private static int leapDays(int y) {
        if (leapMonth(y) == 0) {
            return 0;
        }
        return (LUNAR_INFO[y - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int y, int m) {
        // Month m tests 0x10000 >> m: month 1 checks 0x8000 and month 12 checks 0x10, the same
        // bits yearDays counts.
        return (LUNAR_INFO[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    /**
     * The zodiac animal of the lunar year, e.g. "龙" for 2024.
     */
    public String animalsYear() {
        // Year 4 maps to index 0 of GAN, ZHI and ANIMALS, so subtracting 4 lines the cycles up;
        // with year at least 1900 the remainder is never negative.
        return ANIMALS[(year - 4) % 12];
    }

    /**
     * The stem-branch name of the lunar year, e.g. "甲辰" for 2024.
     */
    public String cyclical() {
        return GAN[(year - 4) % 10] + ZHI[(year - 4) % 12];
    }

    /**
     * Month and day, e.g. "正月初一", "闰四月十五", "腊月廿九".
     */
    public String getLunarMonthDayString() {
        String dayName;
        if (day == 10) {
            dayName = "初十";
        } else if (day == 20) {
            dayName = "二十";
        } else if (day == 30) {
            dayName = "三十";
        } else {
            // Tens 0 to 2 pick 初, 十 or 廿, and units use day % 10 - 1; days 10, 20 and 30 are
            // caught above because day % 10 would be 0 and give index -1. For example, 25 gives 廿
            // + 五.
            dayName = DAY_TENS[day / 10] + DAY_UNITS[day % 10 - 1];
        }
        // MONTH_NAMES is indexed from 0, so month 1 maps to 正 and month 12 to 腊.
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName;
    }
}
