// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the parts of a popup's layout and its style.
package com.esri.android.map.popup;

import android.view.View;
import android.view.ViewGroup;

public interface PopupLayout {
    View getTitleView();

    View getAttributesView();

    View getMediaView();

    View getAttachmentsView();

    void setTitleView(View view);

    void setAttributesView(View view);

    void setMediaView(View view);

    void setAttachmentsView(View view);

    ViewGroup getLayout();

    ArcGISPopupStyle getStyle();
}
