/*
 * Maps HandleFile objects to and from the `HandleFile` SQLite table through DBFlow's ModelAdapter
 * hooks. The Property constants name the seven columns, and getProperty resolves a column name to
 * one of them. The bind methods fill ContentValues or prepared statements for the INSERT, UPDATE
 * and DELETE strings defined below, with parameter positions matching those strings' column order.
 * loadFromCursor rebuilds a model from a row. fllePath is the primary key that identifies a row in
 * update, delete and exists. The problemHandle link is stored only as its handleCode UUID,
 * converted to text by the shared UUIDConverter.
 */
package com.zendetor.riverchief.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.UUIDConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.UUID;

public final class HandleFile_Table extends ModelAdapter<HandleFile> {
    /**
     * Used to retrieve the column name for a table.
     */
    public static final Property<String> fileName = new Property<>(HandleFile.class, "fileName");

    /**
     * Used to retrieve the column name for a table.
     */
    public static final Property<String> fileSize = new Property<>(HandleFile.class, "fileSize");

    /**
     * Used to retrieve the column name for a table.
     */
    public static final Property<String> fileType = new Property<>(HandleFile.class, "fileType");

    /**
     * Used to retrieve the column name for a table.
     */
    public static final Property<String> fllePath = new Property<>(HandleFile.class, "fllePath");

    /**
     * Used to retrieve the column name for a table.
     */
    public static final Property<String> fileBtye = new Property<>(HandleFile.class, "fileBtye");

    /**
     * Used to retrieve the column name for a table.
     */
    public static final Property<String> fileUrlId = new Property<>(HandleFile.class, "fileUrlId");

    /**
     * Used to retrieve the column name for a table.
     */
    public static final Property<java.util.UUID> problemHandle_handleCode = new Property<>(HandleFile.class, "problemHandle_handleCode");

    /**
     * Column order here is the same as the INSERT column list and the 1..7 parameter positions
     * used by the bind methods, so adding a column means changing all of them together.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{fileName, fileSize, fileType, fllePath, fileBtye, fileUrlId, problemHandle_handleCode};

    /**
     * Taken from the DatabaseHolder so that UUIDs are written and read with the same converter
     * that the rest of the database uses; both the bind methods and loadFromCursor depend on it.
     */
    private final UUIDConverter uuidConverter;

