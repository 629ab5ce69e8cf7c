/*
 * Maps ProblemHandle objects to and from the `ProblemHandle` SQLite table through DBFlow's
 * ModelAdapter. Static Property objects name each column, and the bind methods write a model's
 * fields in the column order used by the insert, update and delete SQL; loadFromCursor reads a row
 * back. Both UUID values, the row's own handleCode and the referenced DangerProblem's problemCode,
 * pass through one UUIDConverter taken from the DatabaseHolder in the constructor. The save,
 * insert, update and delete overrides first run the base operation on the parent row, then apply
 * the same operation to the list from getHandleFiles through the HandleFile adapter.
 */
package com.zendetor.riverchief.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.converter.UUIDConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.UUID;

public final class ProblemHandle_Table extends ModelAdapter<ProblemHandle> {
  /**
   * Primary Key
   */
  public static final TypeConvertedProperty<String, UUID> handleCode = new TypeConvertedProperty<>((Class<?>)ProblemHandle.class, "handleCode", true, 
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // The converter is an instance field assigned in the constructor, so this static property
      // cannot hold it directly; it is fetched from the registered adapter instance each time it
      // is needed.
      ProblemHandle_Table adapter = (ProblemHandle_Table)FlowManager.getInstanceAdapter(modelClass);
      return adapter.global_typeConverterUUIDConverter;
    }
  });

  /**
   * The plain text columns below map one to one onto String fields of the model, with no
   * conversion.
   */
  public static final Property<String> handlerCode = new Property<String>((Class<?>)ProblemHandle.class, "handlerCode");

  public static final Property<String> handleTypeCode = new Property<String>((Class<?>)ProblemHandle.class, "handleTypeCode");

  public static final Property<String> handle_org = new Property<String>((Class<?>)ProblemHandle.class, "handle_org");

  public static final Property<String> handle_org_name = new Property<String>((Class<?>)ProblemHandle.class, "handle_org_name");

  public static final Property<String> handle_helper = new Property<String>((Class<?>)ProblemHandle.class, "handle_helper");

  public static final Property<String> handle_helper_name = new Property<String>((Class<?>)ProblemHandle.class, "handle_helper_name");

  public static final Property<String> handleSuggestion = new Property<String>((Class<?>)ProblemHandle.class, "handleSuggestion");

  public static final Property<String> handleTypeName = new Property<String>((Class<?>)ProblemHandle.class, "handleTypeName");

  /**
   * Foreign key column holding the referenced DangerProblem's problemCode; unlike handleCode it
   * carries no converter here, although the bind and load code converts it through the same
   * UUIDConverter.
   */
  public static final Property<UUID> dangerProblem_problemCode = new Property<UUID>((Class<?>)ProblemHandle.class, "dangerProblem_problemCode");

  /**
   * Order matches the column list in getCompiledStatementQuery and the parameter positions 1 to 10
   * used by the bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{handleCode,handlerCode,handleTypeCode,handle_org,handle_org_name,handle_helper,handle_helper_name,handleSuggestion,handleTypeName,dangerProblem_problemCode};

  /**
   * Shared by every bind, load and key-clause method, for both UUID columns.
   */
  private final UUIDConverter global_typeConverterUUIDConverter;

  public ProblemHandle_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast requires that the holder has a UUIDConverter registered for UUID; any other
    // converter type fails here with ClassCastException.
    global_typeConverterUUIDConverter = (UUIDConverter)holder.getTypeConverterForClass(UUID.class);
  }

  @Override
  public final Class<ProblemHandle> getModelClass() {
    return ProblemHandle.class;
  }

  @Override
  public final String getTableName() {
    return "`ProblemHandle`";
  }

  @Override
  public final ProblemHandle newInstance() {
    return new ProblemHandle();
  }

  @Override
  public final Property getProperty(String name) {
    // Bare names are quoted, so "handleCode" and "`handleCode`" both reach the same case below.
    final String columnName = QueryBuilder.quoteIfNeeded(name);
    switch (columnName) {
      case "`handleCode`": {
        return handleCode;
      }
      case "`handlerCode`": {
        return handlerCode;
      }
      case "`handleTypeCode`": {
        return handleTypeCode;
      }
      case "`handle_org`": {
        return handle_org;
      }
      case "`handle_org_name`": {
        return handle_org_name;
      }
      case "`handle_helper`": {
        return handle_helper;
      }
      case "`handle_helper_name`": {
        return handle_helper_name;
      }
      case "`handleSuggestion`": {
        return handleSuggestion;
      }
      case "`handleTypeName`": {
        return handleTypeName;
      }
      case "`dangerProblem_problemCode`": {
        return dangerProblem_problemCode;
      }
      // An unknown name throws rather than returning null, so callers cannot use this to probe for
      // a column.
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
  public final void bindToInsertValues(ContentValues values, ProblemHandle model) {
    // A null UUID stays null without calling the converter; otherwise the converter turns it into
    // the stored string.
    String refhandleCode = null;
    if (model.handleCode != null) {
      refhandleCode = global_typeConverterUUIDConverter.getDBValue(model.handleCode);
    }
    values.put("`handleCode`", refhandleCode != null ? refhandleCode : null);
    values.put("`handlerCode`", model.handlerCode != null ? model.handlerCode : null);
    values.put("`handleTypeCode`", model.handleTypeCode != null ? model.handleTypeCode : null);
    values.put("`handle_org`", model.handle_org != null ? model.handle_org : null);
    values.put("`handle_org_name`", model.handle_org_name != null ? model.handle_org_name : null);
    values.put("`handle_helper`", model.handle_helper != null ? model.handle_helper : null);
    values.put("`handle_helper_name`", model.handle_helper_name != null ? model.handle_helper_name : null);
    values.put("`handleSuggestion`", model.handleSuggestion != null ? model.handleSuggestion : null);
    values.put("`handleTypeName`", model.handleTypeName != null ? model.handleTypeName : null);
    // The foreign key is written as null both when dangerProblem is null and when it exists but
    // has no problemCode.
    if (model.dangerProblem != null) {
        String refProblemCode = null;
        if (model.dangerProblem.problemCode != null) {
          refProblemCode = global_typeConverterUUIDConverter.getDBValue(model.dangerProblem.problemCode);
        }
        values.put("`dangerProblem_problemCode`", refProblemCode);

    } else {
        values.putNull("`dangerProblem_problemCode`");
    }
  }

  /**
   * start shifts every parameter index, so with start 0 handleCode goes to position 1 and the
   * foreign key to 10; positions must keep the order of getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProblemHandle model,
      int start) {
    String refhandleCode = null;
    if (model.handleCode != null) {
      refhandleCode = global_typeConverterUUIDConverter.getDBValue(model.handleCode);
    }
    statement.bindStringOrNull(1 + start, refhandleCode);
    statement.bindStringOrNull(2 + start, model.handlerCode);
    statement.bindStringOrNull(3 + start, model.handleTypeCode);
    statement.bindStringOrNull(4 + start, model.handle_org);
    statement.bindStringOrNull(5 + start, model.handle_org_name);
    statement.bindStringOrNull(6 + start, model.handle_helper);
    statement.bindStringOrNull(7 + start, model.handle_helper_name);
    statement.bindStringOrNull(8 + start, model.handleSuggestion);
    statement.bindStringOrNull(9 + start, model.handleTypeName);
    if (model.dangerProblem != null) {
        String refProblemCode = null;
        if (model.dangerProblem.problemCode != null) {
          refProblemCode = global_typeConverterUUIDConverter.getDBValue(model.dangerProblem.problemCode);
        }
        statement.bindStringOrNull(10 + start, refProblemCode);

    } else {
        statement.bindNull(10 + start);
    }
  }

  /**
   * Positions 1 to 10 fill the SET list of getUpdateStatementQuery and position 11 fills its WHERE
   * clause, so the updated row is the one whose key equals the model's current handleCode.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProblemHandle model) {
    String refhandleCode = null;
    if (model.handleCode != null) {
      refhandleCode = global_typeConverterUUIDConverter.getDBValue(model.handleCode);
    }
    statement.bindStringOrNull(1, refhandleCode);
    statement.bindStringOrNull(2, model.handlerCode);
    statement.bindStringOrNull(3, model.handleTypeCode);
    statement.bindStringOrNull(4, model.handle_org);
    statement.bindStringOrNull(5, model.handle_org_name);
    statement.bindStringOrNull(6, model.handle_helper);
    statement.bindStringOrNull(7, model.handle_helper_name);
    statement.bindStringOrNull(8, model.handleSuggestion);
    statement.bindStringOrNull(9, model.handleTypeName);
    if (model.dangerProblem != null) {
        String refProblemCode = null;
        if (model.dangerProblem.problemCode != null) {
          refProblemCode = global_typeConverterUUIDConverter.getDBValue(model.dangerProblem.problemCode);
        }
        statement.bindStringOrNull(10, refProblemCode);

    } else {
        statement.bindNull(10);
    }
    statement.bindStringOrNull(11, refhandleCode);
  }

  /**
   * Only the converted key is bound, matching the single parameter in getDeleteStatementQuery.
   */
  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProblemHandle model) {
    String refhandleCode = null;
    if (model.handleCode != null) {
      refhandleCode = global_typeConverterUUIDConverter.getDBValue(model.handleCode);
    }
    statement.bindStringOrNull(1, refhandleCode);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ProblemHandle`(`handleCode`,`handlerCode`,`handleTypeCode`,`handle_org`,`handle_org_name`,`handle_helper`,`handle_helper_name`,`handleSuggestion`,`handleTypeName`,`dangerProblem_problemCode`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ProblemHandle` SET `handleCode`=?,`handlerCode`=?,`handleTypeCode`=?,`handle_org`=?,`handle_org_name`=?,`handle_helper`=?,`handle_helper_name`=?,`handleSuggestion`=?,`handleTypeName`=?,`dangerProblem_problemCode`=? WHERE `handleCode`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ProblemHandle` WHERE `handleCode`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The DangerProblem table name is resolved through FlowManager at call time. ON DELETE CASCADE
    // lets SQLite remove handles whose DangerProblem row is deleted, which it does only while
    // foreign key enforcement is on.
    return "CREATE TABLE IF NOT EXISTS `ProblemHandle`(`handleCode` TEXT, `handlerCode` TEXT, `handleTypeCode` TEXT, `handle_org` TEXT, `handle_org_name` TEXT, `handle_helper` TEXT, `handle_helper_name` TEXT, `handleSuggestion` TEXT, `handleTypeName` TEXT, `dangerProblem_problemCode` TEXT, PRIMARY KEY(`handleCode`), FOREIGN KEY(`dangerProblem_problemCode`) REFERENCES "  + FlowManager.getTableName(DangerProblem.class)  + "(`problemCode`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ProblemHandle model) {
    // getColumnIndex returns -1 when the cursor lacks the column, as with a partial projection;
    // that case and a SQL NULL both take the else branch.
    int index_handleCode = cursor.getColumnIndex("handleCode");
    if(index_handleCode != -1 && !cursor.isNull(index_handleCode)) {
      model.handleCode = global_typeConverterUUIDConverter.getModelValue(cursor.getString(index_handleCode));
    } else {
      // A missing or null key still goes through the converter, so the field receives whatever it
      // returns for null.
      model.handleCode = global_typeConverterUUIDConverter.getModelValue((String) null);
    }
    int index_handlerCode = cursor.getColumnIndex("handlerCode");
    if(index_handlerCode != -1 && !cursor.isNull(index_handlerCode)) {
      model.handlerCode = cursor.getString(index_handlerCode);
    } else {
      model.handlerCode = null;
    }
    int index_handleTypeCode = cursor.getColumnIndex("handleTypeCode");
    if(index_handleTypeCode != -1 && !cursor.isNull(index_handleTypeCode)) {
      model.handleTypeCode = cursor.getString(index_handleTypeCode);
    } else {
      model.handleTypeCode = null;
    }
    int index_handle_org = cursor.getColumnIndex("handle_org");
    if(index_handle_org != -1 && !cursor.isNull(index_handle_org)) {
      model.handle_org = cursor.getString(index_handle_org);
    } else {
      model.handle_org = null;
    }
    int index_handle_org_name = cursor.getColumnIndex("handle_org_name");
    if(index_handle_org_name != -1 && !cursor.isNull(index_handle_org_name)) {
      model.handle_org_name = cursor.getString(index_handle_org_name);
    } else {
      model.handle_org_name = null;
    }
    int index_handle_helper = cursor.getColumnIndex("handle_helper");
    if(index_handle_helper != -1 && !cursor.isNull(index_handle_helper)) {
      model.handle_helper = cursor.getString(index_handle_helper);
    } else {
      model.handle_helper = null;
    }
    int index_handle_helper_name = cursor.getColumnIndex("handle_helper_name");
    if(index_handle_helper_name != -1 && !cursor.isNull(index_handle_helper_name)) {
      model.handle_helper_name = cursor.getString(index_handle_helper_name);
    } else {
      model.handle_helper_name = null;
    }
    int index_handleSuggestion = cursor.getColumnIndex("handleSuggestion");
    if(index_handleSuggestion != -1 && !cursor.isNull(index_handleSuggestion)) {
      model.handleSuggestion = cursor.getString(index_handleSuggestion);
    } else {
      model.handleSuggestion = null;
    }
    int index_handleTypeName = cursor.getColumnIndex("handleTypeName");
    if(index_handleTypeName != -1 && !cursor.isNull(index_handleTypeName)) {
      model.handleTypeName = cursor.getString(index_handleTypeName);
    } else {
      model.handleTypeName = null;
    }
    int index_dangerProblem_problemCode = cursor.getColumnIndex("dangerProblem_problemCode");
    if(index_dangerProblem_problemCode != -1 && !cursor.isNull(index_dangerProblem_problemCode)) {
      // Only a stub DangerProblem is built, holding just problemCode; none of its other fields are
      // read from this row.
      model.dangerProblem = new DangerProblem();
      model.dangerProblem.problemCode = global_typeConverterUUIDConverter.getModelValue(cursor.getString(index_dangerProblem_problemCode));
    } else {
      model.dangerProblem = null;
    }
    // Called after all columns are set, so it sees the loaded handleCode; its return value is
    // discarded.
    model.getHandleFiles();
  }

  @Override
  public final boolean exists(ProblemHandle model, DatabaseWrapper wrapper) {
    // The row counts as existing when the primary-key clause below matches data in the table.
    return SQLite.selectCountOf()
    .from(ProblemHandle.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ProblemHandle model) {
    OperatorGroup clause = OperatorGroup.clause();
    String refhandleCode = null;
    if (model.handleCode != null) {
      refhandleCode = global_typeConverterUUIDConverter.getDBValue(model.handleCode);
    }
    // invertProperty gives the String-typed column so the already converted key string is compared
    // directly.
    clause.and(handleCode.invertProperty().eq(refhandleCode));
    return clause;
  }

  @Override
  public final boolean delete(ProblemHandle model) {
    // The parent row is deleted first, then the HandleFile list through its own adapter;
    // getHandleFiles is called twice, once to test for null and once to obtain the list.
    boolean successful = super.delete(model);
    if(model.getHandleFiles() != null) {
      ModelAdapter<HandleFile> adapter = FlowManager.getModelAdapter(HandleFile.class);
      adapter.deleteAll(model.getHandleFiles());
    }
    // Cleared even when the list was null, so after a delete the model holds no child list.
    model.handleFiles = null;
    return successful;
  }

  @Override
  public final boolean delete(ProblemHandle model, DatabaseWrapper wrapper) {
    boolean successful = super.delete(model, wrapper);
    if(model.getHandleFiles() != null) {
      ModelAdapter<HandleFile> adapter = FlowManager.getModelAdapter(HandleFile.class);
      adapter.deleteAll(model.getHandleFiles(), wrapper);
    }
    model.handleFiles = null;
    return successful;
  }

  @Override
  public final boolean save(ProblemHandle model) {
    // The parent row is saved before its HandleFile list; the returned flag reflects only the
    // parent save.
    boolean successful = super.save(model);
    if(model.getHandleFiles() != null) {
      ModelAdapter<HandleFile> adapter = FlowManager.getModelAdapter(HandleFile.class);
      adapter.saveAll(model.getHandleFiles());
    }
    return successful;
  }

  @Override
  public final long insert(ProblemHandle model) {
    // The returned row id is that of the parent insert; the children's insert results are not
    // reflected in it.
    long rowId = super.insert(model);
    if(model.getHandleFiles() != null) {
      ModelAdapter<HandleFile> adapter = FlowManager.getModelAdapter(HandleFile.class);
      adapter.insertAll(model.getHandleFiles());
    }
    return rowId;
  }

  @Override
  public final boolean update(ProblemHandle model) {
    // Children are updated only when getHandleFiles returns a non-null list; the flag covers only
    // the parent update.
    boolean successful = super.update(model);
    if(model.getHandleFiles() != null) {
      ModelAdapter<HandleFile> adapter = FlowManager.getModelAdapter(HandleFile.class);
      adapter.updateAll(model.getHandleFiles());
    }
    return successful;
  }

  @Override
  public final boolean save(ProblemHandle model, DatabaseWrapper wrapper) {
    // The wrapper variants below hand the same DatabaseWrapper to the child operation, so parent
    // and children are written through one database handle.
    boolean successful = super.save(model, wrapper);
    if(model.getHandleFiles() != null) {
      ModelAdapter<HandleFile> adapter = FlowManager.getModelAdapter(HandleFile.class);
      adapter.saveAll(model.getHandleFiles(), wrapper);
    }
    return successful;
  }

  @Override
  public final long insert(ProblemHandle model, DatabaseWrapper wrapper) {
    // Same as insert(model), but both rows go through the given wrapper.
    long rowId = super.insert(model, wrapper);
    if(model.getHandleFiles() != null) {
      ModelAdapter<HandleFile> adapter = FlowManager.getModelAdapter(HandleFile.class);
      adapter.insertAll(model.getHandleFiles(), wrapper);
    }
    return rowId;
  }

  @Override
  public final boolean update(ProblemHandle model, DatabaseWrapper wrapper) {
    // Same as update(model), with the child update also run on the supplied wrapper.
    boolean successful = super.update(model, wrapper);
    if(model.getHandleFiles() != null) {
      ModelAdapter<HandleFile> adapter = FlowManager.getModelAdapter(HandleFile.class);
      adapter.updateAll(model.getHandleFiles(), wrapper);
    }
    return successful;
  }
}
