// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): title and description templates and the field infos of a
// popup, in display order.
package com.esri.core.map.popup;

import java.util.LinkedHashMap;
import java.util.Map;

public class PopupInfo {
    private final String title;
    private final String description;
    private final LinkedHashMap<String, PopupFieldInfo> fieldInfos;

    public PopupInfo(String title, String description, Map<String, PopupFieldInfo> fieldInfos) {
        this.title = title;
        this.description = description;
        this.fieldInfos = new LinkedHashMap<String, PopupFieldInfo>(fieldInfos);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, PopupFieldInfo> getFieldInfos() {
        return fieldInfos;
    }

    public PopupFieldInfo getFieldInfo(String fieldName) {
        return fieldInfos.get(fieldName);
    }
}
