// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): line symbol of a colour, width and style.
package com.esri.core.symbol;

public class SimpleLineSymbol implements Symbol {
    /**
     * Only SOLID exists in this stub, unlike the ArcGIS enum, which also has dash, dot and NULL
     * styles.
     */
    public enum STYLE {
        SOLID
    }

    private final int color;
    private final float width;
    private STYLE style = STYLE.SOLID;

    public SimpleLineSymbol(int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void setStyle(STYLE style) {
        this.style = style;
    }
}
