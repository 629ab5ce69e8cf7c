/*
 * Converts DangerProblem objects to and from rows of the DangerProblem table. The static Property
 * fields name each column for typed queries. The bind methods fill statement placeholders in the
 * same twelve-column order as ALL_COLUMN_PROPERTIES and the SQL strings below, and loadFromCursor
 * does the reverse. UUID keys are stored as text through one converter taken from the database
 * holder at construction. The save, insert, update and delete overrides first act on the problem
 * row, then repeat the action on the UploadFile rows that getUploadFiles returns.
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

public final class DangerProblem_Table extends ModelAdapter<DangerProblem> {
  /**
   * A static field cannot hold the adapter's converter. This getter therefore fetches the
   * registered DangerProblem_Table instance whenever the property needs a converter, and reads
   * that instance's field.
   */
  public static final TypeConvertedProperty<String, UUID> problemCode = new TypeConvertedProperty<String, UUID>(DangerProblem.class, "problemCode", true, 
      new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      DangerProblem_Table adapter = (DangerProblem_Table)
          FlowManager.getInstanceAdapter(modelClass);
      return adapter.global_typeConverterUUIDConverter;
    }
  });

  public static final Property<String> reporterCode = new Property<String>(DangerProblem.class, "reporterCode");

  public static final Property<String> reporterName = new Property<String>(DangerProblem.class, "reporterName");

  public static final Property<String> reporterType = new Property<String>(DangerProblem.class, "reporterType");

  public static final Property<String> problemItemsCode = new Property<String>(DangerProblem.class, "problemItemsCode");

  public static final Property<String> problemDescription = new Property<String>(DangerProblem.class, "problemDescription");

  public static final Property<String> problemTime = new Property<String>(DangerProblem.class, "problemTime");

  public static final Property<String> longitude = new Property<String>(DangerProblem.class, "longitude");

  public static final Property<String> latitude = new Property<String>(DangerProblem.class, "latitude");

  public static final Property<String> Position = new Property<String>(DangerProblem.class, "Position");

  public static final Property<String> itemCode = new Property<String>(DangerProblem.class, "itemCode");

  /**
   * Foreign key column. The bind methods write the linked record's UUID here as text through the
   * same UUID converter.
   */
  public static final Property<UUID> patrolRecord_recordCode = new Property<UUID>(DangerProblem.class, "patrolRecord_recordCode");

  /**
   * Order matters: position n in this array matches placeholder n in the insert query and in the
   * bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{problemCode,reporterCode,reporterName,reporterType,problemItemsCode,problemDescription,problemTime,longitude,latitude,Position,itemCode,patrolRecord_recordCode};

  /**
   * One instance converts both this table's key and the linked PatrolRecord key.
   */
  private final UUIDConverter global_typeConverterUUIDConverter;

  public DangerProblem_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast assumes the holder registered a UUIDConverter for UUID. Any other converter type
    // would fail here with a ClassCastException.
    global_typeConverterUUIDConverter = (UUIDConverter) holder.getTypeConverterForClass(UUID.class);
  }

  @Override
  public final Class<DangerProblem> getModelClass() {
    return DangerProblem.class;
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, the same quoting used in every query string below.
    return "`DangerProblem`";
  }

  @Override
  public final DangerProblem newInstance() {
    return new DangerProblem();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets a caller pass either problemCode or `problemCode` and reach the same
    // case.
    final String quoted = QueryBuilder.quoteIfNeeded(columnName);
    switch (quoted) {
      case "`problemCode`": {
        return problemCode;
      }
      case "`reporterCode`": {
        return reporterCode;
      }
      case "`reporterName`": {
        return reporterName;
      }
      case "`reporterType`": {
        return reporterType;
      }
      case "`problemItemsCode`": {
        return problemItemsCode;
      }
      case "`problemDescription`": {
        return problemDescription;
      }
      case "`problemTime`": {
        return problemTime;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`Position`": {
        return Position;
      }
      case "`itemCode`": {
        return itemCode;
      }
      case "`patrolRecord_recordCode`": {
        return patrolRecord_recordCode;
      }
      default:
        // Names match case-sensitively, so position, rather than Position, ends up here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DangerProblem model) {
    // A null key stays null and never reaches the converter.
    String refproblemCode = null;
    if (model.problemCode != null) {
      refproblemCode = global_typeConverterUUIDConverter.getDBValue(model.problemCode);
    }
    values.put("`problemCode`", refproblemCode != null ? refproblemCode : null);
    values.put("`reporterCode`", model.reporterCode != null ? model.reporterCode : null);
    values.put("`reporterName`", model.reporterName != null ? model.reporterName : null);
    values.put("`reporterType`", model.reporterType != null ? model.reporterType : null);
    values.put("`problemItemsCode`", model.problemItemsCode != null ? model.problemItemsCode : null);
    values.put("`problemDescription`", model.problemDescription != null ? model.problemDescription : null);
    values.put("`problemTime`", model.problemTime != null ? model.problemTime : null);
    values.put("`longitude`", model.longitude != null ? model.longitude : null);
    values.put("`latitude`", model.latitude != null ? model.latitude : null);
    values.put("`Position`", model.Position != null ? model.Position : null);
    values.put("`itemCode`", model.itemCode != null ? model.itemCode : null);
    // Only the linked record's key is written. An absent record and a record without a recordCode
    // both leave the column null.
    if (model.patrolRecord != null) {
      String refrecordCode = null;
      if (model.patrolRecord.recordCode != null) {
        refrecordCode = global_typeConverterUUIDConverter.getDBValue(model.patrolRecord.recordCode);
      }
      values.put("`patrolRecord_recordCode`", refrecordCode);
    } else {
      values.putNull("`patrolRecord_recordCode`");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DangerProblem model,
      int start) {
    String refproblemCode = null;
    if (model.problemCode != null) {
      refproblemCode = global_typeConverterUUIDConverter.getDBValue(model.problemCode);
    }
    // start shifts every placeholder. With start 0 the twelve values fill positions 1 to 12,
    // matching the column list in getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, refproblemCode);
    statement.bindStringOrNull(2 + start, model.reporterCode);
    statement.bindStringOrNull(3 + start, model.reporterName);
    statement.bindStringOrNull(4 + start, model.reporterType);
    statement.bindStringOrNull(5 + start, model.problemItemsCode);
    statement.bindStringOrNull(6 + start, model.problemDescription);
    statement.bindStringOrNull(7 + start, model.problemTime);
    statement.bindStringOrNull(8 + start, model.longitude);
    statement.bindStringOrNull(9 + start, model.latitude);
    statement.bindStringOrNull(10 + start, model.Position);
    statement.bindStringOrNull(11 + start, model.itemCode);
    if (model.patrolRecord != null) {
      String refrecordCode = null;
      if (model.patrolRecord.recordCode != null) {
        refrecordCode = global_typeConverterUUIDConverter.getDBValue(model.patrolRecord.recordCode);
      }
      statement.bindStringOrNull(12 + start, refrecordCode);
    } else {
      statement.bindNull(12 + start);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DangerProblem model) {
    String refproblemCode = null;
    if (model.problemCode != null) {
      refproblemCode = global_typeConverterUUIDConverter.getDBValue(model.problemCode);
    }
    statement.bindStringOrNull(1, refproblemCode);
    statement.bindStringOrNull(2, model.reporterCode);
    statement.bindStringOrNull(3, model.reporterName);
    statement.bindStringOrNull(4, model.reporterType);
    statement.bindStringOrNull(5, model.problemItemsCode);
    statement.bindStringOrNull(6, model.problemDescription);
    statement.bindStringOrNull(7, model.problemTime);
    statement.bindStringOrNull(8, model.longitude);
    statement.bindStringOrNull(9, model.latitude);
    statement.bindStringOrNull(10, model.Position);
    statement.bindStringOrNull(11, model.itemCode);
    if (model.patrolRecord != null) {
      String refrecordCode = null;
      if (model.patrolRecord.recordCode != null) {
        refrecordCode = global_typeConverterUUIDConverter.getDBValue(model.patrolRecord.recordCode);
      }
      statement.bindStringOrNull(12, refrecordCode);
    } else {
      statement.bindNull(12);
    }
    // Placeholder 13 is the WHERE key, taken from the same field as the SET value. After
    // problemCode is changed on an object, update looks for a row under the new key and leaves the
    // old row untouched.
    statement.bindStringOrNull(13, refproblemCode);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DangerProblem model) {
    String refproblemCode = null;
    if (model.problemCode != null) {
      refproblemCode = global_typeConverterUUIDConverter.getDBValue(model.problemCode);
    }
    // The delete matches by key only. A null problemCode binds NULL, and `problemCode`=NULL
    // matches no row in SQL.
    statement.bindStringOrNull(1, refproblemCode);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Twelve placeholders in ALL_COLUMN_PROPERTIES order, filled by bindToInsertStatement.
    return "INSERT INTO `DangerProblem`(`problemCode`,`reporterCode`,`reporterName`,`reporterType`,`problemItemsCode`,`problemDescription`,`problemTime`,`longitude`,`latitude`,`Position`,`itemCode`,`patrolRecord_recordCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DangerProblem` SET `problemCode`=?,`reporterCode`=?,`reporterName`=?,`reporterType`=?,`problemItemsCode`=?,`problemDescription`=?,`problemTime`=?,`longitude`=?,`latitude`=?,`Position`=?,`itemCode`=?,`patrolRecord_recordCode`=? WHERE `problemCode`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DangerProblem` WHERE `problemCode`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The referenced table name is asked of FlowManager at call time. IF NOT EXISTS makes a call
    // on an existing table do nothing, so edits to this text reach older installs only through a
    // migration.
    return "CREATE TABLE IF NOT EXISTS `DangerProblem`(`problemCode` TEXT, `reporterCode` TEXT, `reporterName` TEXT, `reporterType` TEXT, `problemItemsCode` TEXT, `problemDescription` TEXT, `problemTime` TEXT, `longitude` TEXT, `latitude` TEXT, `Position` TEXT, `itemCode` TEXT, `patrolRecord_recordCode` TEXT, PRIMARY KEY(`problemCode`), FOREIGN KEY(`patrolRecord_recordCode`) REFERENCES "+ FlowManager.getTableName(PatrolRecord.class) + "(`recordCode`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DangerProblem model) {
    // getStringOrDefault gives null for a column that is null or absent from the cursor, so a
    // select that names only some columns leaves the other fields null.
    model.problemCode = global_typeConverterUUIDConverter.getModelValue(cursor.getStringOrDefault("problemCode"));
    model.reporterCode = cursor.getStringOrDefault("reporterCode");
    model.reporterName = cursor.getStringOrDefault("reporterName");
    model.reporterType = cursor.getStringOrDefault("reporterType");
    model.problemItemsCode = cursor.getStringOrDefault("problemItemsCode");
    model.problemDescription = cursor.getStringOrDefault("problemDescription");
    model.problemTime = cursor.getStringOrDefault("problemTime");
    model.longitude = cursor.getStringOrDefault("longitude");
    model.latitude = cursor.getStringOrDefault("latitude");
    model.Position = cursor.getStringOrDefault("Position");
    model.itemCode = cursor.getStringOrDefault("itemCode");
    // -1 means the cursor lacks this column, as with a select that omits it.
    int index_recordCodePatrolRecord_Table = cursor.getColumnIndex("patrolRecord_recordCode");
    if (index_recordCodePatrolRecord_Table != -1 && !cursor.isNull(index_recordCodePatrolRecord_Table)) {
      // This PatrolRecord carries only recordCode. Its other fields stay at their defaults until
      // loaded separately.
      model.patrolRecord = new PatrolRecord();
      model.patrolRecord.recordCode = global_typeConverterUUIDConverter.getModelValue(cursor.getStringOrDefault(index_recordCodePatrolRecord_Table));
    } else
     {
      model.patrolRecord = null;
    }
    // Attachments load with every row read, so reading N problems runs N further queries on
    // UploadFile.
    model.getUploadFiles();
  }

  @Override
  public final boolean exists(DangerProblem model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary key clause and returns true when at least one exists.
    return SQLite.selectCountOf()
    .from(DangerProblem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DangerProblem model) {
    OperatorGroup clause = OperatorGroup.clause();
    String refproblemCode = null;
    if (model.problemCode != null) {
      refproblemCode = global_typeConverterUUIDConverter.getDBValue(model.problemCode);
    }
    // invertProperty compares on the stored text side, which is why the key is first converted to
    // its string form.
    clause.and(problemCode.invertProperty().eq(refproblemCode));
    return clause;
  }

  @Override
  public final boolean delete(DangerProblem model) {
    // The problem row goes first. The attachment lookup still works afterwards because it queries
    // by the problemCode held on the object, not by the deleted row.
    boolean successful = super.delete(model);
    if (model.getUploadFiles() != null) {
      ModelAdapter<UploadFile> modelAdapter = FlowManager.getModelAdapter(UploadFile.class);
      // getUploadFiles runs a second query here, and the list deleted comes from this call rather
      // than from the null check above.
      modelAdapter.deleteAll(model.getUploadFiles());
    }
    // Clears the cached list so the object no longer points at deleted attachments.
    model.files = null;
    return successful;
  }

  @Override
  public final boolean delete(DangerProblem model, DatabaseWrapper wrapper) {
    // Same as delete above, but every statement goes through the given wrapper, so the caller's
    // transaction also covers the attachments.
    boolean successful = super.delete(model,wrapper);
    if (model.getUploadFiles() != null) {
      ModelAdapter<UploadFile> modelAdapter = FlowManager.getModelAdapter(UploadFile.class);
      modelAdapter.deleteAll(model.getUploadFiles(),wrapper);
    }
    model.files = null;
    return successful;
  }

  @Override
  public final boolean save(DangerProblem model) {
    // Attachments are saved after the problem row. Because getUploadFiles reloads them from the
    // table, only UploadFile rows already stored under this problemCode are written again, never
    // ones held only in memory.
    boolean successful = super.save(model);
    if (model.getUploadFiles() != null) {
      ModelAdapter<UploadFile> modelAdapter = FlowManager.getModelAdapter(UploadFile.class);
      modelAdapter.saveAll(model.getUploadFiles());
    }
    return successful;
  }

  @Override
  public final long insert(DangerProblem model) {
    // The returned id is that of the problem row; the outcome of inserting the attachments is not
    // reported.
    long id = super.insert(model);
    if (model.getUploadFiles() != null) {
      ModelAdapter<UploadFile> modelAdapter = FlowManager.getModelAdapter(UploadFile.class);
      modelAdapter.insertAll(model.getUploadFiles());
    }
    return id;
  }

  @Override
  public final boolean update(DangerProblem model) {
    boolean successful = super.update(model);
    if (model.getUploadFiles() != null) {
      ModelAdapter<UploadFile> modelAdapter = FlowManager.getModelAdapter(UploadFile.class);
      // Runs after the problem row's update whether or not that update succeeded.
      modelAdapter.updateAll(model.getUploadFiles());
    }
    return successful;
  }

  @Override
  public final boolean save(DangerProblem model, DatabaseWrapper wrapper) {
    // These wrapper variants mirror the three methods above, passing the wrapper to both the
    // problem row and its attachments.
    boolean successful = super.save(model,wrapper);
    if (model.getUploadFiles() != null) {
      ModelAdapter<UploadFile> modelAdapter = FlowManager.getModelAdapter(UploadFile.class);
      modelAdapter.saveAll(model.getUploadFiles(),wrapper);
    }
    return successful;
  }

  @Override
  public final long insert(DangerProblem model, DatabaseWrapper wrapper) {
    long id = super.insert(model,wrapper);
    if (model.getUploadFiles() != null) {
      ModelAdapter<UploadFile> modelAdapter = FlowManager.getModelAdapter(UploadFile.class);
      modelAdapter.insertAll(model.getUploadFiles(),wrapper);
    }
    return id;
  }

  @Override
  public final boolean update(DangerProblem model, DatabaseWrapper wrapper) {
    boolean successful = super.update(model,wrapper);
    if (model.getUploadFiles() != null) {
      ModelAdapter<UploadFile> modelAdapter = FlowManager.getModelAdapter(UploadFile.class);
      modelAdapter.updateAll(model.getUploadFiles(),wrapper);
    }
    return successful;
  }
}
