// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): one message of a geoprocessing job.
package com.esri.core.tasks.ags.geoprocessing;

public class GPMessage {
    private final String description;

    public GPMessage(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
