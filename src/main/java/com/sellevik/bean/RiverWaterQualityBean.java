/*
 * Holds a list result of river rows: a success flag, a total, an error message and a list of rows.
 * Each row carries identifiers, names, descriptive text, contact and person fields, six numbered
 * counters, a distance and a user flag. Every member is a plain accessor pair that stores or
 * returns the value as given, with no validation or derived values, and no member reads another.
 * Many row fields are typed Object rather than a concrete type, so their runtime type is set only
 * by whatever fills them.
 */
package com.sellevik.bean;

import java.util.List;

public class RiverWaterQualityBean {

    private boolean success;
    /**
     * Set independently of rows, so it can differ from the number of rows held, for example 40
     * against a 10-element list, without any check failing.
     */
    private int total;
    private Object errorMsg;
    /**
     * Null by default; code that iterates rows must guard against null as well as against an empty
     * list.
     */
    private List<RowsBean> rows;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Flat row holder whose fields mix String, Object, double, boolean and int; primitive fields
     * cannot be null, so a value that was never set reads as 0, 0.0 or false.
     */
    public static class RowsBean {

        private String River_ID;
        private String River_Name;
        /**
         * River_Code is an Object while Parent_River_Code is a String, so comparing them with
         * equals only matches when River_Code actually holds an equal String.
         */
        private Object River_Code;
        /**
         * Stored as a double with no unit or range enforced; an unset length reads as 0.0.
         */
        private double Length;
        private Object Surface_Area;
        private Object Description;
        private String Parent_River_Code;
        private String Admin_Div_Code;
        private Object Basin_ID;
        private String River_Alias;
        private String Start_Point;
        private String End_Point;
        private String River_Type;
        private Object Town_Name;
        /**
         * Its getter is isIs_Enable because the boolean accessor prefix is put in front of the
         * field name; under JavaBeans naming the property this exposes is is_Enable.
         */
        private boolean Is_Enable;
        private String Contact_Unit;
        private String Contact_Number;
        private Object Is_Need_Assessment;
        private String River_Type_Name;
        private Object Basin_Name;
        private String Parent_River_Name;
        private String Admin_Div_Name;
        private String River_Person_Name;
        private String River_Person_Position;
        private String River_Person_Mobile;
        /**
         * Six separate int counters with no array or total behind them; adding another means a new
         * field and accessor pair, and nothing keeps the counters consistent with one another.
         */
        private int WaterCount1;
        private int WaterCount2;
        private int WaterCount3;
        private int WaterCount4;
        private int WaterCount5;
        private int WaterCount6;
        private String Water_Area_Type;
        /**
         * Lower-case unlike the fields around it, so its accessors are getRiverPicUrl and
         * setRiverPicUrl; it is typed Object, so a reader must check its runtime type before use.
         */
        private Object riverPicUrl;
        /**
         * An int rather than a boolean, so values other than 0 and 1 can be stored and nothing
         * maps them to true or false.
         */
        private int Is_User_Concern;
        /**
         * An int, so a fractional distance must be converted by the caller before setDistance, and
         * the unset value 0 looks the same as a real zero distance.
         */
        private int distance;

        public String getWater_Area_Type() {
            return Water_Area_Type;
        }

        /**
         * The parameter's lower-case first letter keeps it distinct from the field, so the bare
         * assignment reaches the field; matching the names exactly would turn it into a no-op.
         */
        public void setWater_Area_Type(String water_Area_Type) {
            Water_Area_Type = water_Area_Type;
        }

        public String getRiver_ID() {
            return River_ID;
        }

        public void setRiver_ID(String River_ID) {
            this.River_ID = River_ID;
        }

        public String getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(String River_Name) {
            this.River_Name = River_Name;
        }

        public Object getRiver_Code() {
            return River_Code;
        }

        /**
         * Accepts any object and does no conversion, so whatever type is passed in is exactly what
         * getRiver_Code later returns.
         */
        public void setRiver_Code(Object River_Code) {
            this.River_Code = River_Code;
        }

        public double getLength() {
            return Length;
        }

        public void setLength(double Length) {
            this.Length = Length;
        }

        public Object getSurface_Area() {
            return Surface_Area;
        }

        public void setSurface_Area(Object Surface_Area) {
            this.Surface_Area = Surface_Area;
        }

        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
            this.Description = Description;
        }

        public String getParent_River_Code() {
            return Parent_River_Code;
        }

