/*
 * Persisted point with x and y strings, linked to one PatrolRecord through patrolRecord.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class WarnPoint extends BaseModel{
    public String x;
    public String y;
    public PatrolRecord patrolRecord;

    public void setPatrolRecord(PatrolRecord patrolRecord) {
        this.patrolRecord = patrolRecord;
    }
}
