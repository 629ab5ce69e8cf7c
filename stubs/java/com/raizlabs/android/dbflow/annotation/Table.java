// Stand-in for DBFlow 4.x (not served): marks a model class; its ModelAdapter (*_Table) does the mapping.
package com.raizlabs.android.dbflow.annotation;

public @interface Table {
    Class<?> database();
}
