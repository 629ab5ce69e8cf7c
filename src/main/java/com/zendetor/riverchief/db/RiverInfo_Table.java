/*
 * Maps RiverInfo objects to the SQLite table `RiverInfo` through DBFlow, keyed by the single
 * column River_ID. Static Property fields name the ten columns for building queries, and
 * getProperty and ALL_COLUMN_PROPERTIES expose them by name and in table order. Each query string
 * pairs with a bind method, which must fill its ? placeholders in the same sequence. Unlike the
 * ProblemType adapter, it works on the model's public fields directly, and it converts the
 * isPatrol boolean to and from an integer column.
 */
package com.zendetor.riverchief.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class RiverInfo_Table extends ModelAdapter<RiverInfo> {
public static final Property<String> River_ID = new Property<String>(RiverInfo.class, "River_ID");

public static final Property<String> Basin_ID = new Property<String>(RiverInfo.class, "Basin_ID");

public static final Property<Integer> Dead_Time = new Property<Integer>(RiverInfo.class, "Dead_Time");

public static final Property<Integer> Last_Time = new Property<Integer>(RiverInfo.class, "Last_Time");

public static final Property<String> River_Name = new Property<String>(RiverInfo.class, "River_Name");

public static final Property<String> River_Type = new Property<String>(RiverInfo.class, "River_Type");

/**
 * Declared as Boolean while the column itself is INTEGER; the bind and load methods below do the
 * conversion between true/false and 1/0.
 */
public static final Property<Boolean> isPatrol = new Property<Boolean>(RiverInfo.class, "isPatrol");

public static final Property<String> Start_Point = new Property<String>(RiverInfo.class, "Start_Point");

public static final Property<String> End_Point = new Property<String>(RiverInfo.class, "End_Point");

public static final Property<String> Water_Area_Type = new Property<String>(RiverInfo.class, "Water_Area_Type");

public RiverInfo_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

@Override
  public final Class<RiverInfo> getModelClass() {
    return RiverInfo.class;
  }

@Override
  public final String getTableName() {
    return "`RiverInfo`";
  }

@Override
  public final RiverInfo newInstance() {
    return new RiverInfo();
  }

@Override
  public final Property getProperty(String columnName) {
    // Accepts a column name with or without backticks. A name that is not among the ten columns
    // throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`River_ID`": {
        return River_ID;
      }
      case "`Basin_ID`": {
        return Basin_ID;
      }
      case "`Dead_Time`": {
        return Dead_Time;
      }
      case "`Last_Time`": {
        return Last_Time;
      }
      case "`River_Name`": {
        return River_Name;
      }
      case "`River_Type`": {
        return River_Type;
      }
      case "`isPatrol`": {
        return isPatrol;
      }
      case "`Start_Point`": {
        return Start_Point;
      }
      case "`End_Point`": {
        return End_Point;
      }
      case "`Water_Area_Type`": {
        return Water_Area_Type;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

/**
 * Same order as the INSERT column list and the CREATE TABLE definition.
 */
public static final IProperty[] ALL_COLUMN_PROPERTIES = {River_ID,Basin_ID,Dead_Time,Last_Time,River_Name,River_Type,isPatrol,Start_Point,End_Point,Water_Area_Type};

@Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

@Override
  public final void bindToInsertValues(ContentValues values, RiverInfo model) {
    values.put("`River_ID`", model.River_ID != null ? model.River_ID : null);
    values.put("`Basin_ID`", model.Basin_ID != null ? model.Basin_ID : null);
    values.put("`Dead_Time`", model.Dead_Time);
    values.put("`Last_Time`", model.Last_Time);
    values.put("`River_Name`", model.River_Name != null ? model.River_Name : null);
    values.put("`River_Type`", model.River_Type != null ? model.River_Type : null);
    // A boolean goes in as 1 for true and 0 for false to match the INTEGER isPatrol column.
    values.put("`isPatrol`", model.isPatrol ? 1 : 0);
    values.put("`Start_Point`", model.Start_Point != null ? model.Start_Point : null);
    values.put("`End_Point`", model.End_Point != null ? model.End_Point : null);
    values.put("`Water_Area_Type`", model.Water_Area_Type != null ? model.Water_Area_Type : null);
  }

@Override
  public final void bindToInsertStatement(DatabaseStatement statement, RiverInfo model,
      int start) {
    // Each place is shifted by start. With start 0, River_ID binds to place 1 and Water_Area_Type
    // to place 10, the ten placeholders of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.River_ID);
    statement.bindStringOrNull(2 + start, model.Basin_ID);
    statement.bindLong(3 + start, model.Dead_Time);
    statement.bindLong(4 + start, model.Last_Time);
    statement.bindStringOrNull(5 + start, model.River_Name);
    statement.bindStringOrNull(6 + start, model.River_Type);
    // Uses the same 1 or 0 encoding as bindToInsertValues, so rows written either way read back
    // alike.
    statement.bindLong(7 + start, model.isPatrol ? 1L : 0L);
    statement.bindStringOrNull(8 + start, model.Start_Point);
    statement.bindStringOrNull(9 + start, model.End_Point);
    statement.bindStringOrNull(10 + start, model.Water_Area_Type);
  }

@Override
  public final void bindToUpdateStatement(DatabaseStatement statement, RiverInfo model) {
    // Places 1 to 10 are the SET values and place 11 is the WHERE key. Both come from the same
    // model, so the update only reaches the row whose River_ID already equals the model's.
    statement.bindStringOrNull(1, model.River_ID);
    statement.bindStringOrNull(2, model.Basin_ID);
    statement.bindLong(3, model.Dead_Time);
    statement.bindLong(4, model.Last_Time);
    statement.bindStringOrNull(5, model.River_Name);
    statement.bindStringOrNull(6, model.River_Type);
    statement.bindLong(7, model.isPatrol ? 1L : 0L);
    statement.bindStringOrNull(8, model.Start_Point);
    statement.bindStringOrNull(9, model.End_Point);
    statement.bindStringOrNull(10, model.Water_Area_Type);
    statement.bindStringOrNull(11, model.River_ID);
  }

@Override
  public final void bindToDeleteStatement(DatabaseStatement statement, RiverInfo model) {
    // Only the key is bound, because the delete statement has one placeholder.
    statement.bindStringOrNull(1, model.River_ID);
  }

@Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `RiverInfo`(`River_ID`,`Basin_ID`,`Dead_Time`,`Last_Time`,`River_Name`,`River_Type`,`isPatrol`,`Start_Point`,`End_Point`,`Water_Area_Type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

@Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `RiverInfo` SET `River_ID`=?,`Basin_ID`=?,`Dead_Time`=?,`Last_Time`=?,`River_Name`=?,`River_Type`=?,`isPatrol`=?,`Start_Point`=?,`End_Point`=?,`Water_Area_Type`=? WHERE `River_ID`=?";
  }

@Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `RiverInfo` WHERE `River_ID`=?";
  }

@Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `RiverInfo`(`River_ID` TEXT, `Basin_ID` TEXT, `Dead_Time` INTEGER, `Last_Time` INTEGER, `River_Name` TEXT, `River_Type` TEXT, `isPatrol` INTEGER, `Start_Point` TEXT, `End_Point` TEXT, `Water_Area_Type` TEXT, PRIMARY KEY(`River_ID`))";
  }

@Override
  public final void loadFromCursor(FlowCursor cursor, RiverInfo model) {
    model.River_ID = cursor.getStringOrDefault("River_ID");
    model.Basin_ID = cursor.getStringOrDefault("Basin_ID");
    // Integer columns fall back to the cursor's default when absent or null instead of failing.
    model.Dead_Time = cursor.getIntOrDefault("Dead_Time");
    model.Last_Time = cursor.getIntOrDefault("Last_Time");
    model.River_Name = cursor.getStringOrDefault("River_Name");
    model.River_Type = cursor.getStringOrDefault("River_Type");
    // getColumnIndex returns -1 when the result has no isPatrol column, so both a missing column
    // and a NULL value leave isPatrol false. For example, a query that selects only River_ID and
    // River_Name loads isPatrol as false.
    int index_isPatrol = cursor.getColumnIndex("isPatrol");
    if(index_isPatrol != -1 && !cursor.isNull(index_isPatrol)) {
      model.isPatrol = cursor.getBoolean(index_isPatrol);
    } else {
      model.isPatrol = false;
    }
    model.Start_Point = cursor.getStringOrDefault("Start_Point");
    model.End_Point = cursor.getStringOrDefault("End_Point");
    model.Water_Area_Type = cursor.getStringOrDefault("Water_Area_Type");
  }

@Override
  public final boolean exists(RiverInfo model, DatabaseWrapper wrapper) {
    // Counts the rows whose River_ID equals the model's and returns true when at least one exists.
    // exists and the update and delete statements all match on that one key.
    return SQLite.selectCountOf()
    .from(RiverInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

@Override
  public final OperatorGroup getPrimaryConditionClause(RiverInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // River_ID is the whole primary key, so for a non-null River_ID this one condition identifies
    // at most one row.
    clause.and(River_ID.eq(model.River_ID));
    return clause;
  }
}
