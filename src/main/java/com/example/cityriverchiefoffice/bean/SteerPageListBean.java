/*
 * Holds one page of records: a success flag, a total count, an Object-typed error slot and a list
 * of RowsBean entries, each read and written through plain accessors. The row fields match
 * SteerListBean.MessageBean by name. List_Number, Person_ID and Person_Name differ in type, so
 * code moving data between the two must convert those three. Both the outer class and the row
 * class implement Serializable. Serialization succeeds only when the list and every Object-typed
 * value are serializable too.
 */
package com.example.cityriverchiefoffice.bean;

import java.io.Serializable;
import java.util.List;

public class SteerPageListBean implements Serializable{

    private boolean success;
    /**
     * Stored apart from rows, so it need not equal rows.size(); for example total 45 with 10 rows
     * is a valid state for this bean. It reads 0 until set.
     */
    private int total;
    /**
     * Object-typed, so any value may be stored; null until set, and callers must check the runtime
     * type before casting.
     */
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
     * Static nested class that declares Serializable itself, so rows can be serialized together
     * with the outer list.
     */
    public static class RowsBean implements Serializable{

        private String List_ID;
        private String Organization_ID;
        private String List_Type;
        private String List_Content;
        private String List_Request;
        private String Due_Time;
        /**
         * String here but int in SteerListBean.MessageBean; no parsing happens in this class.
         */
        private String List_Number;
        private String List_Status;
        /**
         * Object here but String in SteerListBean.MessageBean, so casting to String needs an
         * instanceof check first; Person_Name below has the same split.
         */
        private Object Person_ID;
        private String Create_Time;
        private Object Admin_Div_Code;
        private String Contact_Number;
        private String Organization_Name;
        private Object Handle_Process_Name;
        private String List_Status_Name;
        private Object Person_Name;
        private String List_Type_Name;
        private String document_num;

        /**
         * Accessor for the one field with a lower-case name; it returns the stored reference, null
         * if never set.
         */
        public String getDocument_num() {
            return document_num;
        }

        public void setDocument_num(String document_num) {
            this.document_num = document_num;
        }

        public String getList_ID() {
            return List_ID;
        }

        public void setList_ID(String List_ID) {
            this.List_ID = List_ID;
        }

        public String getOrganization_ID() {
            return Organization_ID;
        }

        public void setOrganization_ID(String Organization_ID) {
            this.Organization_ID = Organization_ID;
        }

        public String getList_Type() {
            return List_Type;
        }

        public void setList_Type(String List_Type) {
            this.List_Type = List_Type;
        }

        public String getList_Content() {
            return List_Content;
        }

        public void setList_Content(String List_Content) {
            this.List_Content = List_Content;
        }

        public String getList_Request() {
            return List_Request;
        }

        public void setList_Request(String List_Request) {
            this.List_Request = List_Request;
        }

        public String getDue_Time() {
            return Due_Time;
        }

        public void setDue_Time(String Due_Time) {
            this.Due_Time = Due_Time;
        }

        /**
         * Returns the stored text unchanged; a caller that wants a number must parse it and handle
         * null or non-numeric text itself.
         */
        public String getList_Number() {
            return List_Number;
        }

        public void setList_Number(String List_Number) {
            this.List_Number = List_Number;
        }

        public String getList_Status() {
            return List_Status;
        }

        public void setList_Status(String List_Status) {
            this.List_Status = List_Status;
        }

        public Object getPerson_ID() {
            return Person_ID;
        }

        public void setPerson_ID(Object Person_ID) {
            this.Person_ID = Person_ID;
        }

        public String getCreate_Time() {
            return Create_Time;
        }

        public void setCreate_Time(String Create_Time) {
            this.Create_Time = Create_Time;
        }

        public Object getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(Object Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getContact_Number() {
            return Contact_Number;
        }

        public void setContact_Number(String Contact_Number) {
            this.Contact_Number = Contact_Number;
        }

        public String getOrganization_Name() {
            return Organization_Name;
        }

        public void setOrganization_Name(String Organization_Name) {
            this.Organization_Name = Organization_Name;
        }

        public Object getHandle_Process_Name() {
            return Handle_Process_Name;
        }

        public void setHandle_Process_Name(Object Handle_Process_Name) {
            this.Handle_Process_Name = Handle_Process_Name;
        }

        public String getList_Status_Name() {
            return List_Status_Name;
        }

        public void setList_Status_Name(String List_Status_Name) {
            this.List_Status_Name = List_Status_Name;
        }

        /**
         * Returns Object. String.valueOf on it turns a null into the text "null", so callers that
         * display it should check for null first.
         */
        public Object getPerson_Name() {
            return Person_Name;
        }

        public void setPerson_Name(Object Person_Name) {
            this.Person_Name = Person_Name;
        }

        public String getList_Type_Name() {
            return List_Type_Name;
        }

        /**
         * Stores the reference as given; nothing keeps it consistent with List_Type, which is set
         * separately.
         */
        public void setList_Type_Name(String List_Type_Name) {
            this.List_Type_Name = List_Type_Name;
        }

    }
}
