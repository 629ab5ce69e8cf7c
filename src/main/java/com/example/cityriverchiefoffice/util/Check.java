/*
 * Four small converters that differ only in what counts as missing and what replaces it: check
 * treats only null as missing, checkNull also the text "null", and line and zero also blank text.
 * Any other value comes back through toString.
 */
package com.example.cityriverchiefoffice.util;

/**
 * Turns a value that may be null into text for display. Numbers and other objects are shown
 * through toString.
 */
public class Check {

    /**
     * null becomes "". The result can be switched on or compared directly.
     */
    public static String check(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * null, and the text "null" that a null gives when concatenated, become "".
     */
    public static String checkNull(Object o) {
        if (o == null || "null".equals(o.toString())) {
            return "";
        }
        return o.toString();
    }

    /**
     * null, blank text and "null" become "--", the placeholder shown for a missing value.
     */
    public static String line(Object o) {
        // Blank is tested after trim, so "  " shows as "--", but the "null" test is exact, so "
        // null" is shown as it is.
        if (o == null || o.toString().trim().equals("") || "null".equals(o.toString())) {
            return "--";
        }
        return o.toString();
    }

    /**
     * A missing count or length shows as "0".
     */
    public static String zero(Object o) {
        if (o == null || o.toString().trim().equals("") || "null".equals(o.toString())) {
            return "0";
        }
        return o.toString();
    }
}
