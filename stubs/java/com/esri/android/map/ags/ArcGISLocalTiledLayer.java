// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): offline tile-package layer. The
// project only declares a field of this type, so only the type exists here.
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

public class ArcGISLocalTiledLayer extends Layer {
    public ArcGISLocalTiledLayer(String path) {
        super(path);
    }
}
