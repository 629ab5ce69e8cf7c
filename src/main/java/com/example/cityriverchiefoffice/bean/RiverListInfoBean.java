/*
 * Carries one result of a river list: a success flag, a total count and a list of RowsBean rows,
 * each a flat record of one river's attributes. Values go in only through the setters and come out
 * through the getters, and nothing here fills, checks or derives any of them. setRows keeps the
 * list reference it is given and getRows returns that same reference, so a caller who adds to the
 * returned list changes what this object holds.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

/**
 * 河流列表信息
 */
public class RiverListInfoBean {

    /**
     * Defaults to false, so an object whose flag was never set reads as a failed result.
     */
    private boolean success;
    /**
     * Kept apart from rows: nothing ties it to rows.size(), so a total of 120 can sit beside a
     * rows list of 20 entries.
     */
    private int total;
    /**
     * Null until setRows is called, so a caller looping over getRows() must check for null first.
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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so rows are built without any RiverListInfoBean instance. The fields carry no
     * annotations, so anything that reads them by name sees these exact spellings, underscores and
     * capitals included, and renaming one changes that name.
     */
    public static class RowsBean {

        private String River_Alias;
        private String River_ID;
        private String River_Name;
        private String River_Person_Name;
        private String River_Person_Position;
        private String River_Type;
        private String River_Type_Name;
        private String Basin_ID;
        private String Basin_Name;
        private String Contact_Number;
        private String Contact_Unit;
        private String Description;
        private String End_Point;
        /**
         * Primitive double: a length never set reads 0.0, which cannot be told apart from a real
         * zero, and Surface_Area behaves the same way.
         */
        private double Length;
        /**
         * Parent_River_Code and Parent_River_Name are set independently, and changing one leaves
         * the other as it was.
         */
        private String Parent_River_Code;
        private String Parent_River_Name;
        private String River_Code;
        private String Start_Point;
        private double Surface_Area;
        private String Town_Name;
        private String Admin_Div_Code;//所在街道代码
        private String Admin_Div_Name;//所在街道名称
        /**
         * A flag never set reads false, the same as an explicitly disabled value.
         */
        private boolean Is_Enable;//是否启用
        private String Water_Area_Type;

        public String getWater_Area_Type() {
            return Water_Area_Type;
        }

        public void setWater_Area_Type(String water_Area_Type) {
            // The parameter differs from the field only in the case of its first letter, so this
            // bare assignment reaches the field; giving the parameter the field's exact name would
            // make it assign to itself and leave the field null.
            Water_Area_Type = water_Area_Type;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String admin_Div_Code) {
            Admin_Div_Code = admin_Div_Code;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String admin_Div_Name) {
            Admin_Div_Name = admin_Div_Name;
        }

        /**
         * The prefix appears twice because the field name already starts with Is, so callers use
         * isIs_Enable, not isEnable.
         */
        public boolean isIs_Enable() {
            return Is_Enable;
        }

        public void setIs_Enable(boolean is_Enable) {
            Is_Enable = is_Enable;
        }

        public String getRiver_Alias() {
            return River_Alias;
        }

        public void setRiver_Alias(String River_Alias) {
            // Here the parameter has the field's exact name, so this. is what makes the assignment
            // reach the field; dropping it would assign the parameter to itself.
            this.River_Alias = River_Alias;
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

        public String getRiver_Type() {
            return River_Type;
        }

        public void setRiver_Type(String River_Type) {
            this.River_Type = River_Type;
        }

        public String getRiver_Type_Name() {
            return River_Type_Name;
        }

        public void setRiver_Type_Name(String River_Type_Name) {
            this.River_Type_Name = River_Type_Name;
        }

        public String getBasin_ID() {
            return Basin_ID;
        }

        public void setBasin_ID(String Basin_ID) {
            this.Basin_ID = Basin_ID;
        }

        public String getBasin_Name() {
            return Basin_Name;
        }

        public void setBasin_Name(String Basin_Name) {
            this.Basin_Name = Basin_Name;
        }

        public String getContact_Number() {
            return Contact_Number;
        }

        public void setContact_Number(String Contact_Number) {
            this.Contact_Number = Contact_Number;
        }

        public String getContact_Unit() {
            return Contact_Unit;
        }

        public void setContact_Unit(String Contact_Unit) {
            this.Contact_Unit = Contact_Unit;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getEnd_Point() {
            return End_Point;
        }

        public void setEnd_Point(String End_Point) {
            this.End_Point = End_Point;
        }

        public double getLength() {
            return Length;
        }

        public void setLength(double Length) {
            this.Length = Length;
        }

        public String getParent_River_Code() {
            return Parent_River_Code;
        }

        public void setParent_River_Code(String Parent_River_Code) {
            this.Parent_River_Code = Parent_River_Code;
        }

        public String getParent_River_Name() {
            return Parent_River_Name;
        }

        public void setParent_River_Name(String Parent_River_Name) {
            this.Parent_River_Name = Parent_River_Name;
        }

        public String getRiver_Code() {
            return River_Code;
        }

        public void setRiver_Code(String River_Code) {
            this.River_Code = River_Code;
        }

        public String getStart_Point() {
            return Start_Point;
        }

        public void setStart_Point(String Start_Point) {
            this.Start_Point = Start_Point;
        }

        public double getSurface_Area() {
            return Surface_Area;
        }

        public void setSurface_Area(double Surface_Area) {
            this.Surface_Area = Surface_Area;
        }

        public String getTown_Name() {
            return Town_Name;
        }

        public void setTown_Name(String Town_Name) {
            this.Town_Name = Town_Name;
        }
    }
}
