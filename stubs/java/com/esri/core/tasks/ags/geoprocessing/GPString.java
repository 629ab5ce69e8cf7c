// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a string result of a geoprocessing job. Job results are
// not fetched here (see GPGetJobResultTask), so only the type exists.
package com.esri.core.tasks.ags.geoprocessing;

public abstract class GPString {
    public abstract String getValue();
}
