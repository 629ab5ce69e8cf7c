// Stand-in for DBFlow 4.x (not served): marks a foreign key field; the *_Table creation query holds the constraint.
package com.raizlabs.android.dbflow.annotation;

public @interface ForeignKey {
    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyReference[] references() default {};
}
