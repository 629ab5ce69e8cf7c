/*
 * Maps ReportProblem objects to and from the SQLite table `ReportProblem` for the DBFlow library.
 * The static Property fields name each column for query building, and ALL_COLUMN_PROPERTIES lists
 * them in the same order the insert, update and creation SQL use. Writes go through the bind
 * methods, which fill the positional placeholders of the matching statement strings, and reads go
 * through loadFromCursor. The id column is the primary key and is stored as text through the
 * UUIDConverter taken from the database holder at construction; the static id property reaches
 * back into that converter through FlowManager, so this adapter must be registered before an id is
 * converted.
 */
package com.sellevik.reportmanage.db;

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

/**
 * This is generated code. Please do not modify
 */
public final class ReportProblem_Table extends ModelAdapter<ReportProblem> {
  /**
   * 主键ID
   */
  public static final TypeConvertedProperty<String, UUID> id
      = new TypeConvertedProperty<String, UUID>(ReportProblem.class, "id",true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          // The lookup happens at conversion time because a static field cannot see an instance's
          // converter; the cast fails if the adapter registered for modelClass is not this class.
          ReportProblem_Table adapter = (ReportProblem_Table)FlowManager.getInstanceAdapter(modelClass);
          return adapter.uuidConverter;
        }
      });

  /**
   * 用户的ID
   */
  public static final Property<String> userID = new Property<String>(ReportProblem.class, "userID");

  /**
   * 上报报告
   */
  public static final Property<String> Object_ID = new Property<String>(ReportProblem.class, "Object_ID");

  public static final Property<String> Object_Type = new Property<String>(ReportProblem.class, "Object_Type");

  public static final Property<String> Object_Name = new Property<String>(ReportProblem.class, "Object_Name");

  public static final Property<String> IsApp = new Property<String>(ReportProblem.class, "IsApp");

  /**
   * 关联河道的ID
   */
  public static final Property<String> River_IDs = new Property<String>(ReportProblem.class, "River_IDs");

  /**
   * 上报的描述信息
   */
  public static final Property<String> Description = new Property<String>(ReportProblem.class, "Description");

  /**
   * 经度
   */
  public static final Property<String> longitude = new Property<String>(ReportProblem.class, "longitude");

  /**
   * 纬度
   */
  public static final Property<String> latitude = new Property<String>(ReportProblem.class, "latitude");

  /**
   * 地址信息
   */
  public static final Property<String> Location = new Property<String>(ReportProblem.class, "Location");

  /**
   * 服务器返回上传的图片ID
   */
  public static final Property<String> File_IDs = new Property<String>(ReportProblem.class, "File_IDs");

  /**
   * 图片存储的本地路径
   */
  public static final Property<String> File_Paths = new Property<String>(ReportProblem.class, "File_Paths");

  /**
   * 是否更改
   */
  public static final Property<Boolean> isModify = new Property<Boolean>(ReportProblem.class, "isModify");

  /**
   * This order matches the column list of getCompiledStatementQuery and the bind positions 1 to
   * 14, so a new column must be added at the same place in every list.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,userID,Object_ID,Object_Type,Object_Name,IsApp,River_IDs,Description,longitude,latitude,Location,File_IDs,File_Paths,isModify};

  /**
   * Turns UUID ids into the TEXT stored in the id column and back; every bind method,
   * loadFromCursor and the primary key clause use it.
   */
  private final UUIDConverter uuidConverter;

  public ReportProblem_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Takes the converter the holder has registered for UUID; the cast assumes it is a
    // UUIDConverter.
    uuidConverter = (UUIDConverter)holder.getTypeConverterForClass(UUID.class);
  }

  @Override
  public final Class<ReportProblem> getModelClass() {
    return ReportProblem.class;
  }

  @Override
  public final String getTableName() {
    return "`ReportProblem`";
  }

  @Override
  public final ReportProblem newInstance() {
    return new ReportProblem();
  }

  @Override
  public final Property getProperty(String name) {
    // Normalises the name to its backtick-quoted form, so both id and `id` reach case `id`; the
    // switch is case sensitive, so ID falls to the default and throws.
    String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`id`": {
        return id;
      }
      case "`userID`": {
        return userID;
      }
      case "`Object_ID`": {
        return Object_ID;
      }
      case "`Object_Type`": {
        return Object_Type;
      }
      case "`Object_Name`": {
        return Object_Name;
      }
      case "`IsApp`": {
        return IsApp;
      }
      case "`River_IDs`": {
        return River_IDs;
      }
      case "`Description`": {
        return Description;
      }
      case "`longitude`": {
        return longitude;
      }
      case "`latitude`": {
        return latitude;
      }
      case "`Location`": {
        return Location;
      }
      case "`File_IDs`": {
        return File_IDs;
      }
      case "`File_Paths`": {
        return File_Paths;
      }
      case "`isModify`": {
        return isModify;
      }
      default: {
        // Any name outside the 14 columns, including a column of another table, ends up here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, ReportProblem model) {
    // Keys are the quoted column names; a null id is stored as NULL without calling the converter,
    // and the other strings pass through unchanged, null included.
    contentValues.put("`id`", model.id != null ? uuidConverter.getDBValue(model.id) : null);
    contentValues.put("`userID`", model.userID != null ? model.userID : null);
    contentValues.put("`Object_ID`", model.Object_ID != null ? model.Object_ID : null);
    contentValues.put("`Object_Type`", model.Object_Type != null ? model.Object_Type : null);
    contentValues.put("`Object_Name`", model.Object_Name != null ? model.Object_Name : null);
    contentValues.put("`IsApp`", model.IsApp != null ? model.IsApp : null);
    contentValues.put("`River_IDs`", model.River_IDs != null ? model.River_IDs : null);
    contentValues.put("`Description`", model.Description != null ? model.Description : null);
    contentValues.put("`longitude`", model.longitude != null ? model.longitude : null);
    contentValues.put("`latitude`", model.latitude != null ? model.latitude : null);
    contentValues.put("`Location`", model.Location != null ? model.Location : null);
    contentValues.put("`File_IDs`", model.File_IDs != null ? model.File_IDs : null);
    contentValues.put("`File_Paths`", model.File_Paths != null ? model.File_Paths : null);
    // SQLite has no boolean type, so the flag is written as 1 or 0 into the INTEGER column.
    contentValues.put("`isModify`", model.isModify ? 1 : 0);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, ReportProblem model,
      int start) {
    // Each position is start plus the column's place in ALL_COLUMN_PROPERTIES; with start 0, id
    // binds to placeholder 1 and isModify to 14, covering the 14 placeholders of
    // getCompiledStatementQuery.
    sqLiteStatement.bindStringOrNull(start + 1, model.id != null ? uuidConverter.getDBValue(model.id) : null);
    sqLiteStatement.bindStringOrNull(start + 2, model.userID);
    sqLiteStatement.bindStringOrNull(start + 3, model.Object_ID);
    sqLiteStatement.bindStringOrNull(start + 4, model.Object_Type);
    sqLiteStatement.bindStringOrNull(start + 5, model.Object_Name);
    sqLiteStatement.bindStringOrNull(start + 6, model.IsApp);
    sqLiteStatement.bindStringOrNull(start + 7, model.River_IDs);
    sqLiteStatement.bindStringOrNull(start + 8, model.Description);
    sqLiteStatement.bindStringOrNull(start + 9, model.longitude);
    sqLiteStatement.bindStringOrNull(start + 10, model.latitude);
    sqLiteStatement.bindStringOrNull(start + 11, model.Location);
    sqLiteStatement.bindStringOrNull(start + 12, model.File_IDs);
    sqLiteStatement.bindStringOrNull(start + 13, model.File_Paths);
    sqLiteStatement.bindLong(start + 14, model.isModify ? 1 : 0);
  }

  /**
   * Binds 15 values: 1 to 14 fill the SET list of getUpdateStatementQuery in column order, and 15
   * fills its WHERE clause.
   */
  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement, ReportProblem model) {
    sqLiteStatement.bindStringOrNull(1, model.id != null ? uuidConverter.getDBValue(model.id) : null);
    sqLiteStatement.bindStringOrNull(2, model.userID);
    sqLiteStatement.bindStringOrNull(3, model.Object_ID);
    sqLiteStatement.bindStringOrNull(4, model.Object_Type);
    sqLiteStatement.bindStringOrNull(5, model.Object_Name);
    sqLiteStatement.bindStringOrNull(6, model.IsApp);
    sqLiteStatement.bindStringOrNull(7, model.River_IDs);
    sqLiteStatement.bindStringOrNull(8, model.Description);
    sqLiteStatement.bindStringOrNull(9, model.longitude);
    sqLiteStatement.bindStringOrNull(10, model.latitude);
    sqLiteStatement.bindStringOrNull(11, model.Location);
    sqLiteStatement.bindStringOrNull(12, model.File_IDs);
    sqLiteStatement.bindStringOrNull(13, model.File_Paths);
    sqLiteStatement.bindLong(14, model.isModify ? 1 : 0);
    // The same converted id goes to the WHERE placeholder, so the matched row gets its own id
    // written back unchanged at position 1; a null id matches no row, since `id`=NULL is never
    // true in SQLite.
    sqLiteStatement.bindStringOrNull(15, model.id != null ? uuidConverter.getDBValue(model.id) : null);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement, ReportProblem model) {
    // Fills the single placeholder of getDeleteStatementQuery; a null id binds NULL, so no row is
    // deleted.
    sqLiteStatement.bindStringOrNull(1, model.id != null ? uuidConverter.getDBValue(model.id) : null);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ReportProblem`(`id`,`userID`,`Object_ID`,`Object_Type`,`Object_Name`,`IsApp`,`River_IDs`,`Description`,`longitude`,`latitude`,`Location`,`File_IDs`,`File_Paths`,`isModify`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ReportProblem` SET `id`=?,`userID`=?,`Object_ID`=?,`Object_Type`=?,`Object_Name`=?,`IsApp`=?,`River_IDs`=?,`Description`=?,`longitude`=?,`latitude`=?,`Location`=?,`File_IDs`=?,`File_Paths`=?,`isModify`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ReportProblem` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // All columns but isModify are TEXT, so coordinates are kept as strings, and id is the primary
    // key; IF NOT EXISTS means a changed column list here does not alter a table that already
    // exists.
    return "CREATE TABLE IF NOT EXISTS `ReportProblem`(`id` TEXT, `userID` TEXT, `Object_ID` TEXT, `Object_Type` TEXT, `Object_Name` TEXT, `IsApp` TEXT, `River_IDs` TEXT, `Description` TEXT, `longitude` TEXT, `latitude` TEXT, `Location` TEXT, `File_IDs` TEXT, `File_Paths` TEXT, `isModify` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor flowCursor, ReportProblem model) {
    // getColumnIndex gives -1 when the cursor lacks an id column, as with a partial projection; a
    // missing or NULL id passes null to the converter instead of reading the column.
    int index_id = flowCursor.getColumnIndex("id");
    if(index_id != -1 && !flowCursor.isNull(index_id)) {
      model.id = uuidConverter.getModelValue(flowCursor.getString(index_id));
    } else {
      model.id = uuidConverter.getModelValue(null);
    }
    // Each column is looked up by name, so the cursor may hold columns in any order; a missing or
    // NULL column yields the cursor's default.
    model.userID = flowCursor.getStringOrDefault("userID");
    model.Object_ID = flowCursor.getStringOrDefault("Object_ID");
    model.Object_Type = flowCursor.getStringOrDefault("Object_Type");
    model.Object_Name = flowCursor.getStringOrDefault("Object_Name");
    model.IsApp = flowCursor.getStringOrDefault("IsApp");
    model.River_IDs = flowCursor.getStringOrDefault("River_IDs");
    model.Description = flowCursor.getStringOrDefault("Description");
    model.longitude = flowCursor.getStringOrDefault("longitude");
    model.latitude = flowCursor.getStringOrDefault("latitude");
    model.Location = flowCursor.getStringOrDefault("Location");
    model.File_IDs = flowCursor.getStringOrDefault("File_IDs");
    model.File_Paths = flowCursor.getStringOrDefault("File_Paths");
    // The flag is read only when the column exists and is not NULL; otherwise it is set to false,
    // so a model passed in never keeps an earlier true.
    int index_isModify = flowCursor.getColumnIndex("isModify");
    if(index_isModify != -1 && !flowCursor.isNull(index_isModify)) {
      model.isModify = flowCursor.getBoolean(index_isModify);
    } else {
      model.isModify = false;
    }
  }

  @Override
  public final boolean exists(ReportProblem model, DatabaseWrapper wrapper) {
    // Runs a count query restricted by the primary key clause and reports whether a row with the
    // model's id is present.
    return SQLite.selectCountOf()
    .from(ReportProblem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ReportProblem model) {
    OperatorGroup clause = OperatorGroup.clause();
    // invertProperty switches to the String side of the id property, so the clause compares the
    // stored text with the converted id rather than with a UUID; exists relies on this clause too.
    clause.and(id.invertProperty().eq(model.id != null ? uuidConverter.getDBValue(model.id) : null));
    return clause;
  }
}
