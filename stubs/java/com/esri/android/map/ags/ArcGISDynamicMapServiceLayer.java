// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a map-service layer drawn by the
// server. The service is not queried here, so the layer holds no sub-layer infos and no extent and
// never becomes initialized; it keeps its url and layer definitions.
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

import java.util.HashMap;
import java.util.Map;

public class ArcGISDynamicMapServiceLayer extends Layer {
    private Map<Integer, String> layerDefinitions = new HashMap<Integer, String>();

    public ArcGISDynamicMapServiceLayer(String url) {
        super(url);
    }

    public ArcGISLayerInfo[] getAllLayers() {
        return new ArcGISLayerInfo[0];
    }

    public Map<Integer, String> getLayerDefinitions() {
        return layerDefinitions;
    }

    public void setLayerDefinitions(Map<Integer, String> definitions) {
        layerDefinitions = definitions;
    }
}
