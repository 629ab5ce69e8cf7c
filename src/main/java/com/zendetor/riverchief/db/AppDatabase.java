/*
 * Declares the app's DBFlow database and the steps that bring an older stored copy up to the
 * current schema. Each nested class is bound to one version and one table. Versions 2 to 6 only
 * add columns, and version 7 rebuilds a table with raw SQL. On upgrade the library runs the
 * migrations above the stored version in ascending order.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {

    public static final String NAME = "RiverChiefDatabase";

    /**
     * Must be at least the highest migration version, because a migration tagged above it never
     * runs. A device at version 4 upgrading to 7 runs migrations 5, 6 and 7 in turn.
     */
    public static final int VERSION = 7;

    @Migration(version = 2, database = AppDatabase.class)
    public static class Migration2PatrolRecord extends AlterTableMigration<PatrolRecord> {

        public Migration2PatrolRecord(Class<PatrolRecord> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // SQLiteType.get picks the column type from the Java type name of boolean instead of
            // naming a SQLite type directly.
            addColumn(SQLiteType.get(boolean.class.getName()),"isConfirm");
        }
    }


    @Migration(version = 3, database = AppDatabase.class)
    public static class Migration3RiverInfo extends AlterTableMigration<RiverInfo> {


        public Migration3RiverInfo(Class<RiverInfo> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Rows already in the table read null in the added columns, since no default is given.
            addColumn(SQLiteType.TEXT,"Start_Point");
            addColumn(SQLiteType.TEXT,"End_Point");
        }
    }



    @Migration(version = 4, database = AppDatabase.class)
    public static class Migration4DangerProblem extends AlterTableMigration<DangerProblem> {


        public Migration4DangerProblem(Class<DangerProblem> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT,"longitude");
            addColumn(SQLiteType.TEXT,"latitude");
            addColumn(SQLiteType.TEXT,"Position");
        }
    }

    @Migration(version = 5, database = AppDatabase.class)
    public static class Migration5DangerProblem extends AlterTableMigration<RiverInfo> {


        /**
         * Alters the RiverInfo table, the class passed in, adding one column to it.
         */
        public Migration5DangerProblem(Class<RiverInfo> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT,"Water_Area_Type");
        }
    }


    @Migration(version = 6, database = AppDatabase.class)
    public static class Migration6DangerProblem extends AlterTableMigration<DangerProblem> {


        public Migration6DangerProblem(Class<DangerProblem> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT,"itemCode");
        }
    }

    /**
     * Trail points are keyed by time as well as by place, so a spot passed twice keeps both
     * points. SQLite cannot change a primary key in place, so the table is made anew and its rows
     * copied over.
     */
    @Migration(version = 7, database = AppDatabase.class)
    public static class Migration7PatrolTrail extends AlterTableMigration<PatrolTrail> {


        public Migration7PatrolTrail(Class<PatrolTrail> table) {
            super(table);
        }

        @Override
        public void migrate(DatabaseWrapper database) {
            // Renaming first frees the name PatrolTrail for the table created next with the new
            // key.
            database.execSQL("ALTER TABLE `PatrolTrail` RENAME TO `PatrolTrail_6`");
            // The definition comes from the model's adapter, so the new table gets the current
            // columns and key.
            database.execSQL(FlowManager.getModelAdapter(PatrolTrail.class).getCreationQuery());
            // SELECT * copies by column position, so the rebuilt table must list the same columns
            // in the same order as the old one.
            database.execSQL("INSERT INTO `PatrolTrail` SELECT * FROM `PatrolTrail_6`");
            // Dropping the old table before the copy would lose every stored trail point.
            database.execSQL("DROP TABLE `PatrolTrail_6`");
        }
    }
}
