// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a numeric range domain; the project only tests for the type.
package com.esri.core.map;

public class RangeDomain extends Domain {
}
