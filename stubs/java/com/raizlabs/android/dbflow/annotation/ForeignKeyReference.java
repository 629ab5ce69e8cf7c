// Stand-in for DBFlow 4.x (not served): one column pair of a @ForeignKey.
package com.raizlabs.android.dbflow.annotation;

public @interface ForeignKeyReference {
    String columnName();

    String foreignColumnName();
}
