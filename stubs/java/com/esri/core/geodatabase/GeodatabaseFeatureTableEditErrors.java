// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the feature and attachment edit errors of one layer.
package com.esri.core.geodatabase;

import java.util.ArrayList;
import java.util.List;

public class GeodatabaseFeatureTableEditErrors {
    private final List<GeodatabaseEditError> featureErrors = new ArrayList<GeodatabaseEditError>();
    private final List<GeodatabaseEditError> attachmentErrors = new ArrayList<GeodatabaseEditError>();

    public void addFeatureError(GeodatabaseEditError error) {
        featureErrors.add(error);
    }

    public void addAttachmentError(GeodatabaseEditError error) {
        attachmentErrors.add(error);
    }
}
