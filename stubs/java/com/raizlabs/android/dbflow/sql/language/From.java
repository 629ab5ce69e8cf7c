// Stand-in for DBFlow 4.x (not served): a SELECT or DELETE on one table with its WHERE conditions; runs on the
// table's database, loading rows through the table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    private final String statement;
    private final Class<T> table;
    private final OperatorGroup conditions = OperatorGroup.clause();

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    /** All conditions given here and through and() must hold. */
    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    public From<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    /** Every matching row, loaded into a new model each; empty when none matches. */
    public List<T> queryList() {
        return load("");
    }

    /** The first matching row, or null. */
    public T querySingle() {
        List<T> list = load(" LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** For a count: whether the count is above zero; otherwise whether any row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        FlowCursor cursor = wrapper.rawQuery(build(args), args.toArray(new String[0]));
        try {
            return cursor.moveToFirst() && (!statement.contains(Select.COUNT) || cursor.getLong(0) > 0);
        } finally {
            cursor.close();
        }
    }

    /** Runs a DELETE. */
    public void execute() {
        List<String> args = new ArrayList<>();
        DatabaseStatement databaseStatement = FlowManager.getWritableDatabaseForTable(table).compileStatement(build(args));
        try {
            for (int i = 0; i < args.size(); i++) {
                databaseStatement.bindStringOrNull(i + 1, args.get(i));
            }
            databaseStatement.executeUpdateDelete();
        } finally {
            databaseStatement.close();
        }
    }

    private String build(List<String> args) {
        StringBuilder query = new StringBuilder(statement).append(FlowManager.getTableName(table));
        if (!conditions.conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private List<T> load(String suffix) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table)
                .rawQuery(build(args) + suffix, args.toArray(new String[0]));
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
