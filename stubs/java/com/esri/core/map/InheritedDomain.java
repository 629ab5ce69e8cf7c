// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a domain a feature type takes from its field; the project only tests for the type.
package com.esri.core.map;

public class InheritedDomain extends Domain {
}
