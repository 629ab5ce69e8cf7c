/*
 * Holds one trail point's time, position, speed, bearing and accuracy as strings, linked to its
 * owning PatrolRecord through setPatrolRecord.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PatrolTrail extends BaseModel {
    public String time;
    public String longitude;
    public String latitude;
    public String speed;
    public String bearing;
    public String accuracy;

    public PatrolRecord patrolRecord;

    public void setPatrolRecord(PatrolRecord patrolRecord) {
        this.patrolRecord = patrolRecord;
    }
}
