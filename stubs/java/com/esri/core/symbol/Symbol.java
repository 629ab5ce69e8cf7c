// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): marker interface of all symbols.
package com.esri.core.symbol;

import java.io.Serializable;

public interface Symbol extends Serializable {
}
