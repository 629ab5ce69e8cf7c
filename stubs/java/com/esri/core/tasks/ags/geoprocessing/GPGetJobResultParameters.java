// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): which result of which job to fetch.
package com.esri.core.tasks.ags.geoprocessing;

public class GPGetJobResultParameters {
    private final GPJobResource jobResource;
    private final String parameterName;
    private final boolean returnZ;

    public GPGetJobResultParameters(GPJobResource jobResource, String parameterName, boolean returnZ) {
        this.jobResource = jobResource;
        this.parameterName = parameterName;
        this.returnZ = returnZ;
    }
}
