// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): outcome of an unregister request. That request is not
// rebuilt (see ServerTask), so none is ever made here.
package com.esri.core.tasks.geodatabase;

public abstract class GeodatabaseTaskResult {
}
