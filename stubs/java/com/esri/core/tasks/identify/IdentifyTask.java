// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): identify against a map service.
// The server query is not rebuilt, so no feature is ever found: execute returns an empty array.
package com.esri.core.tasks.identify;

public class IdentifyTask {
    private final String url;

    public IdentifyTask(String url) {
        this.url = url;
    }

    public IdentifyResult[] execute(IdentifyParameters params) throws Exception {
        return new IdentifyResult[0];
    }
}
