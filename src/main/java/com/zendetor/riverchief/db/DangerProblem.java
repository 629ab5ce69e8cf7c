/*
 * Maps one reported problem to a row of the DangerProblem table and links it to the patrol record
 * it belongs to. It also reaches its stored upload files and its handling record. Both getters
 * re-read their children from the database on each call and keep the result in package fields. The
 * table adapter calls getUploadFiles whenever it saves, inserts, updates or deletes a problem.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.ForeignKeyAction;
import com.raizlabs.android.dbflow.annotation.ForeignKeyReference;
import com.raizlabs.android.dbflow.annotation.OneToMany;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.converter.UUIDConverter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;
import java.util.UUID;

@Table(database = AppDatabase.class)
public class DangerProblem extends BaseModel {

    /**
     * 问题记录标识
     */
    @PrimaryKey
    @Column(typeConverter = UUIDConverter.class)
    public UUID problemCode;

    /**
     * 导入问题人的标识
     */
    @Column
    public String reporterCode;

    /**
     * 上报人姓名
     */
    @Column
    public String reporterName;

    /**
     * 上报人所属类型
     */
    @Column
    public String reporterType;

    /**
     * 问题类目标识
     */
    @Column
    public String problemItemsCode;

    /**
     * 问题描述
     */
    @Column
    public String problemDescription;

    /**
     * 问题录入时间
     */
    @Column
    public String problemTime;

    /**
     * 经度
     */
    @Column
    public String longitude;

    /**
     * 纬度
     */
    @Column
    public String latitude;

    /**
     * 经纬度
     */
    @Column
    public String Position;

    @Column
    public String itemCode;

    /**
     * Stored as the patrolRecord_recordCode column holding the record's recordCode. Deleting the
     * PatrolRecord row cascades to its problems.
     */
    @ForeignKey(onDelete = ForeignKeyAction.CASCADE,references = {@ForeignKeyReference(columnName = "patrolRecord_recordCode",foreignColumnName = "recordCode")})
    PatrolRecord patrolRecord;

    /**
     * Overwritten by every getUploadFiles call, so any list placed here beforehand is replaced by
     * what the table holds.
     */
    List<UploadFile> files;

    public void setPatrolRecord(PatrolRecord patrolRecord) {
        this.patrolRecord = patrolRecord;
    }

    @OneToMany(methods = {OneToMany.Method.SAVE,OneToMany.Method.DELETE})
    public List<UploadFile> getUploadFiles() {
        // Runs a fresh query on every call, matching UploadFile rows whose foreign key equals this
        // problemCode. Code that calls it in a loop hits the database each time.
        files = SQLite.select()
                .from(UploadFile.class)
                .where(UploadFile_Table.dangerProblem_problemCode.eq(problemCode))
                .queryList();
        return files;
    }


    ProblemHandle problemHandle;


    @OneToMany(methods = {OneToMany.Method.SAVE,OneToMany.Method.DELETE})
    public ProblemHandle getProblemHandle(){
        // querySingle yields one matching row, or null when no handling record exists yet for this
        // problem.
        problemHandle = SQLite.select()
                .from(ProblemHandle.class)
                .where(ProblemHandle_Table.dangerProblem_problemCode.eq(problemCode))
                .querySingle();
        return problemHandle;
    }
}
