/*
 * Holds a paged list of problem records in the same outer shape as NoticeBean: a success flag, a
 * total count, an untyped error value and a list of RowsBean. Each RowsBean is a flat record of
 * String and Object fields. Every accessor just stores or returns one field, so nothing here
 * checks or derives values. Unlike NoticeBean, neither class implements Serializable.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

public class ProblemListBean {

    private boolean success;
    /**
     * Independent of rows; the class never compares it with rows.size().
     */
    private int total;
    /**
     * Typed Object, so it may be null or any type, and callers need an instanceof check before
     * use.
     */
    private Object errorMsg;
    /**
     * Null until setRows is called, and kept by reference rather than copied.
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
     * Static nested class, so rows can be created without an outer instance.
     */
    public static class RowsBean {

        /**
         * Absolute_URL is a String while Relative_URL is an Object, so code using both must handle
         * them differently, and neither is derived from the other here.
         */
        private String Absolute_URL;
        private String Problem_Item_Alias;
        /**
         * Problem_ID and Upload_Key are Strings as in ProblemBean.MessageBean, but Problem_Type is
         * an Object here and a String there, so values cannot be copied across without a
         * conversion.
         */
        private String Problem_ID;
        /**
         * Patrol_ID, Problem_Type, Discover_Time, Problem_Status, Problem_Status_Name and
         * Problem_Type_Name are typed Object. Their getters return whatever was set, including
         * null, and callers must check the runtime type before casting.
         */
        private Object Patrol_ID;
        private String River_ID;
        private Object Problem_Type;
        private String Description;
        private Object Discover_Time;
        /**
         * Report_Time is a String but Discover_Time is an Object, so the two times cannot be
         * compared directly without first checking and converting Discover_Time.
         */
        private String Report_Time;
        private Object Problem_Status;
        private String Reporter_Contact;
        private String Handle_Style;
        private String Problem_Source;
        /**
         * Status and type fields each have a matching name field, but the class keeps no link
         * between a value and its name, so setting one leaves the other unchanged.
         */
        private Object Problem_Status_Name;
        private String River_Name;
        private String Problem_Item_Name;
        private Object Problem_Type_Name;
        private String Upload_Key;
        private Object Relative_URL;

        public String getAbsolute_URL() {
            return Absolute_URL;
        }

        public void setAbsolute_URL(String Absolute_URL) {
            this.Absolute_URL = Absolute_URL;
        }

        public String getProblem_Item_Alias() {
            return Problem_Item_Alias;
        }

        public void setProblem_Item_Alias(String Problem_Item_Alias) {
            this.Problem_Item_Alias = Problem_Item_Alias;
        }

        public String getProblem_ID() {
            return Problem_ID;
        }

        public void setProblem_ID(String Problem_ID) {
            this.Problem_ID = Problem_ID;
        }

        public Object getPatrol_ID() {
            return Patrol_ID;
        }

        public void setPatrol_ID(Object Patrol_ID) {
            this.Patrol_ID = Patrol_ID;
        }

        public String getRiver_ID() {
            return River_ID;
        }

        public void setRiver_ID(String River_ID) {
            this.River_ID = River_ID;
        }

        public Object getProblem_Type() {
            return Problem_Type;
        }

        public void setProblem_Type(Object Problem_Type) {
            this.Problem_Type = Problem_Type;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public Object getDiscover_Time() {
            return Discover_Time;
        }

        public void setDiscover_Time(Object Discover_Time) {
            this.Discover_Time = Discover_Time;
        }

        public String getReport_Time() {
            return Report_Time;
        }

        public void setReport_Time(String Report_Time) {
            this.Report_Time = Report_Time;
        }

        public Object getProblem_Status() {
            return Problem_Status;
        }

        public void setProblem_Status(Object Problem_Status) {
            this.Problem_Status = Problem_Status;
        }

        public String getReporter_Contact() {
            return Reporter_Contact;
        }

        public void setReporter_Contact(String Reporter_Contact) {
            this.Reporter_Contact = Reporter_Contact;
        }

        public String getHandle_Style() {
            return Handle_Style;
        }

        public void setHandle_Style(String Handle_Style) {
            this.Handle_Style = Handle_Style;
        }

        public String getProblem_Source() {
            return Problem_Source;
        }

        public void setProblem_Source(String Problem_Source) {
            this.Problem_Source = Problem_Source;
        }

        public Object getProblem_Status_Name() {
            return Problem_Status_Name;
        }

        public void setProblem_Status_Name(Object Problem_Status_Name) {
            this.Problem_Status_Name = Problem_Status_Name;
        }

        public String getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(String River_Name) {
            this.River_Name = River_Name;
        }

        public String getProblem_Item_Name() {
            return Problem_Item_Name;
        }

        public void setProblem_Item_Name(String Problem_Item_Name) {
            this.Problem_Item_Name = Problem_Item_Name;
        }

        public Object getProblem_Type_Name() {
            return Problem_Type_Name;
        }

        public void setProblem_Type_Name(Object Problem_Type_Name) {
            this.Problem_Type_Name = Problem_Type_Name;
        }

        public String getUpload_Key() {
            return Upload_Key;
        }

        public void setUpload_Key(String Upload_Key) {
            this.Upload_Key = Upload_Key;
        }

        public Object getRelative_URL() {
            return Relative_URL;
        }

        public void setRelative_URL(Object Relative_URL) {
            this.Relative_URL = Relative_URL;
        }
    }
}
