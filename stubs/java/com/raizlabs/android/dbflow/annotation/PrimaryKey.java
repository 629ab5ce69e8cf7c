// Stand-in for DBFlow 4.x (not served): marks a key field; the *_Table adapter holds the key clauses.
package com.raizlabs.android.dbflow.annotation;

public @interface PrimaryKey {
}
