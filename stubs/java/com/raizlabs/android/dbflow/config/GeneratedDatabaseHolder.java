// Stand-in for DBFlow 4.x (not served): stands in for the database holder (and the per-database definitions)
// that DBFlow's annotation processor generates. Registers the UUID converter, AppDatabase with its
// nine tables and migrations 2-7, and ReportDataBase with its one table.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.UUIDConverter;
import com.sellevik.reportmanage.db.ReportDataBase;
import com.sellevik.reportmanage.db.ReportProblem_Table;
import com.zendetor.riverchief.db.AppDatabase;
import com.zendetor.riverchief.db.DangerProblem;
import com.zendetor.riverchief.db.DangerProblem_Table;
import com.zendetor.riverchief.db.HandleFile_Table;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.PatrolRecord_Table;
import com.zendetor.riverchief.db.PatrolTrail;
import com.zendetor.riverchief.db.PatrolTrail_Table;
import com.zendetor.riverchief.db.ProblemHandle_Table;
import com.zendetor.riverchief.db.ProblemType_Table;
import com.zendetor.riverchief.db.RiverInfo;
import com.zendetor.riverchief.db.RiverInfo_Table;
import com.zendetor.riverchief.db.UploadFile_Table;
import com.zendetor.riverchief.db.WarnPoint_Table;

import java.util.UUID;

public final class GeneratedDatabaseHolder extends DatabaseHolder {

    /**
     * Registers only the UUID converter, while the holder DBFlow generates also registers its
     * built-in converters for types such as Boolean, Character, Calendar and Date.
     */
    public GeneratedDatabaseHolder() {
        // The adapters take the UUID converter in their constructors, so it goes in first.
        typeConverters.put(UUID.class, new UUIDConverter());

        DatabaseDefinition app = new DatabaseDefinition(this, AppDatabase.class, AppDatabase.NAME, AppDatabase.VERSION);
        app.addModelAdapter(new RiverInfo_Table(app));
        app.addModelAdapter(new ProblemType_Table(app));
        app.addModelAdapter(new PatrolRecord_Table(this, app));
        app.addModelAdapter(new PatrolTrail_Table(this, app));
        app.addModelAdapter(new WarnPoint_Table(this, app));
        app.addModelAdapter(new DangerProblem_Table(this, app));
        app.addModelAdapter(new UploadFile_Table(this, app));
        app.addModelAdapter(new ProblemHandle_Table(this, app));
        app.addModelAdapter(new HandleFile_Table(this, app));
        app.addMigration(2, new AppDatabase.Migration2PatrolRecord(PatrolRecord.class));
        app.addMigration(3, new AppDatabase.Migration3RiverInfo(RiverInfo.class));
        app.addMigration(4, new AppDatabase.Migration4DangerProblem(DangerProblem.class));
        app.addMigration(5, new AppDatabase.Migration5DangerProblem(RiverInfo.class));
        app.addMigration(6, new AppDatabase.Migration6DangerProblem(DangerProblem.class));
        app.addMigration(7, new AppDatabase.Migration7PatrolTrail(PatrolTrail.class));

        DatabaseDefinition report = new DatabaseDefinition(this, ReportDataBase.class, ReportDataBase.NAME, ReportDataBase.VERSION);
        report.addModelAdapter(new ReportProblem_Table(this, report));
    }
}
