// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): names of the fields that track who created/edited a feature and when.
package com.esri.core.map;

public class EditFieldsInfo {
    private final String creatorField;
    private final String creationDateField;
    private final String editorField;
    private final String editDateField;

    public EditFieldsInfo(String creatorField, String creationDateField, String editorField, String editDateField) {
        this.creatorField = creatorField;
        this.creationDateField = creationDateField;
        this.editorField = editorField;
        this.editDateField = editDateField;
    }

    public String getCreatorField() {
        return creatorField;
    }

    public String getCreationDateField() {
        return creationDateField;
    }

    public String getEditorField() {
        return editorField;
    }

    public String getEditDateField() {
        return editDateField;
    }
}
