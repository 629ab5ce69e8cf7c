/*
 * Declares a DBFlow table row for a handling entry keyed by a UUID. It holds text details, a
 * foreign key to a DangerProblem, and a lazily loaded list of HandleFile rows that refer back to
 * it by handleCode.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.OneToMany;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;
import java.util.UUID;

@Table(database = AppDatabase.class)
public class ProblemHandle extends BaseModel {
    @PrimaryKey
    public UUID handleCode;
    public String handleSuggestion;
    public String handleTypeCode;
    public String handleTypeName;
    public String handle_helper;
    public String handle_helper_name;
    public String handle_org;
    public String handle_org_name;
    public String handlerCode;

    /**
     * The field is package-private, so code outside the package sets it through setDangerProblem.
     */
    @ForeignKey( )
    DangerProblem dangerProblem;

    List<HandleFile> handleFiles;
    /**
     * With Method.ALL, DBFlow saves, updates and deletes the held HandleFile rows along with this
     * row.
     */
    @OneToMany(methods =  OneToMany.Method.ALL, variableName = "handleFiles")
    public List<HandleFile> getHandleFiles(){

        // This queries the table only when no list is held yet, so changes made to the held list
        // are kept.
        if (handleFiles == null) {
            handleFiles = SQLite.select().from(HandleFile.class).where(HandleFile_Table.problemHandle_handleCode.eq(handleCode)).queryList();
        }
        return handleFiles;
    }

    public void setDangerProblem(DangerProblem dangerProblem) {
        this.dangerProblem = dangerProblem;
    }
}
