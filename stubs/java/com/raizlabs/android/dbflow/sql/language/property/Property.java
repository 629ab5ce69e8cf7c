// Stand-in for DBFlow 4.x (not served): a table column, building conditions for WHERE clauses.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    final Class<?> table;
    final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(QueryBuilder.quoteIfNeeded(columnName), "=", toDBValue(value));
    }

    public Operator<T> notEq(T value) {
        return new Operator<>(QueryBuilder.quoteIfNeeded(columnName), "!=", toDBValue(value));
    }

    /**
     * The stored form of a value: strings and numbers as they are, booleans as 1 or 0, any other
     * type through the type converter registered for its class (a UUID becomes its text).
     */
    @SuppressWarnings("unchecked")
    Object toDBValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number) {
            return value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return FlowManager.getTypeConverterForClass(value.getClass()).getDBValue(value);
    }
}
