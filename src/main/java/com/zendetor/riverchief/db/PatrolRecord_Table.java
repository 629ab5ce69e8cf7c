/*
 * Maps PatrolRecord objects to and from the SQLite table `PatrolRecord` through DBFlow's
 * ModelAdapter contract. Static Property objects name each column for query building. The bind
 * methods copy model fields into ContentValues or statement parameters in one fixed column order
 * that must match the SQL strings below, and loadFromCursor reads a row back. The UUID record code
 * always passes through one UUIDConverter, taken from the database holder in the constructor.
 * Save, insert, update and delete first act on the record's own row, then repeat the same action
 * on its danger problem, trail and warn point lists.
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

public final class PatrolRecord_Table extends ModelAdapter<PatrolRecord> {
  /**
   * Primary key column: the model holds a UUID and the table stores a String. The converter is
   * found through the adapter registered for the model class, so this static field can be built
   * before any adapter instance exists.
   */
  public static final TypeConvertedProperty<String, UUID> recordCode = new TypeConvertedProperty<String, UUID>(PatrolRecord.class,
      "recordCode", true,
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      // The cast holds only when modelClass is PatrolRecord; the adapter for any other class fails
      // with ClassCastException.
      PatrolRecord_Table adapter = (PatrolRecord_Table)FlowManager.getInstanceAdapter(modelClass);
      return adapter.global_typeConverterUUIDConverter;
    }
  });

  public static final Property<String> creatorId = new Property<String>(PatrolRecord.class, "creatorId");

  public static final Property<String> startTime = new Property<String>(PatrolRecord.class, "startTime");

  public static final Property<String> endTime = new Property<String>(PatrolRecord.class, "endTime");

  public static final Property<String> patrolTime = new Property<String>(PatrolRecord.class, "patrolTime");

  public static final Property<Integer> patrolTimeSeconds = new Property<Integer>(PatrolRecord.class, "patrolTimeSeconds");

  public static final Property<Double> patrolLength = new Property<Double>(PatrolRecord.class, "patrolLength");

  public static final Property<String> patrolerNumber = new Property<String>(PatrolRecord.class, "patrolerNumber");

  /**
   * Stored in an INTEGER column as 1 for true and 0 for false.
   */
  public static final Property<Boolean> isConfirm = new Property<Boolean>(PatrolRecord.class, "isConfirm");

  /**
   * Holds only the id of the linked RiverInfo; it is the foreign-key column in getCreationQuery.
   */
  public static final Property<String> riverInfo_River_ID = new Property<String>(PatrolRecord.class, "riverInfo_River_ID");

  /**
   * The order here is the same order as the INSERT column list and the bind indexes 1 to 10.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {recordCode,creatorId,startTime,endTime,patrolTime,patrolTimeSeconds,patrolLength,patrolerNumber,isConfirm,riverInfo_River_ID};

  /**
   * Shared by every bind, load and primary-key method; it is set once in the constructor and never
   * replaced.
   */
  private final UUIDConverter global_typeConverterUUIDConverter;

  public PatrolRecord_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Assumes the holder registered a UUIDConverter for UUID; any other converter type makes this
    // cast throw.
    global_typeConverterUUIDConverter = (UUIDConverter)holder.getTypeConverterForClass(UUID.class);
  }

  @Override
  public final Class<PatrolRecord> getModelClass() {
    return PatrolRecord.class;
  }

  @Override
  public final String getTableName() {
    return "`PatrolRecord`";
  }

  @Override
  public final PatrolRecord newInstance() {
    return new PatrolRecord();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Bare names gain backticks here, so both "recordCode" and "`recordCode`" reach the same case
    // below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`recordCode`": {
        return recordCode;
      }
      case "`creatorId`": {
        return creatorId;
      }
      case "`startTime`": {
        return startTime;
      }
      case "`endTime`": {
        return endTime;
      }
      case "`patrolTime`": {
        return patrolTime;
      }
      case "`patrolTimeSeconds`": {
        return patrolTimeSeconds;
      }
      case "`patrolLength`": {
        return patrolLength;
      }
      case "`patrolerNumber`": {
        return patrolerNumber;
      }
      case "`isConfirm`": {
        return isConfirm;
      }
      case "`riverInfo_River_ID`": {
        return riverInfo_River_ID;
      }
      default: {
        // An unknown column throws instead of returning null, so a name from another table fails
        // at once.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Each column receives the field value or null when the field is null. For example, a model with
   * riverInfo null gets an explicit NULL for riverInfo_River_ID instead of a missing key.
   */
  @Override
  public final void bindToInsertValues(ContentValues values, PatrolRecord model) {
    String refrecordCode = null;
    if (model.recordCode != null) {
      // Only a non-null UUID is converted; a null code is stored as NULL.
      refrecordCode = global_typeConverterUUIDConverter.getDBValue(model.recordCode);
    }
    String refcreatorId = null;
    if (model.creatorId != null) {
      refcreatorId = model.creatorId;
    }
    String refstartTime = null;
    if (model.startTime != null) {
      refstartTime = model.startTime;
    }
    String refendTime = null;
    if (model.endTime != null) {
      refendTime = model.endTime;
    }
    String refpatrolTime = null;
    if (model.patrolTime != null) {
      refpatrolTime = model.patrolTime;
    }
    String refpatrolerNumber = null;
    if (model.patrolerNumber != null) {
      refpatrolerNumber = model.patrolerNumber;
    }
    values.put("`recordCode`", refrecordCode != null ? refrecordCode : null);
    values.put("`creatorId`", refcreatorId != null ? refcreatorId : null);
    values.put("`startTime`", refstartTime != null ? refstartTime : null);
    values.put("`endTime`", refendTime != null ? refendTime : null);
    values.put("`patrolTime`", refpatrolTime != null ? refpatrolTime : null);
    values.put("`patrolTimeSeconds`", model.patrolTimeSeconds);
    values.put("`patrolLength`", model.patrolLength);
    values.put("`patrolerNumber`", refpatrolerNumber != null ? refpatrolerNumber : null);
    // Booleans become 1 or 0 to fit the INTEGER column.
    values.put("`isConfirm`", model.isConfirm ? 1 : 0);
    if (model.riverInfo != null) {
      values.put("`riverInfo_River_ID`", model.riverInfo.River_ID);
    } else {
      values.putNull("`riverInfo_River_ID`");
    }
  }

  /**
   * The start offset shifts every index, so the statement may hold other parameters first. With
   * start 0, recordCode binds at 1 and the river id at 10. The order must match
   * getCompiledStatementQuery.
   */
  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PatrolRecord model, int start) {
    String refrecordCode = null;
    if (model.recordCode != null) {
      refrecordCode = global_typeConverterUUIDConverter.getDBValue(model.recordCode);
    }
    statement.bindStringOrNull(1 + start, refrecordCode);
    statement.bindStringOrNull(2 + start, model.creatorId);
    statement.bindStringOrNull(3 + start, model.startTime);
    statement.bindStringOrNull(4 + start, model.endTime);
    statement.bindStringOrNull(5 + start, model.patrolTime);
    statement.bindLong(6 + start, model.patrolTimeSeconds);
    statement.bindDouble(7 + start, model.patrolLength);
    statement.bindStringOrNull(8 + start, model.patrolerNumber);
    statement.bindLong(9 + start, model.isConfirm ? 1 : 0);
    if (model.riverInfo != null) {
      statement.bindStringOrNull(10 + start, model.riverInfo.River_ID);
    } else {
      statement.bindNull(10 + start);
    }
  }

  /**
   * Binds 11 parameters: the ten SET values in column order, then recordCode again for the WHERE
   * clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PatrolRecord model) {
    String refrecordCode = null;
    if (model.recordCode != null) {
      refrecordCode = global_typeConverterUUIDConverter.getDBValue(model.recordCode);
    }
    statement.bindStringOrNull(1, refrecordCode);
    statement.bindStringOrNull(2, model.creatorId);
    statement.bindStringOrNull(3, model.startTime);
    statement.bindStringOrNull(4, model.endTime);
    statement.bindStringOrNull(5, model.patrolTime);
    statement.bindLong(6, model.patrolTimeSeconds);
    statement.bindDouble(7, model.patrolLength);
    statement.bindStringOrNull(8, model.patrolerNumber);
    statement.bindLong(9, model.isConfirm ? 1 : 0);
    if (model.riverInfo != null) {
      statement.bindStringOrNull(10, model.riverInfo.River_ID);
    } else {
      statement.bindNull(10);
    }
    // The WHERE value is the model's current code, so the update reaches only the row whose key
    // equals it. A model whose recordCode was changed matches no row under its old key.
    statement.bindStringOrNull(11, refrecordCode);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PatrolRecord model) {
    String refrecordCode = null;
    if (model.recordCode != null) {
      refrecordCode = global_typeConverterUUIDConverter.getDBValue(model.recordCode);
    }
    // Only the key is bound. A null recordCode binds NULL, and in SQL `recordCode`=NULL matches no
    // row, so nothing is deleted.
    statement.bindStringOrNull(1, refrecordCode);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PatrolRecord`(`recordCode`,`creatorId`,`startTime`,`endTime`,`patrolTime`,`patrolTimeSeconds`,`patrolLength`,`patrolerNumber`,`isConfirm`,`riverInfo_River_ID`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PatrolRecord` SET `recordCode`=?,`creatorId`=?,`startTime`=?,`endTime`=?,`patrolTime`=?,`patrolTimeSeconds`=?,`patrolLength`=?,`patrolerNumber`=?,`isConfirm`=?,`riverInfo_River_ID`=? WHERE `recordCode`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PatrolRecord` WHERE `recordCode`=?";
  }

  @Override
  public final String getCreationQuery() {
    // recordCode is the primary key. riverInfo_River_ID references RiverInfo's `River_ID` with ON
    // DELETE CASCADE, so removing a river row removes its patrol records when SQLite foreign keys
    // are enabled. The RiverInfo table name is looked up at run time.
    return "CREATE TABLE IF NOT EXISTS `PatrolRecord`(`recordCode` TEXT, `creatorId` TEXT, `startTime` TEXT, `endTime` TEXT, `patrolTime` TEXT, `patrolTimeSeconds` INTEGER, `patrolLength` REAL, `patrolerNumber` TEXT, `isConfirm` INTEGER, `riverInfo_River_ID` TEXT, PRIMARY KEY(`recordCode`), FOREIGN KEY(`riverInfo_River_ID`) REFERENCES " + FlowManager.getTableName(RiverInfo.class) + "(`River_ID`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PatrolRecord model) {
    // getColumnIndex returns -1 when the cursor lacks the column; in that case, and when the value
    // is NULL, the converter is handed null.
    int index_recordCode = cursor.getColumnIndex("recordCode");
    if(index_recordCode != -1 && !cursor.isNull(index_recordCode)) {
      model.recordCode = global_typeConverterUUIDConverter.getModelValue(cursor.getString(index_recordCode));
    } else  {
      model.recordCode = global_typeConverterUUIDConverter.getModelValue(null);
    }
    // These reads fall back to a default when the column is missing or NULL.
    model.creatorId = cursor.getStringOrDefault("creatorId");
    model.startTime = cursor.getStringOrDefault("startTime");
    model.endTime = cursor.getStringOrDefault("endTime");
    model.patrolTime = cursor.getStringOrDefault("patrolTime");
    model.patrolTimeSeconds = cursor.getIntOrDefault("patrolTimeSeconds");
    // A missing or NULL length reads as 0.0.
    model.patrolLength = cursor.getDoubleOrDefault("patrolLength", 0.0);
    model.patrolerNumber = cursor.getStringOrDefault("patrolerNumber");
    int index_isConfirm = cursor.getColumnIndex("isConfirm");
    if(index_isConfirm != -1 && !cursor.isNull(index_isConfirm)) {
      model.isConfirm = cursor.getBoolean(index_isConfirm);
    } else  {
      // A missing or NULL flag reads as false.
      model.isConfirm = false;
    }
    // A new RiverInfo is made holding only its id; none of its other fields are read from its own
    // table here.
    int index_riverInfo_River_ID_RiverInfo_Table = cursor.getColumnIndex("riverInfo_River_ID");
    if(index_riverInfo_River_ID_RiverInfo_Table != -1 && !cursor.isNull(index_riverInfo_River_ID_RiverInfo_Table)) {
      model.riverInfo = new RiverInfo();
      model.riverInfo.River_ID = cursor.getString(index_riverInfo_River_ID_RiverInfo_Table);
    } else  {
      model.riverInfo = null;
    }
    // The three list getters are called for their effect on the model; their return values are
    // discarded.
    model.getDangerProblems();
    model.getTrails();
    model.getWarnPoints();
  }

  @Override
  public final boolean exists(PatrolRecord model, DatabaseWrapper wrapper) {
    // Builds a count query limited by the model's primary-key clause and runs it on the given
    // wrapper.
    return SQLite.selectCountOf()
    .from(PatrolRecord.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PatrolRecord model) {
    OperatorGroup clause = OperatorGroup.clause();
    String refrecordCode = null;
    if (model.recordCode != null) {
      refrecordCode = global_typeConverterUUIDConverter.getDBValue(model.recordCode);
    }
    // invertProperty compares against the already converted String, so the clause matches the
    // stored TEXT value. A null code yields an equality with null.
    clause.and(recordCode.invertProperty().eq(refrecordCode));
    return clause;
  }

  @Override
  public final boolean delete(PatrolRecord model) {
    // The record row is deleted first. Then each non-null child list is deleted, and each list
    // field is set to null. The result reflects only the record row; the outcome of the child
    // deletes is not reported. Each getter is called twice per list.
    boolean successful = super.delete(model);
    if (model.getDangerProblems() != null) {
      ModelAdapter<DangerProblem> adapter = FlowManager.getModelAdapter(DangerProblem.class);
      adapter.deleteAll(model.getDangerProblems());
    }
    model.dangerProblems = null;
    if (model.getTrails() != null) {
      ModelAdapter<PatrolTrail> adapter = FlowManager.getModelAdapter(PatrolTrail.class);
      adapter.deleteAll(model.getTrails());
    }
    model.trails = null;
    if (model.getWarnPoints() != null) {
      ModelAdapter<WarnPoint> adapter = FlowManager.getModelAdapter(WarnPoint.class);
      adapter.deleteAll(model.getWarnPoints());
    }
    model.warnPoints = null;
    return successful;
  }

  @Override
  public final boolean delete(PatrolRecord model, DatabaseWrapper wrapper) {
    // Same steps as delete(model), but the wrapper is passed to the child deletes so they run on
    // the same database connection.
    boolean successful = super.delete(model, wrapper);
    if (model.getDangerProblems() != null) {
      ModelAdapter<DangerProblem> adapter = FlowManager.getModelAdapter(DangerProblem.class);
      adapter.deleteAll(model.getDangerProblems(), wrapper);
    }
    model.dangerProblems = null;
    if (model.getTrails() != null) {
      ModelAdapter<PatrolTrail> adapter = FlowManager.getModelAdapter(PatrolTrail.class);
      adapter.deleteAll(model.getTrails(), wrapper);
    }
    model.trails = null;
    if (model.getWarnPoints() != null) {
      ModelAdapter<WarnPoint> adapter = FlowManager.getModelAdapter(WarnPoint.class);
      adapter.deleteAll(model.getWarnPoints(), wrapper);
    }
    model.warnPoints = null;
    return successful;
  }

  @Override
  public final boolean save(PatrolRecord model) {
    // The record row is saved first, then each non-null child list. The boolean reports only the
    // record row.
    boolean successful = super.save(model);
    if (model.getDangerProblems() != null) {
      ModelAdapter<DangerProblem> adapter = FlowManager.getModelAdapter(DangerProblem.class);
      adapter.saveAll(model.getDangerProblems());
    }
    if (model.getTrails() != null) {
      ModelAdapter<PatrolTrail> adapter = FlowManager.getModelAdapter(PatrolTrail.class);
      adapter.saveAll(model.getTrails());
    }
    if (model.getWarnPoints() != null) {
      ModelAdapter<WarnPoint> adapter = FlowManager.getModelAdapter(WarnPoint.class);
      adapter.saveAll(model.getWarnPoints());
    }
    return successful;
  }

  @Override
  public final long insert(PatrolRecord model) {
    // Returns the row id of the record row alone; the results of the child inserts are ignored.
    long rowId = super.insert(model);
    if (model.getDangerProblems() != null) {
      ModelAdapter<DangerProblem> adapter = FlowManager.getModelAdapter(DangerProblem.class);
      adapter.insertAll(model.getDangerProblems());
    }
    if (model.getTrails() != null) {
      ModelAdapter<PatrolTrail> adapter = FlowManager.getModelAdapter(PatrolTrail.class);
      adapter.insertAll(model.getTrails());
    }
    if (model.getWarnPoints() != null) {
      ModelAdapter<WarnPoint> adapter = FlowManager.getModelAdapter(WarnPoint.class);
      adapter.insertAll(model.getWarnPoints());
    }
    return rowId;
  }

  @Override
  public final boolean update(PatrolRecord model) {
    // The record row is updated first, then each non-null child list in turn. A list that is null
    // is skipped, not cleared.
    boolean successful = super.update(model);
    if (model.getDangerProblems() != null) {
      ModelAdapter<DangerProblem> adapter = FlowManager.getModelAdapter(DangerProblem.class);
      adapter.updateAll(model.getDangerProblems());
    }
    if (model.getTrails() != null) {
      ModelAdapter<PatrolTrail> adapter = FlowManager.getModelAdapter(PatrolTrail.class);
      adapter.updateAll(model.getTrails());
    }
    if (model.getWarnPoints() != null) {
      ModelAdapter<WarnPoint> adapter = FlowManager.getModelAdapter(WarnPoint.class);
      adapter.updateAll(model.getWarnPoints());
    }
    return successful;
  }

  @Override
  public final boolean save(PatrolRecord model, DatabaseWrapper wrapper) {
    // Wrapper variant of save; all child saves use the same wrapper.
    boolean successful = super.save(model, wrapper);
    if (model.getDangerProblems() != null) {
      ModelAdapter<DangerProblem> adapter = FlowManager.getModelAdapter(DangerProblem.class);
      adapter.saveAll(model.getDangerProblems(), wrapper);
    }
    if (model.getTrails() != null) {
      ModelAdapter<PatrolTrail> adapter = FlowManager.getModelAdapter(PatrolTrail.class);
      adapter.saveAll(model.getTrails(), wrapper);
    }
    if (model.getWarnPoints() != null) {
      ModelAdapter<WarnPoint> adapter = FlowManager.getModelAdapter(WarnPoint.class);
      adapter.saveAll(model.getWarnPoints(), wrapper);
    }
    return successful;
  }

  @Override
  public final long insert(PatrolRecord model, DatabaseWrapper wrapper) {
    // Wrapper variant of insert; the returned row id still comes only from the record row.
    long rowId = super.insert(model, wrapper);
    if (model.getDangerProblems() != null) {
      ModelAdapter<DangerProblem> adapter = FlowManager.getModelAdapter(DangerProblem.class);
      adapter.insertAll(model.getDangerProblems(), wrapper);
    }
    if (model.getTrails() != null) {
      ModelAdapter<PatrolTrail> adapter = FlowManager.getModelAdapter(PatrolTrail.class);
      adapter.insertAll(model.getTrails(), wrapper);
    }
    if (model.getWarnPoints() != null) {
      ModelAdapter<WarnPoint> adapter = FlowManager.getModelAdapter(WarnPoint.class);
      adapter.insertAll(model.getWarnPoints(), wrapper);
    }
    return rowId;
  }

  @Override
  public final boolean update(PatrolRecord model, DatabaseWrapper wrapper) {
    // Wrapper variant of update; all child updates use the same wrapper.
    boolean successful = super.update(model, wrapper);
    if (model.getDangerProblems() != null) {
      ModelAdapter<DangerProblem> adapter = FlowManager.getModelAdapter(DangerProblem.class);
      adapter.updateAll(model.getDangerProblems(), wrapper);
    }
    if (model.getTrails() != null) {
      ModelAdapter<PatrolTrail> adapter = FlowManager.getModelAdapter(PatrolTrail.class);
      adapter.updateAll(model.getTrails(), wrapper);
    }
    if (model.getWarnPoints() != null) {
      ModelAdapter<WarnPoint> adapter = FlowManager.getModelAdapter(WarnPoint.class);
      adapter.updateAll(model.getWarnPoints(), wrapper);
    }
    return successful;
  }
}
