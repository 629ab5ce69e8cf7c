// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a layer field: name, type code, nullability and domain.
package com.esri.core.map;

public class Field {
    private final String name;
    private final int fieldType;
    private final boolean nullable;
    private final Domain domain;

    public Field(String name, int fieldType, boolean nullable, Domain domain) {
        this.name = name;
        this.fieldType = fieldType;
        this.nullable = nullable;
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public int getFieldType() {
        return fieldType;
    }

    public boolean isNullable() {
        return nullable;
    }

    public Domain getDomain() {
        return domain;
    }
}
