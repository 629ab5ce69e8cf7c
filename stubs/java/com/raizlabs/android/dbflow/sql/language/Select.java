// Stand-in for DBFlow 4.x (not served): SELECT * or SELECT COUNT(*).
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    static final String COUNT = "COUNT(*)";

    private final String projection;

    public Select() {
        this("*");
    }

    Select(String projection) {
        this.projection = projection;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>("SELECT " + projection + " FROM ", table);
    }
}
