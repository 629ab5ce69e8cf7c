// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): number format of a popup field: decimal places and digit
// grouping. A string value is parsed as a number first.
package com.esri.core.map.popup;

import java.text.NumberFormat;
import java.text.ParseException;

public class PopupFieldFormat {
    private final int places;
    private final boolean digitSeparator;

    public PopupFieldFormat(int places, boolean digitSeparator) {
        this.places = places;
        this.digitSeparator = digitSeparator;
    }

    /** Throws ParseException for a string that is not a number. */
    public String formattedValue(Object value) throws ParseException {
        NumberFormat format = NumberFormat.getInstance();
        format.setMinimumFractionDigits(places);
        format.setMaximumFractionDigits(places);
        format.setGroupingUsed(digitSeparator);
        Number number = value instanceof Number ? (Number) value : format.parse(String.valueOf(value));
        return format.format(number);
    }
}
