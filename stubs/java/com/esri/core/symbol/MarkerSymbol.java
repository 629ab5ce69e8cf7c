// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): point symbol with size (dp), angle and
// y offset (kept; nothing draws them).
package com.esri.core.symbol;

public abstract class MarkerSymbol implements Symbol {
    float width;
    float height;
    private float angle;
    private float offsetY;

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
