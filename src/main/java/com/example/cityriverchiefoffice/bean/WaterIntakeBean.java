/*
 * Holds a page of intake records: a success flag, a total count, an Object-typed error slot and a
 * list of RowsBean entries made of plain text fields. It has the same outer shape as
 * SteerPageListBean, but neither class here is Serializable. Every row field is a String, so no
 * parsing, rounding or unit handling happens in this class.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

public class WaterIntakeBean {

    private boolean success;
    /**
     * Independent of rows; total may exceed rows.size(), for example 120 with 20 rows, and it
     * reads 0 until set.
     */
    private int total;
    private Object errorMsg;
    /**
     * Null until set; getRows returns this same reference rather than a copy.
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
     * Static nested class, so rows can be built without a WaterIntakeBean.
     */
    public static class RowsBean {

        private String Intake_ID;
        private String River_ID;
        private String River_Name;
        private String Intake_Code;
        private String Intake_Name;
        private String Intake_Type;
        private String Intake_Type_Name;
        private String Manage_Unit_Name;
        /**
         * Scale and ScaleName are set separately; nothing keeps them consistent.
         */
        private String Scale;
        private String ScaleName;
        /**
         * Held as a String, so a caller summing values must parse each one and decide how to treat
         * null or non-numeric text.
         */
        private String Daily_Intake;

        public String getScaleName() {
            return ScaleName;
        }

        /**
         * The parameter differs from the field only in case, so the assignment reaches the field
         * without this.
         */
        public void setScaleName(String scaleName) {
            ScaleName = scaleName;
        }

        public String getDaily_Intake() {
            return Daily_Intake;
        }

        public void setDaily_Intake(String daily_Intake) {
            Daily_Intake = daily_Intake;
        }

        public String getIntake_ID() {
            return Intake_ID;
        }

        public void setIntake_ID(String Intake_ID) {
            this.Intake_ID = Intake_ID;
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

        public String getIntake_Code() {
            return Intake_Code;
        }

        public void setIntake_Code(String Intake_Code) {
            this.Intake_Code = Intake_Code;
        }

        public String getIntake_Name() {
            return Intake_Name;
        }

        public void setIntake_Name(String Intake_Name) {
            this.Intake_Name = Intake_Name;
        }

        public String getIntake_Type() {
            return Intake_Type;
        }

        public void setIntake_Type(String Intake_Type) {
            this.Intake_Type = Intake_Type;
        }

        public String getIntake_Type_Name() {
            return Intake_Type_Name;
        }

        public void setIntake_Type_Name(String Intake_Type_Name) {
            this.Intake_Type_Name = Intake_Type_Name;
        }

        public String getManage_Unit_Name() {
            return Manage_Unit_Name;
        }

        public void setManage_Unit_Name(String Manage_Unit_Name) {
            this.Manage_Unit_Name = Manage_Unit_Name;
        }

        /**
         * Returns the stored text unchanged, or null if never set.
         */
        public String getScale() {
            return Scale;
        }

        public void setScale(String Scale) {
            this.Scale = Scale;
        }
    }
}
