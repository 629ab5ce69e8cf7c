// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): how one field shows in a popup.
package com.esri.core.map.popup;

public class PopupFieldInfo {
    private final String fieldName;
    private final boolean editable;
    private final boolean visible;
    private final PopupFieldFormat format;

    public PopupFieldInfo(String fieldName, boolean editable, boolean visible, PopupFieldFormat format) {
        this.fieldName = fieldName;
        this.editable = editable;
        this.visible = visible;
        this.format = format;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isVisible() {
        return visible;
    }

    public PopupFieldFormat getFormat() {
        return format;
    }
}
