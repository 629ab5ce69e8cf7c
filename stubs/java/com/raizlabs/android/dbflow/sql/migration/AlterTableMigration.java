// Stand-in for DBFlow 4.x (not served): adds columns to an existing table on upgrade.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlterTableMigration<TModel> {

    private final Class<TModel> table;
    private final List<String> columnNames = new ArrayList<>();
    private final List<SQLiteType> columnTypes = new ArrayList<>();

    public AlterTableMigration(Class<TModel> table) {
        this.table = table;
    }

    /** Called before migrate; subclasses add their columns here. */
    public void onPreMigrate() {
    }

    public AlterTableMigration<TModel> addColumn(SQLiteType sqLiteType, String columnName) {
        columnTypes.add(sqLiteType);
        columnNames.add(columnName);
        return this;
    }

    /**
     * Runs ALTER TABLE ... ADD COLUMN for each added column the table does not have yet (a table
     * created in the same upgrade already has its current columns).
     */
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        FlowCursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        List<String> existing = Arrays.asList(cursor.getColumnNames());
        cursor.close();
        for (int i = 0; i < columnNames.size(); i++) {
            // Names are compared exactly as passed to addColumn. DBFlow strips backticks before
            // this check, so a quoted name never matches here and its ADD COLUMN runs again.
            if (!existing.contains(columnNames.get(i))) {
                database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                        + QueryBuilder.quoteIfNeeded(columnNames.get(i)) + " " + columnTypes.get(i).name());
            }
        }
    }
}
