// Stand-in for DBFlow 4.x (not served): marks a relation getter; the *_Table adapter's save/delete overrides do the work.
package com.raizlabs.android.dbflow.annotation;

public @interface OneToMany {
    Method[] methods();

    String variableName() default "";

    /**
     * No LOAD here, unlike DBFlow's OneToMany.Method.
     */
    enum Method {
        SAVE,
        DELETE,
        ALL
    }
}
