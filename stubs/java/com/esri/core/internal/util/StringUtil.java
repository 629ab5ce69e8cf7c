// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): string helpers.
package com.esri.core.internal.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
