/*
 * Holds one river's record as stored in the RiverInfo table by RiverInfo_Table, with a public
 * field and a getter and setter pair for each column. It is Serializable, so a whole instance can
 * be written and read back through Java serialization.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class RiverInfo extends BaseModel implements Serializable {
    /**
     * Primary key of the table. RiverInfo_Table reads and writes these public fields directly, not
     * through the accessors below, so any logic added to a setter is skipped on load and save.
     */
    public String River_ID; //河流的编号

    public String Basin_ID;
    /**
     * Kept as an int and stored in an INTEGER column; this class sets no unit for it.
     */
    public int Dead_Time;    //死水时间
    public int Last_Time;  //消除时间
    public String River_Name; //河流名称
    public String River_Type; //河流标识，一级河流，二级河流，三级河流
    /**
     * Stored in the table as 1 or 0. Its accessors are named isPatrol and setPatrol.
     */
    public boolean isPatrol; //是否允许线上巡防
    public String Start_Point; //起点
    public String End_Point; //终点

    public String Water_Area_Type; //水域类型

    public String getWater_Area_Type() {
        return Water_Area_Type;
    }

    public void setWater_Area_Type(String water_Area_Type) {
        Water_Area_Type = water_Area_Type;
    }

    public String getStart_Point() {
        return Start_Point;
    }

    public void setStart_Point(String start_Point) {
        Start_Point = start_Point;
    }

    public String getEnd_Point() {
        return End_Point;
    }

    public void setEnd_Point(String end_Point) {
        End_Point = end_Point;
    }

    public boolean isPatrol() {
        return isPatrol;
    }

    public void setPatrol(boolean patrol) {
        isPatrol = patrol;
    }

    public String getBasin_ID() {
        return Basin_ID;
    }

    public void setBasin_ID(String basin_ID) {
        Basin_ID = basin_ID;
    }

    public int getDead_Time() {
        return Dead_Time;
    }

    public void setDead_Time(int dead_Time) {
        Dead_Time = dead_Time;
    }

    public int getLast_Time() {
        return Last_Time;
    }

    public void setLast_Time(int last_Time) {
        Last_Time = last_Time;
    }

    public String getRiver_ID() {
        return River_ID;
    }

    public void setRiver_ID(String river_ID) {
        River_ID = river_ID;
    }

    public String getRiver_Name() {
        return River_Name;
    }

    public void setRiver_Name(String river_Name) {
        River_Name = river_Name;
    }

    public String getRiver_Type() {
        return River_Type;
    }

    public void setRiver_Type(String river_Type) {
        River_Type = river_Type;
    }
}
