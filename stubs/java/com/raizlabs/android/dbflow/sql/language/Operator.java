// Stand-in for DBFlow 4.x (not served): one comparison of a column with a value (already in its stored form).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    private final String columnName;
    private final String operation;
    private final Object value;

    public Operator(String columnName, String operation, Object value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    /** A null value is written as NULL, so "=" and "!=" with it match no row, as in SQL. */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(columnName).append(operation);
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(String.valueOf(value));
        }
    }
}
