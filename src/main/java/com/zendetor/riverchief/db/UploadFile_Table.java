/*
 * DBFlow model adapter that maps UploadFile objects to and from the UploadFile table. Column
 * properties are declared once and reused for name lookup, the column list and the primary key
 * clause. The binding methods fill positional parameters in the same column order as the insert
 * and update SQL strings, so the two have to change together. The DangerProblem link is stored
 * only as that problem's problemCode, converted between UUID and text by the converter taken from
 * the database holder at construction. Loading from a cursor rebuilds only a stub DangerProblem
 * with problemCode set.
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

public final class UploadFile_Table extends ModelAdapter<UploadFile> {

    public static final Property<String> fileName = new Property<>(UploadFile.class, "fileName");

    public static final Property<String> fileSize = new Property<>(UploadFile.class, "fileSize");

    public static final Property<String> fileType = new Property<>(UploadFile.class, "fileType");

    public static final Property<String> fllePath = new Property<>(UploadFile.class, "fllePath");

    public static final Property<String> fileBtye = new Property<>(UploadFile.class, "fileBtye");

    public static final Property<String> fileUrlId = new Property<>(UploadFile.class, "fileUrlId");

    /**
     * Foreign key column holding only the related DangerProblem's problemCode. Its name joins the
     * model field name and the referenced column.
     */
    public static final Property<UUID> dangerProblem_problemCode = new Property<>(UploadFile.class, "dangerProblem_problemCode");

    /**
     * Follows the column order of the insert SQL. getAllColumnProperties returns this same shared
     * array rather than a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{fileName, fileSize, fileType, fllePath, fileBtye, fileUrlId, dangerProblem_problemCode};

    /**
     * Set once in the constructor and used for every UUID conversion in both directions. The cast
     * throws ClassCastException if the holder registers a different converter type for UUID.
     */
    private final UUIDConverter global_typeConverterUUIDConverter;

    public UploadFile_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        global_typeConverterUUIDConverter = (UUIDConverter) holder.getTypeConverterForClass(UUID.class);
    }

    @Override
    public final Class<UploadFile> getModelClass() {
        return UploadFile.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted so the name can be concatenated straight into SQL.
        return "`UploadFile`";
    }

    @Override
    public final UploadFile newInstance() {
        return new UploadFile();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Every case label is backtick-quoted, so the incoming name is put into quoted form before
        // matching. Any name not listed, such as a column from another table, throws
        // IllegalArgumentException.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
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
            case "`dangerProblem_problemCode`": {
                return dangerProblem_problemCode;
            }
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, UploadFile model) {
        // The null checks produce the same value on both branches, so a null field is stored as
        // SQL NULL.
        values.put("`fileName`", model.fileName != null ? model.fileName : null);
        values.put("`fileSize`", model.fileSize != null ? model.fileSize : null);
        values.put("`fileType`", model.fileType != null ? model.fileType : null);
        values.put("`fllePath`", model.fllePath != null ? model.fllePath : null);
        values.put("`fileBtye`", model.fileBtye != null ? model.fileBtye : null);
        values.put("`fileUrlId`", model.fileUrlId != null ? model.fileUrlId : null);
        // The foreign key has three outcomes. No DangerProblem puts NULL. A DangerProblem with a
        // null problemCode also yields NULL. Otherwise the UUID is converted to its text form.
        if (model.dangerProblem != null) {
            String dangerProblemrefproblemCode = null;
            if (model.dangerProblem.problemCode != null) {
                dangerProblemrefproblemCode = global_typeConverterUUIDConverter.getDBValue(model.dangerProblem.problemCode);
            }
            values.put("`dangerProblem_problemCode`", dangerProblemrefproblemCode);
        } else {
            values.putNull("`dangerProblem_problemCode`");
        }
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, UploadFile model, int start) {
        // Positions run from 1 to 7, offset by start. With start 0, fileName binds to slot 1 and
        // the foreign key to slot 7, matching the column order in getCompiledStatementQuery.
        statement.bindStringOrNull(1 + start, model.fileName);
        statement.bindStringOrNull(2 + start, model.fileSize);
        statement.bindStringOrNull(3 + start, model.fileType);
        statement.bindStringOrNull(4 + start, model.fllePath);
        statement.bindStringOrNull(5 + start, model.fileBtye);
        statement.bindStringOrNull(6 + start, model.fileUrlId);
        if (model.dangerProblem != null) {
            String dangerProblemrefproblemCode = null;
            if (model.dangerProblem.problemCode != null) {
                dangerProblemrefproblemCode = global_typeConverterUUIDConverter.getDBValue(model.dangerProblem.problemCode);
            }
            statement.bindStringOrNull(7 + start, dangerProblemrefproblemCode);
        } else {
            statement.bindNull(7 + start);
        }
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, UploadFile model) {
        // Slots 1 to 7 fill the SET list in the order of getUpdateStatementQuery. Slot 8 is the
        // WHERE key.
        statement.bindStringOrNull(1, model.fileName);
        statement.bindStringOrNull(2, model.fileSize);
        statement.bindStringOrNull(3, model.fileType);
        statement.bindStringOrNull(4, model.fllePath);
        statement.bindStringOrNull(5, model.fileBtye);
        statement.bindStringOrNull(6, model.fileUrlId);
        if (model.dangerProblem != null) {
            String dangerProblem_refproblemCode = null;
            if (model.dangerProblem.problemCode != null) {
                dangerProblem_refproblemCode = global_typeConverterUUIDConverter.getDBValue(model.dangerProblem.problemCode);
            }
            statement.bindStringOrNull(7, dangerProblem_refproblemCode);
        } else {
            statement.bindNull(7);
        }
        // Binds the model's current fllePath as the key. If fllePath was changed on the model
        // before updating, the statement targets the row with the new path, not the old one.
        statement.bindStringOrNull(8, model.fllePath);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, UploadFile model) {
        // Rows are deleted by fllePath alone, since that is the primary key.
        statement.bindStringOrNull(1, model.fllePath);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `UploadFile`(`fileName`,`fileSize`,`fileType`,`fllePath`,`fileBtye`,`fileUrlId`,`dangerProblem_problemCode`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `UploadFile` SET `fileName`=?,`fileSize`=?,`fileType`=?,`fllePath`=?,`fileBtye`=?,`fileUrlId`=?,`dangerProblem_problemCode`=? WHERE `fllePath`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UploadFile` WHERE `fllePath`=?";
    }

    @Override
    public final String getCreationQuery() {
        // fllePath is the primary key. The foreign key cascades deletes, so removing the
        // referenced DangerProblem row removes its UploadFile rows when SQLite foreign key
        // enforcement is on. The referenced table name is looked up from FlowManager each time
        // this is called.
        return "CREATE TABLE IF NOT EXISTS `UploadFile`(`fileName` TEXT, `fileSize` TEXT, `fileType` TEXT, `fllePath` TEXT, `fileBtye` TEXT, `fileUrlId` TEXT, `dangerProblem_problemCode` TEXT, PRIMARY KEY(`fllePath`), FOREIGN KEY(`dangerProblem_problemCode`) REFERENCES " + FlowManager.getTableName(DangerProblem.class) + "(`problemCode`) ON UPDATE NO ACTION ON DELETE CASCADE);";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, UploadFile model) {
        // Each string field falls back to the cursor's default when its column is missing or NULL.
        model.fileName = cursor.getStringOrDefault("fileName");
        model.fileSize = cursor.getStringOrDefault("fileSize");
        model.fileType = cursor.getStringOrDefault("fileType");
        model.fllePath = cursor.getStringOrDefault("fllePath");
        model.fileBtye = cursor.getStringOrDefault("fileBtye");
        model.fileUrlId = cursor.getStringOrDefault("fileUrlId");
        // A missing column (index -1) or a NULL value leaves dangerProblem null. Otherwise a new
        // DangerProblem is created carrying only problemCode; none of its other fields are loaded
        // here.
        int index_dangerProblem_problemCode_DangerProblem_Table = cursor.getColumnIndex("dangerProblem_problemCode");
        if (index_dangerProblem_problemCode_DangerProblem_Table != -1 && !cursor.isNull(index_dangerProblem_problemCode_DangerProblem_Table)) {
            model.dangerProblem = new DangerProblem();
            model.dangerProblem.problemCode = global_typeConverterUUIDConverter.getModelValue(cursor.getString(index_dangerProblem_problemCode_DangerProblem_Table));
        } else {
            model.dangerProblem = null;
        }
    }

    @Override
    public final boolean exists(UploadFile model, DatabaseWrapper wrapper) {
        // Existence is decided by counting rows that match getPrimaryConditionClause, which
        // compares fllePath only.
        return SQLite.selectCountOf()
                .from(UploadFile.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(UploadFile model) {
        OperatorGroup clause = OperatorGroup.clause();
        // Only fllePath is compared, so two models with the same path count as the same row
        // whatever their other fields hold.
        clause.and(fllePath.eq(model.fllePath));
        return clause;
    }
}
