/*
 * Holds one patrol record: its code, timing, patroller, confirmation flag, creator and length,
 * plus links to related rows. The getters for danger problems, trails and warn points run a fresh
 * SQLite query each time, matching rows on the record's recordCode, and store the result in the
 * matching field. riverInfo is a plain field with no query behind it.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;
import java.util.UUID;

/**
 *
 * 巡河记录
 *
 */
public class PatrolRecord extends BaseModel{

    public UUID recordCode;
    public String startTime;
    public String endTime;
    public String patrolTime;
    public int patrolTimeSeconds;
    public String patrolerNumber;
    public boolean isConfirm;
    public String creatorId;
    public double patrolLength;
    /**
     * Unlike the three lists, this is only set and returned and is never loaded from the database
     * here.
     */
    RiverInfo riverInfo;
    List<DangerProblem> dangerProblems;
    List<PatrolTrail> trails;
    List<WarnPoint> warnPoints;

    public RiverInfo getRiverInfo(){
        return riverInfo;
    }
    public void setRiverInfo(RiverInfo value){
        riverInfo = value;
    }

    public List<DangerProblem> getDangerProblems(){
        // Every call replaces the stored list with a new query result, so edits made to a
        // previously returned list are not kept, and a null recordCode gives whatever rows match
        // that comparison.
        dangerProblems = SQLite.select().from(DangerProblem.class).where(DangerProblem_Table.patrolRecord_recordCode.eq(recordCode)).queryList();
        return dangerProblems;
    }

    public List<PatrolTrail> getTrails(){
        trails = SQLite.select().from(PatrolTrail.class).where(PatrolTrail_Table.patrolRecord_recordCode.eq(recordCode)).queryList();
        return trails;
    }

    public List<WarnPoint> getWarnPoints(){
        warnPoints = SQLite.select().from(WarnPoint.class).where(WarnPoint_Table.patrolRecord_recordCode.eq(recordCode)).queryList();
        return warnPoints;
    }

}
