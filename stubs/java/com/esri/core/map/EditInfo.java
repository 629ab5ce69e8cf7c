// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): kinds of edit a feature has seen.
package com.esri.core.map;

public class EditInfo {
    public enum ACTION_TYPE {
        CREATION, EDIT
    }
}
