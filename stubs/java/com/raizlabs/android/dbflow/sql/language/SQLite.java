// Stand-in for DBFlow 4.x (not served): entry points for queries.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select();
    }

    public static Select selectCountOf() {
        return new Select(Select.COUNT);
    }
}
