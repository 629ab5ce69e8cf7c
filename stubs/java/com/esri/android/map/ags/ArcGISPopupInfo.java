// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): popup info of an ArcGIS service layer. The layer's
// metadata (fields, feature types, edit-tracking fields) comes from the service, which is not read
// here, so none is known: those lookups give null. A graphic's own symbol stands for the layer's.
package com.esri.android.map.ags;

import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;
import com.esri.core.symbol.Symbol;

import java.util.Collections;

public class ArcGISPopupInfo extends PopupInfo {
    public ArcGISPopupInfo(PopupInfo info) {
        super(info == null ? null : info.getTitle(), info == null ? null : info.getDescription(),
                info == null ? Collections.<String, PopupFieldInfo>emptyMap() : info.getFieldInfos());
    }

    public Field getField(String name) {
        return null;
    }

    public String getTypeIdField() {
        return null;
    }

    public FeatureType[] getTypes() {
        return null;
    }

    public FeatureType getType(String typeId) {
        return null;
    }

    public EditFieldsInfo getEditFieldsInfo() {
        return null;
    }

    public Symbol createSymbolFromGraphic(Graphic graphic) {
        return graphic.getSymbol();
    }
}
