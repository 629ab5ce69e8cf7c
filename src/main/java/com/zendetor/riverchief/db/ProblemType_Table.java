/*
 * Maps ProblemType objects to and from the SQLite table `ProblemType` through DBFlow, with the
 * pair Item_Code and Type_Code as the primary key. The static Property fields name the six columns
 * for building queries, and getProperty and ALL_COLUMN_PROPERTIES expose them by name and in
 * column order. The insert, update and delete query strings each pair with a bind method, and that
 * method must fill the string's ? placeholders in the same order. loadFromCursor works the other
 * way and reads a row back into a model. exists and getPrimaryConditionClause both select by the
 * two key columns.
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

public final class ProblemType_Table extends ModelAdapter<ProblemType> {
/**
 * Item_Code is one half of the composite primary key and Type_Code is the other, so two rows may
 * share an Item_Code as long as their Type_Code differs.
 */
public static final Property<String> Item_Code = new Property<String>(ProblemType.class, "Item_Code");

public static final Property<String> Item_Name = new Property<String>(ProblemType.class, "Item_Name");

public static final Property<Integer> Order_ID = new Property<Integer>(ProblemType.class, "Order_ID");

public static final Property<String> Type_Code = new Property<String>(ProblemType.class, "Type_Code");

public static final Property<String> Alias = new Property<String>(ProblemType.class, "Alias");

public static final Property<String> Item_Type_Name = new Property<String>(ProblemType.class, "Item_Type_Name");

public ProblemType_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

@Override
  public final Class<ProblemType> getModelClass() {
    return ProblemType.class;
  }

@Override
  public final String getTableName() {
    return "`ProblemType`";
  }

@Override
  public final ProblemType newInstance() {
    return new ProblemType();
  }

@Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either Item_Code or `Item_Code`. Any name that is not one of
    // the six columns, including one with different letter case, reaches the default branch and
    // throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`Item_Code`": {
        return Item_Code;
      }
      case "`Item_Name`": {
        return Item_Name;
      }
      case "`Order_ID`": {
        return Order_ID;
      }
      case "`Type_Code`": {
        return Type_Code;
      }
      case "`Alias`": {
        return Alias;
      }
      case "`Item_Type_Name`": {
        return Item_Type_Name;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

/**
 * The order here matches the column lists of the INSERT and CREATE TABLE statements.
 */
public static final IProperty[] ALL_COLUMN_PROPERTIES = {Item_Code,Item_Name,Order_ID,Type_Code,Alias,Item_Type_Name};

@Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

@Override
  public final void bindToInsertValues(ContentValues values, ProblemType model) {
    // A null string is put as it is, so the ContentValues holds an explicit NULL for that column
    // instead of leaving the column out.
    values.put("`Item_Code`", model.getItem_Code() != null ? model.getItem_Code() : null);
    values.put("`Item_Name`", model.getItem_Name() != null ? model.getItem_Name() : null);
    values.put("`Order_ID`", model.getOrder_ID());
    values.put("`Type_Code`", model.getType_Code() != null ? model.getType_Code() : null);
    values.put("`Alias`", model.getAlias() != null ? model.getAlias() : null);
    values.put("`Item_Type_Name`", model.getItem_Type_Name() != null ? model.getItem_Type_Name() : null);
  }

@Override
  public final void bindToInsertStatement(DatabaseStatement statement, ProblemType model,
      int start) {
    // Positions are shifted by start so the same binding can fill placeholders that begin after
    // other parameters. With start 0, Item_Code goes to place 1 and Item_Type_Name to place 6,
    // matching the six placeholders of getCompiledStatementQuery.
    statement.bindStringOrNull(1 + start, model.getItem_Code());
    statement.bindStringOrNull(2 + start, model.getItem_Name());
    statement.bindLong(3 + start, model.getOrder_ID());
    statement.bindStringOrNull(4 + start, model.getType_Code());
    statement.bindStringOrNull(5 + start, model.getAlias());
    statement.bindStringOrNull(6 + start, model.getItem_Type_Name());
  }

@Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ProblemType model) {
    // Places 1 to 6 fill the SET list and places 7 and 8 fill the WHERE keys. Both sets of values
    // come from the same model, so the update only matches a row whose Item_Code and Type_Code
    // already equal the model's, and a changed key updates no existing row.
    statement.bindStringOrNull(1, model.getItem_Code());
    statement.bindStringOrNull(2, model.getItem_Name());
    statement.bindLong(3, model.getOrder_ID());
    statement.bindStringOrNull(4, model.getType_Code());
    statement.bindStringOrNull(5, model.getAlias());
    statement.bindStringOrNull(6, model.getItem_Type_Name());
    statement.bindStringOrNull(7, model.getItem_Code());
    statement.bindStringOrNull(8, model.getType_Code());
  }

@Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ProblemType model) {
    statement.bindStringOrNull(1, model.getItem_Code());
    statement.bindStringOrNull(2, model.getType_Code());
  }

@Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ProblemType`(`Item_Code`,`Item_Name`,`Order_ID`,`Type_Code`,`Alias`,`Item_Type_Name`) VALUES (?,?,?,?,?,?)";
  }

@Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ProblemType` SET `Item_Code`=?,`Item_Name`=?,`Order_ID`=?,`Type_Code`=?,`Alias`=?,`Item_Type_Name`=? WHERE `Item_Code`=? AND `Type_Code`=?";
  }

@Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ProblemType` WHERE `Item_Code`=? AND `Type_Code`=?";
  }

@Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ProblemType`(`Item_Code` TEXT, `Item_Name` TEXT, `Order_ID` INTEGER, `Type_Code` TEXT, `Alias` TEXT, `Item_Type_Name` TEXT, PRIMARY KEY(`Item_Code`, `Type_Code`))";
  }

@Override
  public final void loadFromCursor(FlowCursor cursor, ProblemType model) {
    // Each column is read by name and falls back to the cursor's default when it is absent or
    // null, so a query that selects only some columns still loads.
    model.setItem_Code(cursor.getStringOrDefault("Item_Code"));
    model.setItem_Name(cursor.getStringOrDefault("Item_Name"));
    model.setOrder_ID(cursor.getIntOrDefault("Order_ID"));
    model.setType_Code(cursor.getStringOrDefault("Type_Code"));
    model.setAlias(cursor.getStringOrDefault("Alias"));
    model.setItem_Type_Name(cursor.getStringOrDefault("Item_Type_Name"));
  }

@Override
  public final boolean exists(ProblemType model, DatabaseWrapper wrapper) {
    // Counts the rows matching the model's composite key and returns true when at least one is
    // found.
    return SQLite.selectCountOf()
    .from(ProblemType.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

@Override
  public final OperatorGroup getPrimaryConditionClause(ProblemType model) {
    // The two equality tests are joined with AND, the same condition as the WHERE clause of the
    // update and delete statements and the table's PRIMARY KEY.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(Item_Code.eq(model.getItem_Code()));
    clause.and(Type_Code.eq(model.getType_Code()));
    return clause;
  }
}
