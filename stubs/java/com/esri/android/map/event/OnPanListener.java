// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): pan callbacks of MapView, in screen pixels.
package com.esri.android.map.event;

import java.io.Serializable;

public interface OnPanListener extends Serializable {
    void prePointerMove(float fromx, float fromy, float tox, float toy);

    void postPointerMove(float fromx, float fromy, float tox, float toy);

    void prePointerUp(float fromx, float fromy, float tox, float toy);

    void postPointerUp(float fromx, float fromy, float tox, float toy);
}
