// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): what to put in a generated geodatabase. Nothing in the
// project sets any of it, so it holds nothing and writes an empty JSON object.
package com.esri.core.tasks.geodatabase;

import java.io.IOException;

public class GenerateGeodatabaseParameters {
    public String toJson() throws IOException {
        return "{}";
    }
}
