/*
 * Maps WarnPoint objects to and from the SQLite table `WarnPoint` for the DBFlow ORM. Each row is
 * keyed by the pair of text columns `x` and `y`, and may point to a PatrolRecord through that
 * record's UUID recordCode, stored as text, with rows deleted along with their parent record. The
 * insert, update and delete bind methods fill the ? placeholders of the matching query strings in
 * the same column order, and loadFromCursor reverses the mapping. The UUID converter looked up in
 * the constructor is shared by every bind and load path.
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

public final class WarnPoint_Table extends ModelAdapter<WarnPoint> {

  /**
   * Primary Key
   */
  public static final Property<String> x = new Property<>(WarnPoint.class, "x");

  /**
   * Primary Key
   */
  public static final Property<String> y = new Property<>(WarnPoint.class, "y");

  /**
   * Typed as UUID although the column is TEXT; the UUID converter turns values to and from
   * strings.
   */
  public static final Property<UUID> patrolRecord_recordCode = new Property<>(WarnPoint.class, "patrolRecord_recordCode");

  /**
   * Same order as the columns in the insert query and the creation query.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{x, y, patrolRecord_recordCode};

  /**
   * Fetched once per adapter; the cast throws ClassCastException if the holder's converter for
   * UUID is some other type.
   */
  private final UUIDConverter global_typeConverterUUIDConverter;

  public WarnPoint_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    global_typeConverterUUIDConverter = (UUIDConverter) holder.getTypeConverterForClass(UUID.class);
  }

  @Override
  public final Class<WarnPoint> getModelClass() {
    return WarnPoint.class;
  }

  @Override
  public final String getTableName() {
    return "`WarnPoint`";
  }

  @Override
  public final WarnPoint newInstance() {
    return new WarnPoint();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets callers pass a name with or without backticks; for example "y" becomes
    // "`y`" and matches the second case.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`x`": {
        return x;
      }
      case "`y`": {
        return y;
      }
      case "`patrolRecord_recordCode`": {
        return patrolRecord_recordCode;
      }
      default: {
        // Thrown for any name not among this table's three columns.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WarnPoint model) {
    String refx = null;
    if (model.x != null) {
      refx = model.x;
    }
    values.put("`x`", refx != null ? refx : null);
    String refy = null;
    if (model.y != null) {
      refy = model.y;
    }
    values.put("`y`", refy != null ? refy : null);
    // A missing PatrolRecord and a PatrolRecord with a null recordCode both store NULL in the
    // foreign key column, through putNull or a null put.
    PatrolRecord refpatrolRecord = null;
    if (model.patrolRecord != null) {
      refpatrolRecord = model.patrolRecord;
    }
    String refrecordCode = null;
    if (refpatrolRecord != null) {
      if (refpatrolRecord.recordCode != null) {
        refrecordCode = global_typeConverterUUIDConverter.getDBValue(refpatrolRecord.recordCode);
      }
      values.put("`patrolRecord_recordCode`", refrecordCode != null ? refrecordCode : null);
    } else {
      values.putNull("`patrolRecord_recordCode`");
    }
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, WarnPoint model, int start) {
    String refx = null;
    if (model.x != null) {
      refx = model.x;
    }
    // The start offset lets a caller place these three values after earlier bindings; with start 0
    // they fill positions 1 to 3.
    statement.bindStringOrNull(1 + start, refx);
    String refy = null;
    if (model.y != null) {
      refy = model.y;
    }
    statement.bindStringOrNull(2 + start, refy);
    PatrolRecord refpatrolRecord = null;
    if (model.patrolRecord != null) {
      refpatrolRecord = model.patrolRecord;
    }
    String refrecordCode = null;
    if (refpatrolRecord != null) {
      if (refpatrolRecord.recordCode != null) {
        refrecordCode = global_typeConverterUUIDConverter.getDBValue(refpatrolRecord.recordCode);
      }
      statement.bindStringOrNull(3 + start, refrecordCode);
    } else {
      statement.bindNull(3 + start);
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, WarnPoint model) {
    String refx = null;
    if (model.x != null) {
      refx = model.x;
    }
    statement.bindStringOrNull(1, refx);
    String refy = null;
    if (model.y != null) {
      refy = model.y;
    }
    statement.bindStringOrNull(2, refy);
    PatrolRecord refpatrolRecord = null;
    if (model.patrolRecord != null) {
      refpatrolRecord = model.patrolRecord;
    }
    String refrecordCode = null;
    if (refpatrolRecord != null) {
      if (refpatrolRecord.recordCode != null) {
        refrecordCode = global_typeConverterUUIDConverter.getDBValue(refpatrolRecord.recordCode);
      }
      statement.bindStringOrNull(3, refrecordCode);
    } else {
      statement.bindNull(3);
    }
    // Positions 4 and 5 fill the WHERE `x`=? AND `y`=? of the update query from the model's
    // current key values, so the row updated is the one whose key equals the model's present `x`
    // and `y`.
    refx = null;
    if (model.x != null) {
      refx = model.x;
    }
    statement.bindStringOrNull(4, refx);
    refy = null;
    if (model.y != null) {
      refy = model.y;
    }
    statement.bindStringOrNull(5, refy);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, WarnPoint model) {
    String refx = null;
    if (model.x != null) {
      refx = model.x;
    }
    // Positions 1 and 2 match the two placeholders in the delete query's WHERE clause.
    statement.bindStringOrNull(1, refx);
    String refy = null;
    if (model.y != null) {
      refy = model.y;
    }
    statement.bindStringOrNull(2, refy);
  }

  @Override
  public final String getCompiledStatementQuery() {
    String query = "INSERT INTO `WarnPoint`(`x`,`y`,`patrolRecord_recordCode`) VALUES (?,?,?)";
    return query;
  }

  @Override
  public final String getUpdateStatementQuery() {
    String query = "UPDATE `WarnPoint` SET `x`=?,`y`=?,`patrolRecord_recordCode`=? WHERE `x`=? AND `y`=?";
    return query;
  }

  @Override
  public final String getDeleteStatementQuery() {
    String query = "DELETE FROM `WarnPoint` WHERE `x`=? AND `y`=?";
    return query;
  }

  @Override
  public final String getCreationQuery() {
    // The parent table name is resolved at call time through FlowManager; ON DELETE CASCADE
    // removes these rows when their PatrolRecord row is deleted.
    String query = "CREATE TABLE IF NOT EXISTS `WarnPoint`(`x` TEXT, `y` TEXT, `patrolRecord_recordCode` TEXT, PRIMARY KEY(`x`, `y`), FOREIGN KEY(`patrolRecord_recordCode`) REFERENCES " + FlowManager.getTableName(PatrolRecord.class) + "(`recordCode`) ON UPDATE NO ACTION ON DELETE CASCADE);";
    return query;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WarnPoint model) {
    // A missing or null column leaves the field null.
    model.x = cursor.getStringOrDefault("x");
    model.y = cursor.getStringOrDefault("y");
    int index_patrolRecord_recordCode_PatrolRecord_Table = cursor.getColumnIndex("patrolRecord_recordCode");
    // The PatrolRecord built here holds only its recordCode; none of its other fields are read
    // from this cursor.
    if (index_patrolRecord_recordCode_PatrolRecord_Table != -1 && !cursor.isNull(index_patrolRecord_recordCode_PatrolRecord_Table)) {
      model.patrolRecord = new PatrolRecord();
      model.patrolRecord.recordCode = global_typeConverterUUIDConverter.getModelValue(cursor.getString(index_patrolRecord_recordCode_PatrolRecord_Table));
    } else {
      model.patrolRecord = null;
    }
  }

  @Override
  public final boolean exists(WarnPoint model, DatabaseWrapper wrapper) {
    // Counts rows whose `x` and `y` equal the model's, so the answer depends only on the key
    // columns.
    return SQLite.selectCountOf()
    .from(WarnPoint.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WarnPoint model) {
    // Both key columns are joined with AND, matching the WHERE clauses of the update and delete
    // queries.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(x.eq(model.x));
    clause.and(y.eq(model.y));
    return clause;
  }
}
