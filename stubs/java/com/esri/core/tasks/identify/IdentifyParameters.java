// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the inputs of an identify request.
package com.esri.core.tasks.identify;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.SpatialReference;

import java.util.Map;

public class IdentifyParameters {
    // Read by IdentifyTask when it builds the request.
    int tolerance;
    int dpi;
    int layerMode;
    Geometry geometry;
    SpatialReference spatialReference;
    int mapHeight;
    int mapWidth;
    Map<String, String> layerDefs;
    Envelope mapExtent;

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public void setDPI(int dpi) {
        this.dpi = dpi;
    }

    public void setLayerMode(int layerMode) {
        this.layerMode = layerMode;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public void setSpatialReference(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public void setMapHeight(int mapHeight) {
        this.mapHeight = mapHeight;
    }

    public void setMapWidth(int mapWidth) {
        this.mapWidth = mapWidth;
    }

    public Map<String, String> getLayerDefs() {
        return layerDefs;
    }

    public void setLayerDefs(Map<String, String> layerDefs) {
        this.layerDefs = layerDefs;
    }

    public void setMapExtent(Envelope mapExtent) {
        this.mapExtent = mapExtent;
    }
}
