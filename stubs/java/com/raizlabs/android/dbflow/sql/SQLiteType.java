// Stand-in for DBFlow 4.x (not served): SQLite column types, as used by AlterTableMigration.addColumn.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER,
    REAL,
    TEXT,
    BLOB;

    /** The column type for a Java class name (e.g. boolean.class.getName()), or null when none fits. */
    public static SQLiteType get(String className) {
        switch (className) {
            case "boolean": case "byte": case "short": case "int": case "long":
            case "java.lang.Boolean": case "java.lang.Byte": case "java.lang.Short":
            case "java.lang.Integer": case "java.lang.Long":
                return INTEGER;
            case "float": case "double": case "java.lang.Float": case "java.lang.Double":
                return REAL;
            case "char": case "java.lang.Character": case "java.lang.String":
                return TEXT;
            case "[B": case "[Ljava.lang.Byte;":
                return BLOB;
            default:
                return null;
        }
    }
}
