/*
 * Holds a success flag and a list of MessageBean records, read and written only through plain
 * getters and setters. Each record is a flat set of text fields plus one int count and two
 * Object-typed fields. Nothing here checks, derives or orders values. Both classes implement
 * Serializable, so a whole instance and its list can go through Java object serialization. That
 * works only if the list object, and whatever sits in the two Object-typed fields, are
 * serializable too.
 */
package com.example.cityriverchiefoffice.bean;

import java.io.Serializable;
import java.util.List;

public class SteerListBean implements Serializable {

    /**
     * Primitive flag, so an instance that was never set reads false; callers cannot tell an unset
     * flag from an explicit false.
     */
    private boolean success;
    /**
     * Null until set; getMessage returns this same list reference, so changes made through the
     * returned list show up in this bean.
     */
    private List<MessageBean> message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    /**
     * Static nested class, so records can be created without an outer SteerListBean. It declares
     * Serializable itself, so each record can be serialized while it sits in the outer list.
     */
    public static class MessageBean implements Serializable{

        private String List_ID;
        private String Organization_ID;
        private String List_Type;
        private String List_Content;
        private String List_Request;
        private String Due_Time;
        /**
         * Declared int here, while the field of the same name in SteerPageListBean.RowsBean is a
         * String, so moving data between the two record types needs a conversion; unset, it reads
         * 0.
         */
        private int List_Number;
        private String List_Status;
        private String Person_ID;
        private String Create_Time;
        /**
         * Typed Object, so the setter accepts any value. Serializing the record throws
         * NotSerializableException if the stored object is not serializable; the same holds for
         * Handle_Process_Name.
         */
        private Object Admin_Div_Code;
        private String Contact_Number;
        private String Organization_Name;
        private Object Handle_Process_Name;
        private String List_Status_Name;
        private String Person_Name;
        private String List_Type_Name;
        /**
         * The only field here whose name starts in lower case; its accessors are still named
         * getDocument_num and setDocument_num.
         */
        private String document_num;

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
         * Returns the primitive directly, so a missing value and a real 0 both come back as 0.
         */
        public int getList_Number() {
            return List_Number;
        }

        public void setList_Number(int List_Number) {
            this.List_Number = List_Number;
        }

        public String getList_Status() {
            return List_Status;
        }

        public void setList_Status(String List_Status) {
            this.List_Status = List_Status;
        }

        public String getPerson_ID() {
            return Person_ID;
        }

        public void setPerson_ID(String Person_ID) {
            this.Person_ID = Person_ID;
        }

        public String getCreate_Time() {
            return Create_Time;
        }

        public void setCreate_Time(String Create_Time) {
            this.Create_Time = Create_Time;
        }

        /**
         * Callers must check the runtime type before casting, since any Object, or null, may have
         * been stored.
         */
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

        public String getPerson_Name() {
            return Person_Name;
        }

        public void setPerson_Name(String Person_Name) {
            this.Person_Name = Person_Name;
        }

        public String getList_Type_Name() {
            return List_Type_Name;
        }

        public void setList_Type_Name(String List_Type_Name) {
            this.List_Type_Name = List_Type_Name;
        }

        public String getDocument_num() {
            return document_num;
        }

        /**
         * Stores the reference as given; no trimming or null check is done, so an empty or null
         * value is kept as is.
         */
        public void setDocument_num(String document_num) {
            this.document_num = document_num;
        }
    }
}
