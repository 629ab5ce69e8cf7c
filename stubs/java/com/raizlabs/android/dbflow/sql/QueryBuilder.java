// Stand-in for DBFlow 4.x (not served): only the name quoting the adapters use.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** Puts backticks around a column or table name that has none. */
    public static String quoteIfNeeded(String name) {
        if (name != null && !name.startsWith("`")) {
            return "`" + name + "`";
        }
        return name;
    }
}
