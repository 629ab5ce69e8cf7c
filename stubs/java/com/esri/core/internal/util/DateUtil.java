// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): date helpers.
package com.esri.core.internal.util;

import java.util.Date;

public final class DateUtil {
    private DateUtil() {
    }

    /** A Number is epoch milliseconds already, a Date gives its time, any other value is parsed as a long. */
    public static long toEpochMillis(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return Long.parseLong(String.valueOf(value).trim());
    }
}
