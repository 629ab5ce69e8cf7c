/*
 * Holds one report as a database row, with a UUID key, string fields for every other column
 * (coordinates included) and a modified flag; extending BaseModel lets the object be saved and
 * deleted through its table adapter.
 */
package com.sellevik.reportmanage.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.UUID;

public class ReportProblem extends BaseModel {

    public UUID id;

    public String userID;

    public String Object_ID;

    public String Object_Type;

    public String Object_Name;

    public String IsApp;

    public String River_IDs;

    public String Description;

    public String longitude;

    public String latitude;

    public String Location;

    public String File_IDs;

    public String File_Paths;

    public boolean isModify;
}
