// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): area symbol of a colour, style and outline.
package com.esri.core.symbol;

public class SimpleFillSymbol implements Symbol {
    /**
     * Only SOLID exists in this stub, unlike the ArcGIS enum, which also has hatch patterns and
     * NULL.
     */
    public enum STYLE {
        SOLID
    }

    private final int color;
    private STYLE style = STYLE.SOLID;
    private SimpleLineSymbol outline;

    public SimpleFillSymbol(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setStyle(STYLE style) {
        this.style = style;
    }

    public void setOutline(SimpleLineSymbol outline) {
        this.outline = outline;
    }
}
