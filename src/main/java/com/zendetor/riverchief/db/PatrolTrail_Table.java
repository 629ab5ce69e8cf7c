/*
 * Maps PatrolTrail objects to and from rows of the PatrolTrail SQLite table for DBFlow. The static
 * column properties feed query building. The bind methods fill the insert, update and delete SQL
 * returned by the query getters, with positions in the same column order as ALL_COLUMN_PROPERTIES.
 * The one foreign value, the owning PatrolRecord's recordCode UUID, goes through the UUID
 * converter taken from the database holder in the constructor, both when binding and when loading
 * from a cursor. Rows are identified by the longitude, latitude and time key, which the update
 * WHERE, delete, exists check and primary condition clause all use.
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

/**
 * This is generated code. Please do not modify
 */
public final class PatrolTrail_Table extends ModelAdapter<PatrolTrail> {
  /**
   * Primary Key
   */
  public static final Property<String> longitude = new Property<String>(PatrolTrail.class, "longitude");

  /**
   * Primary Key
   */
  public static final Property<String> latitude = new Property<String>(PatrolTrail.class, "latitude");

  public static final Property<String> speed = new Property<String>(PatrolTrail.class, "speed");

  public static final Property<String> accuracy = new Property<String>(PatrolTrail.class, "accuracy");

  public static final Property<String> bearing = new Property<String>(PatrolTrail.class, "bearing");

  /**
   * Primary Key
   */
  public static final Property<String> time = new Property<String>(PatrolTrail.class, "time");

  /**
   * Holds the referenced PatrolRecord's recordCode as stored text, while the model itself keeps a
   * PatrolRecord object rather than a bare code.
   */
  public static final Property<UUID> patrolRecord_recordCode = new Property<UUID>(PatrolTrail.class, "patrolRecord_recordCode");

  /**
   * The order must match the column lists of the insert and update queries and the bind positions
   * 1 to 7.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{longitude,latitude,speed,accuracy,bearing,time,patrolRecord_recordCode};

  /**
   * Set once in the constructor and used to convert between a UUID and the text stored in
   * patrolRecord_recordCode.
   */
  private final UUIDConverter global_typeConverterUUIDConverter;