    public HandleFile_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        uuidConverter = (UUIDConverter) holder.getTypeConverterForClass(UUID.class);
    }

    @Override
    public final Class<HandleFile> getModelClass() {
        return HandleFile.class;
    }

    @Override
    public final String getTableName() {
        return "`HandleFile`";
    }

    @Override
    public final HandleFile newInstance() {
        return new HandleFile();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets both "fileName" and "`fileName`" reach the same case; any name
        // outside these seven columns falls through to the exception.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`fileName`": {
                return fileName;
            }
            case "`fileSize`": {
                return fileSize;
            }
            case "`fileType`": {
                return fileType;
            }
            case "`fllePath`": {
                return fllePath;
            }
            case "`fileBtye`": {
                return fileBtye;
            }
            case "`fileUrlId`": {
                return fileUrlId;
            }
            case "`problemHandle_handleCode`": {
                return problemHandle_handleCode;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, HandleFile model) {
        // A null field is stored as SQL NULL rather than being skipped, so every column is always
        // present in the values.
        values.put("`fileName`", model.fileName != null ? model.fileName : null);
        values.put("`fileSize`", model.fileSize != null ? model.fileSize : null);
        values.put("`fileType`", model.fileType != null ? model.fileType : null);
        values.put("`fllePath`", model.fllePath != null ? model.fllePath : null);
        values.put("`fileBtye`", model.fileBtye != null ? model.fileBtye : null);
        values.put("`fileUrlId`", model.fileUrlId != null ? model.fileUrlId : null);
        // The foreign key comes from the nested ProblemHandle object, not from a field of
        // HandleFile; a missing ProblemHandle or a missing handleCode both end up as NULL.
        if (model.problemHandle != null) {
            values.put("`problemHandle_handleCode`", model.problemHandle.handleCode != null ? uuidConverter.getDBValue(model.problemHandle.handleCode) : null);
        } else {
            values.putNull("`problemHandle_handleCode`");
        }
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, HandleFile model, int start) {
        // start shifts every position so the caller can place these seven values after its own
        // parameters; with start 0 they fill placeholders 1 to 7 of getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.fileName);
        statement.bindStringOrNull(2 + start, model.fileSize);
        statement.bindStringOrNull(3 + start, model.fileType);
        statement.bindStringOrNull(4 + start, model.fllePath);
        statement.bindStringOrNull(5 + start, model.fileBtye);
        statement.bindStringOrNull(6 + start, model.fileUrlId);
        if (model.problemHandle != null) {
            statement.bindStringOrNull(7 + start, model.problemHandle.handleCode != null ? uuidConverter.getDBValue(model.problemHandle.handleCode) : null);
        } else {
            statement.bindNull(7 + start);
        }
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, HandleFile model) {
        statement.bindStringOrNull(1, model.fileName);
        statement.bindStringOrNull(2, model.fileSize);
        statement.bindStringOrNull(3, model.fileType);
        statement.bindStringOrNull(4, model.fllePath);
        statement.bindStringOrNull(5, model.fileBtye);
        statement.bindStringOrNull(6, model.fileUrlId);
        if (model.problemHandle != null) {
            statement.bindStringOrNull(7, model.problemHandle.handleCode != null ? uuidConverter.getDBValue(model.problemHandle.handleCode) : null);
        } else {
            statement.bindNull(7);
        }
        // Parameter 8 is the WHERE key and uses the model's current fllePath, so if fllePath was
        // changed from A to B, the update looks for a row keyed B and leaves the row keyed A
        // untouched.
        statement.bindStringOrNull(8, model.fllePath);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, HandleFile model) {
        // Rows are deleted by primary key alone, so only fllePath has to be set on the model.
        statement.bindStringOrNull(1, model.fllePath);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `HandleFile`(`fileName`,`fileSize`,`fileType`,`fllePath`,`fileBtye`,`fileUrlId`,`problemHandle_handleCode`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `HandleFile` SET `fileName`=?,`fileSize`=?,`fileType`=?,`fllePath`=?,`fileBtye`=?,`fileUrlId`=?,`problemHandle_handleCode`=? WHERE `fllePath`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `HandleFile` WHERE `fllePath`=?";
    }

    @Override
    public final String getCreationQuery() {
        // fllePath is the primary key, and every column, the UUID included, is TEXT. ON DELETE
        // CASCADE removes a file row when the ProblemHandle row it points to is deleted.
        return "CREATE TABLE IF NOT EXISTS `HandleFile`(`fileName` TEXT, `fileSize` TEXT, `fileType` TEXT, `fllePath` TEXT, `fileBtye` TEXT, `fileUrlId` TEXT, `problemHandle_handleCode` TEXT, PRIMARY KEY(`fllePath`), FOREIGN KEY(`problemHandle_handleCode`) REFERENCES " + FlowManager.getTableName(ProblemHandle.class) + "(`handleCode`) ON UPDATE NO ACTION ON DELETE CASCADE);";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, HandleFile model) {
        // getStringOrDefault gives the default instead of failing when a column is absent from a
        // partial projection or holds NULL.
        model.fileName = cursor.getStringOrDefault("fileName");
        model.fileSize = cursor.getStringOrDefault("fileSize");
        model.fileType = cursor.getStringOrDefault("fileType");
        model.fllePath = cursor.getStringOrDefault("fllePath");
        model.fileBtye = cursor.getStringOrDefault("fileBtye");
        model.fileUrlId = cursor.getStringOrDefault("fileUrlId");
        // getColumnIndex returns -1 when the query did not select this column; that case and a
        // NULL value both leave problemHandle null.
        int index_problemHandle_handleCode = cursor.getColumnIndex("problemHandle_handleCode");
        if (index_problemHandle_handleCode != -1 && !cursor.isNull(index_problemHandle_handleCode)) {
            // Only a stub ProblemHandle carrying handleCode is built; its other fields are not
            // read from this row and stay at their defaults.
            model.problemHandle = new ProblemHandle();
            model.problemHandle.handleCode = uuidConverter.getModelValue(cursor.getString(index_problemHandle_handleCode));
        } else {
            model.problemHandle = null;
        }
    }

    @Override
    public final boolean exists(HandleFile model, DatabaseWrapper wrapper) {
        // Counts the rows that match the primary-key clause and reports whether any exist, so the
        // result depends only on fllePath.
        return SQLite.selectCountOf()
                .from(HandleFile.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(HandleFile model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(fllePath.eq(model.fllePath));
        return clause;
    }
}
