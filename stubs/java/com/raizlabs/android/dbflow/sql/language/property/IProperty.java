// Stand-in for DBFlow 4.x (not served): the element type of the adapters' ALL_COLUMN_PROPERTIES.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