        public void setParent_River_Code(String Parent_River_Code) {
            this.Parent_River_Code = Parent_River_Code;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public Object getBasin_ID() {
            return Basin_ID;
        }

        public void setBasin_ID(Object Basin_ID) {
            this.Basin_ID = Basin_ID;
        }

        public String getRiver_Alias() {
            return River_Alias;
        }

        public void setRiver_Alias(String River_Alias) {
            this.River_Alias = River_Alias;
        }

        public String getStart_Point() {
            return Start_Point;
        }

        public void setStart_Point(String Start_Point) {
            this.Start_Point = Start_Point;
        }

        public String getEnd_Point() {
            return End_Point;
        }

        public void setEnd_Point(String End_Point) {
            this.End_Point = End_Point;
        }

        public String getRiver_Type() {
            return River_Type;
        }

        public void setRiver_Type(String River_Type) {
            this.River_Type = River_Type;
        }

        public Object getTown_Name() {
            return Town_Name;
        }

        public void setTown_Name(Object Town_Name) {
            this.Town_Name = Town_Name;
        }

        public boolean isIs_Enable() {
            return Is_Enable;
        }

        public void setIs_Enable(boolean Is_Enable) {
            this.Is_Enable = Is_Enable;
        }

        public String getContact_Unit() {
            return Contact_Unit;
        }

        public void setContact_Unit(String Contact_Unit) {
            this.Contact_Unit = Contact_Unit;
        }

        public String getContact_Number() {
            return Contact_Number;
        }

        public void setContact_Number(String Contact_Number) {
            this.Contact_Number = Contact_Number;
        }

        public Object getIs_Need_Assessment() {
            return Is_Need_Assessment;
        }

        public void setIs_Need_Assessment(Object Is_Need_Assessment) {
            this.Is_Need_Assessment = Is_Need_Assessment;
        }

        public String getRiver_Type_Name() {
            return River_Type_Name;
        }

        public void setRiver_Type_Name(String River_Type_Name) {
            this.River_Type_Name = River_Type_Name;
        }

        public Object getBasin_Name() {
            return Basin_Name;
        }

        public void setBasin_Name(Object Basin_Name) {
            this.Basin_Name = Basin_Name;
        }

        public String getParent_River_Name() {
            return Parent_River_Name;
        }

        public void setParent_River_Name(String Parent_River_Name) {
            this.Parent_River_Name = Parent_River_Name;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String Admin_Div_Name) {
            this.Admin_Div_Name = Admin_Div_Name;
        }

        public String getRiver_Person_Name() {
            return River_Person_Name;
        }

        public void setRiver_Person_Name(String River_Person_Name) {
            this.River_Person_Name = River_Person_Name;
        }

        public String getRiver_Person_Position() {
            return River_Person_Position;
        }

        public void setRiver_Person_Position(String River_Person_Position) {
            this.River_Person_Position = River_Person_Position;
        }

        public String getRiver_Person_Mobile() {
            return River_Person_Mobile;
        }

        public void setRiver_Person_Mobile(String River_Person_Mobile) {
            this.River_Person_Mobile = River_Person_Mobile;
        }

        public int getWaterCount1() {
            return WaterCount1;
        }

        public void setWaterCount1(int WaterCount1) {
            this.WaterCount1 = WaterCount1;
        }

        public int getWaterCount2() {
            return WaterCount2;
        }

        public void setWaterCount2(int WaterCount2) {
            this.WaterCount2 = WaterCount2;
        }

        public int getWaterCount3() {
            return WaterCount3;
        }

        public void setWaterCount3(int WaterCount3) {
            this.WaterCount3 = WaterCount3;
        }

        public int getWaterCount4() {
            return WaterCount4;
        }

        public void setWaterCount4(int WaterCount4) {
            this.WaterCount4 = WaterCount4;
        }

        public int getWaterCount5() {
            return WaterCount5;
        }

        public void setWaterCount5(int WaterCount5) {
            this.WaterCount5 = WaterCount5;
        }

        public int getWaterCount6() {
            return WaterCount6;
        }

        public void setWaterCount6(int WaterCount6) {
            this.WaterCount6 = WaterCount6;
        }

        public Object getRiverPicUrl() {
            return riverPicUrl;
        }

        public void setRiverPicUrl(Object riverPicUrl) {
            this.riverPicUrl = riverPicUrl;
        }

        public int getIs_User_Concern() {
            return Is_User_Concern;
        }

        public void setIs_User_Concern(int Is_User_Concern) {
            this.Is_User_Concern = Is_User_Concern;
        }

        public int getDistance() {
            return distance;
        }

        /**
         * Negative values are accepted unchanged; nothing here checks the range.
         */
        public void setDistance(int distance) {
            this.distance = distance;
        }
    }
}
