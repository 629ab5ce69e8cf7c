// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): colours and fonts of the default popup layout, and the views
// registered to follow them. Nothing in the project changes the style, so it keeps these defaults.
package com.esri.android.map.popup;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class ArcGISPopupStyle {
    public enum STYLE_ELEMENT {
        POPUP_BACKGROUND, POPUP_TITLE, FIELD_LABEL, FIELD_VALUE, SEPARATOR
    }

    public interface IPopupStylable {
        Set<STYLE_ELEMENT> getRegisteredStyle();

        void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element);
    }

    private final Set<IPopupStylable> stylables = new LinkedHashSet<IPopupStylable>();

    public void registerStylable(IPopupStylable stylable) {
        stylables.add(stylable);
    }

    public void unregisterStylable(IPopupStylable stylable) {
        stylables.remove(stylable);
    }

    public int getPopupBackgroundColor() {
        return Color.WHITE;
    }

    public float getPopupTitleFontSize() {
        return 18;
    }

    public Typeface getPopupTitleFontType() {
        return Typeface.DEFAULT;
    }

    public int getPopupTitleFontStyle() {
        return Typeface.BOLD;
    }

    public int getPopupTitleColor() {
        return Color.BLACK;
    }

    public float getFieldLabelFontSize() {
        return 14;
    }

    public Typeface getFieldLabelFontType() {
        return Typeface.DEFAULT;
    }

    public int getFieldLabelFontStyle() {
        return Typeface.NORMAL;
    }

    public int getFieldLabelColor() {
        return Color.GRAY;
    }

    public int getFieldValueColor() {
        return Color.BLACK;
    }

    public boolean isShowFieldSeparator() {
        return true;
    }

    public View getCustomFieldSeparator() {
        return null;
    }

    public int getFieldSeparatorColor() {
        return Color.LTGRAY;
    }

    public int getFieldSeparatorWidth() {
        return 1;
    }
}
