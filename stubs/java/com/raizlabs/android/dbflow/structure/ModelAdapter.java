// Stand-in for DBFlow 4.x (not served): the base of the *_Table adapters. Inserts, updates and deletes run the
// adapter's own statement queries with its bind methods; save updates when exists() finds the row,
// otherwise inserts. The one-argument forms use the adapter's database.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /** The backtick-quoted table name. */
    public abstract String getTableName();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public boolean save(T model) {
        return save(model, databaseDefinition.getWritableDatabase());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        // Inserts only when exists() is false. DBFlow's saver also inserts when the update changes
        // no row, where this returns false. Unlike DBFlow, nothing here sends model-change
        // notifications.
        return exists(model, wrapper) ? updateRow(model, wrapper) : insertRow(model, wrapper) != -1;
    }

    public long insert(T model) {
        return insert(model, databaseDefinition.getWritableDatabase());
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        return insertRow(model, wrapper);
    }

    public boolean update(T model) {
        return update(model, databaseDefinition.getWritableDatabase());
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        return updateRow(model, wrapper);
    }

    public boolean delete(T model) {
        return delete(model, databaseDefinition.getWritableDatabase());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(statement, model);
            // DBFlow also resets the model's auto-increment field to 0 after a delete; here the
            // model is left unchanged.
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    public void saveAll(Collection<T> models) {
        saveAll(models, databaseDefinition.getWritableDatabase());
    }

    public void saveAll(Collection<T> models, DatabaseWrapper wrapper) {
        for (T model : models) {
            save(model, wrapper);
        }
    }

    public void insertAll(Collection<T> models) {
        insertAll(models, databaseDefinition.getWritableDatabase());
    }

    public void insertAll(Collection<T> models, DatabaseWrapper wrapper) {
        for (T model : models) {
            insert(model, wrapper);
        }
    }

    public void updateAll(Collection<T> models) {
        updateAll(models, databaseDefinition.getWritableDatabase());
    }

    public void updateAll(Collection<T> models, DatabaseWrapper wrapper) {
        for (T model : models) {
            update(model, wrapper);
        }
    }

    public void deleteAll(Collection<T> models) {
        deleteAll(models, databaseDefinition.getWritableDatabase());
    }

    public void deleteAll(Collection<T> models, DatabaseWrapper wrapper) {
        for (T model : models) {
            delete(model, wrapper);
        }
    }

    private long insertRow(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            // The new row id is only returned. DBFlow also writes it into the model's
            // auto-increment field, so models inserted here keep whatever id they had.
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    private boolean updateRow(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getUpdateStatementQuery());
        try {
            bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }
}
