// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): text drawn at a point.
package com.esri.core.symbol;

public class TextSymbol implements Symbol {
    private final int size;
    private String text;
    private final int color;

    public TextSymbol(int size, String text, int color) {
        this.size = size;
        this.text = text;
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }
}
