/*
 * Uses Locale.US so the decimal separator is always a dot, whatever the device language.
 */
package com.download.utils;

import java.util.Locale;

/**
 * Number formatting for the offline map lists.
 */
public class Utils_Parse {

    /** The value with two decimals, e.g. 1.5 -> "1.50". */
    public static String getTwoDecimalsStr(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
