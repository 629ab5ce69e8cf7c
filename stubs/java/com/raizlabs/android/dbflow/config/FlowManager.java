// Stand-in for DBFlow 4.x (not served): the registry of databases, table adapters and type converters, filled
// by init(new FlowConfig.Builder(context).build()) from GeneratedDatabaseHolder. Databases are opened
// on first use.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {

    static Context context;
    private static DatabaseHolder holder;

    /** Registers every database afresh; a later call replaces the earlier registry. */
    public static void init(FlowConfig flowConfig) {
        context = flowConfig.context;
        holder = new GeneratedDatabaseHolder();
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition databaseDefinition = holder.databaseDefinitionMap.get(databaseClass);
        if (databaseDefinition == null) {
            // DBFlow throws its InvalidDBConfiguration here. This stub throws
            // IllegalArgumentException, so code catching the DBFlow type will not see it.
            throw new IllegalArgumentException("Database not registered: " + databaseClass.getName());
        }
        return databaseDefinition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition databaseDefinition = holder.databaseForTableMap.get(table);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("Table not registered: " + table.getName());
        }
        return databaseDefinition;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) getDatabaseForTable(table).modelAdapters.get(table);
    }

    /** The adapter that holds the table's type converters. */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        return getModelAdapter(table);
    }

    /** The backtick-quoted table name. */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static TypeConverter getTypeConverterForClass(Class<?> type) {
        return holder.getTypeConverterForClass(type);
    }
}