  public PatrolTrail_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast requires the holder to have a UUIDConverter registered for UUID, or construction
    // fails with a ClassCastException.
    global_typeConverterUUIDConverter = (UUIDConverter) holder.getTypeConverterForClass(UUID.class);
  }

  @Override
  public final Class<PatrolTrail> getModelClass() {
    return PatrolTrail.class;
  }

  @Override
  public final String getTableName() {
    return "`PatrolTrail`";
  }

  @Override
  public final PatrolTrail newInstance() {
    return new PatrolTrail();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when they are missing, so both speed and `speed` reach the same case below.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`longitude`": {
        return longitude;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`speed`": {
        return speed;
      }
      case "`accuracy`": {
        return accuracy;
      }
      case "`bearing`": {
        return bearing;
      }
      case "`time`": {
        return time;
      }
      case "`patrolRecord_recordCode`": {
        return patrolRecord_recordCode;
      }
      default: {
        // Any name that is not one of this table's seven columns lands here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PatrolTrail model) {
    // Each field is put as it is, so a null field becomes a NULL column value.
    values.put("`longitude`", model.longitude != null ? model.longitude : null);
    values.put("`latitude`", model.latitude != null ? model.latitude : null);
    values.put("`speed`", model.speed != null ? model.speed : null);
    values.put("`accuracy`", model.accuracy != null ? model.accuracy : null);
    values.put("`bearing`", model.bearing != null ? model.bearing : null);
    values.put("`time`", model.time != null ? model.time : null);
    // Only the recordCode of the referenced PatrolRecord is written, and a missing record and a
    // null code both give NULL.
    if (model.patrolRecord != null) {
      String patrolRecord_refrecordCode = null;
      patrolRecord_refrecordCode = model.patrolRecord.recordCode != null ? global_typeConverterUUIDConverter.getDBValue(model.patrolRecord.recordCode) : null;
      values.put("`patrolRecord_recordCode`", patrolRecord_refrecordCode);
    } else {
      values.putNull("`patrolRecord_recordCode`");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      PatrolTrail model, int start) {
    // start shifts every position so these values can follow earlier parameters, and with start 0
    // they take positions 1 to 7 of the insert query.
    statement.bindStringOrNull(start + 1, model.longitude);
    statement.bindStringOrNull(start + 2, model.latitude);
    statement.bindStringOrNull(start + 3, model.speed);
    statement.bindStringOrNull(start + 4, model.accuracy);
    statement.bindStringOrNull(start + 5, model.bearing);
    statement.bindStringOrNull(start + 6, model.time);
    if (model.patrolRecord != null) {
      String patrolRecord_refrecordCode = null;
      patrolRecord_refrecordCode = model.patrolRecord.recordCode != null ? global_typeConverterUUIDConverter.getDBValue(model.patrolRecord.recordCode) : null;
      statement.bindStringOrNull(start + 7, patrolRecord_refrecordCode);
    } else {
      statement.bindNull(start + 7);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      PatrolTrail model) {
    // Positions 1 to 7 fill the SET list in the order used by getUpdateStatementQuery.
    statement.bindStringOrNull(1, model.longitude);
    statement.bindStringOrNull(2, model.latitude);
    statement.bindStringOrNull(3, model.speed);
    statement.bindStringOrNull(4, model.accuracy);
    statement.bindStringOrNull(5, model.bearing);
    statement.bindStringOrNull(6, model.time);
    if (model.patrolRecord != null) {
      String patrolRecord_refrecordCode = null;
      patrolRecord_refrecordCode = model.patrolRecord.recordCode != null ? global_typeConverterUUIDConverter.getDBValue(model.patrolRecord.recordCode) : null;
      statement.bindStringOrNull(7, patrolRecord_refrecordCode);
    } else {
      statement.bindNull(7);
    }
    // Positions 8 to 10 fill the WHERE clause from the same fields just bound, so the row updated
    // is the one whose key equals the model's current longitude, latitude and time.
    statement.bindStringOrNull(8, model.longitude);
    statement.bindStringOrNull(9, model.latitude);
    statement.bindStringOrNull(10, model.time);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PatrolTrail model) {
    // Delete matches on the three key columns only. Other fields of the model have no effect.
    statement.bindStringOrNull(1, model.longitude);
    statement.bindStringOrNull(2, model.latitude);
    statement.bindStringOrNull(3, model.time);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Seven placeholders, matched by positions start+1 to start+7 in bindToInsertStatement.
    return "INSERT INTO `PatrolTrail`(`longitude`,`latitude`,`speed`,`accuracy`,`bearing`,`time`,`patrolRecord_recordCode`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PatrolTrail` SET `longitude`=?,`latitude`=?,`speed`=?,`accuracy`=?,`bearing`=?,`time`=?,`patrolRecord_recordCode`=? WHERE `longitude`=? AND `latitude`=? AND `time`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // The three placeholders are bound by bindToDeleteStatement in this order.
    return "DELETE FROM `PatrolTrail` WHERE `longitude`=? AND `latitude`=? AND `time`=?";
  }

  @Override
  public final String getCreationQuery() {
    // The primary key is the longitude/latitude/time text triple, so a spot passed twice keeps
    // both points. Deleting the referenced PatrolRecord cascades to its trail rows.
    return "CREATE TABLE IF NOT EXISTS `PatrolTrail`(`longitude` TEXT, `latitude` TEXT, `speed` TEXT, `accuracy` TEXT, `bearing` TEXT, `time` TEXT, `patrolRecord_recordCode` TEXT, PRIMARY KEY(`longitude`, `latitude`, `time`), FOREIGN KEY(`patrolRecord_recordCode`) REFERENCES " + FlowManager.getTableName(PatrolRecord.class) + "(`recordCode`) ON UPDATE NO ACTION ON DELETE CASCADE);";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PatrolTrail model) {
    // Columns are read by name, so the order of columns in the cursor does not matter.
    model.longitude = cursor.getStringOrDefault("longitude");
    model.latitude = cursor.getStringOrDefault("latitude");
    model.speed = cursor.getStringOrDefault("speed");
    model.accuracy = cursor.getStringOrDefault("accuracy");
    model.bearing = cursor.getStringOrDefault("bearing");
    model.time = cursor.getStringOrDefault("time");
    // An index of -1 means the cursor lacks this column, and then, as with a NULL value,
    // patrolRecord is set to null.
    int index_patrolRecord_recordCode = cursor.getColumnIndex("patrolRecord_recordCode");
    if (index_patrolRecord_recordCode != -1 && !cursor.isNull(index_patrolRecord_recordCode)) {
      // The PatrolRecord built here carries only its recordCode, and none of its other fields are
      // read from the PatrolRecord table.
      model.patrolRecord = new PatrolRecord();
      model.patrolRecord.recordCode = global_typeConverterUUIDConverter.getModelValue(cursor.getString(index_patrolRecord_recordCode));
    } else {
      model.patrolRecord = null;
    }
  }

  @Override
  public final boolean exists(PatrolTrail model, DatabaseWrapper wrapper) {
    // Counts the rows that match the model's key, and yields true when at least one matches.
    return SQLite.selectCountOf()
    .from(PatrolTrail.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PatrolTrail model) {
    // All three key columns are needed to identify one row. exists() relies on this clause.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(longitude.eq(model.longitude));
    clause.and(latitude.eq(model.latitude));
    clause.and(time.eq(model.time));
    return clause;
  }
}
