// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): base of the value domains of a field.
package com.esri.core.map;

public abstract class Domain {
}
