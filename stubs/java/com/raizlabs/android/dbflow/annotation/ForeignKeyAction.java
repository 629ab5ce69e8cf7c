// Stand-in for DBFlow 4.x (not served): the ON DELETE action named in @ForeignKey.
package com.raizlabs.android.dbflow.annotation;

/**
 * DBFlow also has RESTRICT, SET_NULL and SET_DEFAULT; not here.
 */
public enum ForeignKeyAction {
    NO_ACTION,
    CASCADE
}
