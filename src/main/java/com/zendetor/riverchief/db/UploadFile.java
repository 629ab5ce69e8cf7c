/*
 * Persisted record of one file linked to a DangerProblem. UploadFile_Table maps it to a table
 * keyed by fllePath.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UploadFile extends BaseModel {
    public String fileName;
    public String fileSize;
    public String fileType;
    public String fllePath;
    public String fileBtye;
    public String fileUrlId;
    DangerProblem dangerProblem;

    public void setDangerProblem(DangerProblem dangerProblem) {
        this.dangerProblem = dangerProblem;
    }
}
