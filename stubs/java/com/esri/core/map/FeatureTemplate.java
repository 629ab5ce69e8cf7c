// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a named prototype of attribute values.
package com.esri.core.map;

import java.util.Map;

public class FeatureTemplate {
    private final String name;
    private final Map<String, Object> prototype;

    public FeatureTemplate(String name, Map<String, Object> prototype) {
        this.name = name;
        this.prototype = prototype;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getPrototype() {
        return prototype;
    }
}
