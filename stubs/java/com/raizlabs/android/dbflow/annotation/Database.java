// Stand-in for DBFlow 4.x (not served): marks a database class; its tables are registered by config.GeneratedDatabaseHolder.
package com.raizlabs.android.dbflow.annotation;

public @interface Database {
    String name();

    int version();
}
