// Stand-in for DBFlow 4.x (not served): marks a migration; config.GeneratedDatabaseHolder registers it under this version.
package com.raizlabs.android.dbflow.annotation;

public @interface Migration {
    int version();

    Class<?> database();
}
