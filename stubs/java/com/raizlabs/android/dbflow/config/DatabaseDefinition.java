// Stand-in for DBFlow 4.x (not served): one database: its file (name + ".db"), version, table adapters and
// migrations. On first open every table is created from its adapter's creation query; on upgrade
// the creation queries (CREATE TABLE IF NOT EXISTS) run again for tables added since, then each
// migration above the old version, in version order. Foreign keys are not enforced.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DatabaseDefinition {

    private final DatabaseHolder holder;
    private final String name;
    private final int version;
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final TreeMap<Integer, List<AlterTableMigration<?>>> migrations = new TreeMap<>();
    private DatabaseWrapper writableDatabase;
    /** The database's own queue of asynchronous transactions: one thread, which ends while the queue is idle. */
    private final ExecutorService transactionQueue = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "DBFlow Transaction Queue");
                thread.setDaemon(true);
                return thread;
            });

    public DatabaseDefinition(DatabaseHolder holder, Class<?> databaseClass, String name, int version) {
        this.holder = holder;
        this.name = name;
        this.version = version;
        holder.databaseDefinitionMap.put(databaseClass, this);
    }

    public void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
        holder.databaseForTableMap.put(modelAdapter.getModelClass(), this);
    }

    public void addMigration(int version, AlterTableMigration<?> migration) {
        migrations.computeIfAbsent(version, key -> new ArrayList<>()).add(migration);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (writableDatabase == null) {
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.context, name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(new DatabaseWrapper(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper database = new DatabaseWrapper(db);
                    createTables(database);
                    for (List<AlterTableMigration<?>> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
                        for (AlterTableMigration<?> migration : list) {
                            migration.onPreMigrate();
                            // onPostMigrate is never called here, though DBFlow calls it after
                            // migrate. Migration SQL files under assets are not run either.
                            migration.migrate(database);
                        }
                    }
                }
            };
            writableDatabase = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return writableDatabase;
    }

    private void createTables(DatabaseWrapper database) {
        for (ModelAdapter<?> modelAdapter : modelAdapters.values()) {
            database.execSQL(modelAdapter.getCreationQuery());
        }
    }

    /** Runs the transaction at once on the calling thread, committing when it returns normally. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            transaction.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public ExecutorService getTransactionQueue() {
        return transactionQueue;
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }
}
