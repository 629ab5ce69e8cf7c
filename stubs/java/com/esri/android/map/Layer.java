// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): base of all map layers. Keeps url,
// spatial reference, extents and whether it is initialized, and tells its MapView when it becomes so.
package com.esri.android.map;

import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

public abstract class Layer {
    private final String url;
    private SpatialReference spatialReference;
    private Envelope fullExtent;
    private Envelope initialExtent;
    private volatile boolean initialized;
    MapView map;

    protected Layer(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    protected void setDefaultSpatialReference(SpatialReference sr) {
        spatialReference = sr;
    }

    public Envelope getFullExtent() {
        return fullExtent;
    }

    protected void setFullExtent(Envelope extent) {
        fullExtent = extent;
    }

    public Envelope getInitialExtent() {
        return initialExtent;
    }

    protected void setInitialExtent(Envelope extent) {
        initialExtent = extent;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Nothing hides a layer here. */
    public boolean isVisible() {
        return true;
    }

    /** Subclasses set their spatial reference and extents, then call super.initLayer(). */
    protected void initLayer() {
        changeStatus(OnStatusChangedListener.STATUS.INITIALIZED);
    }

    protected void changeStatus(OnStatusChangedListener.STATUS status) {
        // Statuses other than INITIALIZED change nothing in this stub and no listener is told,
        // unlike the SDK's Layer, which reports each status change, failures included, to its
        // OnStatusChangedListener.
        if (status == OnStatusChangedListener.STATUS.INITIALIZED) {
            initialized = true;
            if (map != null) {
                map.layerInitialized(this);
            }
        }
    }
}
