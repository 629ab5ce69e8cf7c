/*
 * Holds a list result of section water-quality rows: a success flag, a total, an error message and
 * a list of rows. Each row has names, codes, grade and target text, a status int, coordinates and
 * several Object-typed values. Every member is a plain accessor pair with no validation, and no
 * field is computed from another. Primitive fields default to 0, 0.0 or false, so an unset
 * coordinate or status reads as zero rather than as missing.
 */
package com.sellevik.bean;

import java.util.List;

public class SectionWaterQualityBean {

    private boolean success;
    /**
     * Independent of rows.size(); the setter accepts any int, negative values included.
     */
    private int total;
    private Object errorMsg;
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
     * Fields are plain storage; nothing compares Water_Quality_Target with Water_Quality_Cur, and
     * nothing derives WaterQualityStatus or NotStandard from them.
     */
    public static class RowsBean {

        private String Section_ID;
        private String Section_Type_Name;
        private String Admin_Div_Code;
        private String Admin_Div_FullName;
        private String Section_Name;
        private String Basin_Name;
        private String Control_Grade_Name;
        private Object Section_Function;
        private String Water_Quality_Target;
        /**
         * An Object while Water_Quality_Target is a String, so comparing them with equals only
         * succeeds when this field actually holds an equal String.
         */
        private Object Water_Quality_Cur;
        private Object Trend;
        private Object Reason;
        /**
         * An int with no allowed range enforced; any integer can be stored, and the default is 0.
         */
        private int WaterQualityStatus;
        /**
         * Object-typed, so the time may arrive as a String, a number or another value; nothing
         * here parses it.
         */
        private Object Upload_Time;
        /**
         * Doubles with no range check; an unset pair reads as 0.0, 0.0, which cannot be told apart
         * from a real point at those coordinates.
         */
        private double Longitude;
        private double Latitude;
        private String River_Name;
        /**
         * Kept as a String rather than a boolean, so any text can be stored and its meaning is
         * left to the reader.
         */
        private String NotStandard;

        public String getSection_ID() {
            return Section_ID;
        }

        public void setSection_ID(String Section_ID) {
            this.Section_ID = Section_ID;
        }

        public String getSection_Type_Name() {
            return Section_Type_Name;
        }

        public void setSection_Type_Name(String Section_Type_Name) {
            this.Section_Type_Name = Section_Type_Name;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getAdmin_Div_FullName() {
            return Admin_Div_FullName;
        }

        public void setAdmin_Div_FullName(String Admin_Div_FullName) {
            this.Admin_Div_FullName = Admin_Div_FullName;
        }

        public String getSection_Name() {
            return Section_Name;
        }

        public void setSection_Name(String Section_Name) {
            this.Section_Name = Section_Name;
        }

        public String getBasin_Name() {
            return Basin_Name;
        }

        public void setBasin_Name(String Basin_Name) {
            this.Basin_Name = Basin_Name;
        }

        public String getControl_Grade_Name() {
            return Control_Grade_Name;
        }

        public void setControl_Grade_Name(String Control_Grade_Name) {
            this.Control_Grade_Name = Control_Grade_Name;
        }

        public Object getSection_Function() {
            return Section_Function;
        }

        public void setSection_Function(Object Section_Function) {
            this.Section_Function = Section_Function;
        }

        public String getWater_Quality_Target() {
            return Water_Quality_Target;
        }

        public void setWater_Quality_Target(String Water_Quality_Target) {
            this.Water_Quality_Target = Water_Quality_Target;
        }

        public Object getWater_Quality_Cur() {
            return Water_Quality_Cur;
        }

        public void setWater_Quality_Cur(Object Water_Quality_Cur) {
            this.Water_Quality_Cur = Water_Quality_Cur;
        }

        public Object getTrend() {
            return Trend;
        }

        public void setTrend(Object Trend) {
            this.Trend = Trend;
        }

        public Object getReason() {
            return Reason;
        }

        public void setReason(Object Reason) {
            this.Reason = Reason;
        }

        public int getWaterQualityStatus() {
            return WaterQualityStatus;
        }

        /**
         * Stores the value unchanged; no mapping from code to meaning happens here.
         */
        public void setWaterQualityStatus(int WaterQualityStatus) {
            this.WaterQualityStatus = WaterQualityStatus;
        }

        public Object getUpload_Time() {
            return Upload_Time;
        }

        public void setUpload_Time(Object Upload_Time) {
            this.Upload_Time = Upload_Time;
        }

        public double getLongitude() {
            return Longitude;
        }

        public void setLongitude(double Longitude) {
            this.Longitude = Longitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        public void setLatitude(double Latitude) {
            this.Latitude = Latitude;
        }

        public String getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(String River_Name) {
            this.River_Name = River_Name;
        }

        public String getNotStandard() {
            return NotStandard;
        }

        public void setNotStandard(String NotStandard) {
            this.NotStandard = NotStandard;
        }
    }
}
