/*
 * Maps one file attached to a problem-handling record to a row of the HandleFile table, keyed by
 * its fileUrlId string.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.ForeignKey;
import com.raizlabs.android.dbflow.annotation.ForeignKeyAction;
import com.raizlabs.android.dbflow.annotation.ForeignKeyReference;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

@Table(database = AppDatabase.class)
public class HandleFile extends BaseModel {

    @PrimaryKey
    public String fileUrlId;

    @Column
    public String fileSize;

    @Column
    public String fileName;

    @Column
    public String fllePath;

    @Column
    public String fileType;

    @Column
    public String fileBtye;


    /**
     * Stored as problemHandle_handleCode, pointing at ProblemHandle.handleCode. Deleting that
     * handling record cascades to its files.
     */
    @ForeignKey(onDelete = ForeignKeyAction.CASCADE, references = {@ForeignKeyReference(columnName = "problemHandle_handleCode", foreignColumnName = "handleCode")})
    ProblemHandle problemHandle;

    /**
     * The field is package-private, so code outside this package links a file to its handling
     * record only through this setter.
     */
    public void setProblemHandle(ProblemHandle problemHandle) {
        this.problemHandle = problemHandle;
    }
}
