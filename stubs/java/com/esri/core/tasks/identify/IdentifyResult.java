// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): one feature found by identify.
package com.esri.core.tasks.identify;

import java.io.Serializable;
import java.util.Map;

public class IdentifyResult implements Serializable {
    private final String displayFieldName;
    private final Map<String, Object> attributes;

    public IdentifyResult(String displayFieldName, Map<String, Object> attributes) {
        this.displayFieldName = displayFieldName;
        this.attributes = attributes;
    }

    public String getDisplayFieldName() {
        return displayFieldName;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }
}
