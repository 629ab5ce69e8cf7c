// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): description of a map service.
// Fetching it is not rebuilt, so only the type exists.
package com.esri.core.ags;

public class MapServiceInfo {
}
