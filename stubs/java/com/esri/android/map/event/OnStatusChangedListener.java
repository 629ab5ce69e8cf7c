// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): layer status callback and its STATUS values.
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnStatusChangedListener extends Serializable {
    enum STATUS {
        INITIALIZED, INITIALIZATION_FAILED
    }

    void onStatusChanged(Object source, STATUS status);
}
