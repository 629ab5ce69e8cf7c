// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): an immutable geometry + symbol +
// attributes record, as kept by GraphicsLayer.
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Graphic {
    private final Geometry geometry;
    private final Symbol symbol;
    private final Map<String, Object> attributes;

    public Graphic(Geometry geometry, Symbol symbol) {
        this(geometry, symbol, null);
    }

    public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes) {
        this.geometry = geometry;
        this.symbol = symbol;
        this.attributes = attributes == null ? new HashMap<String, Object>()
                : new HashMap<String, Object>(attributes);
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }
}
