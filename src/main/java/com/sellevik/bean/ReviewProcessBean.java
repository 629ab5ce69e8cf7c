/*
 * Holds a success flag and a list of review records. Each MessageBean is a flat set of string
 * fields for process, table, object, reviewer, time and status, plus an int Order_ID. Nothing
 * sorts or validates the list, so entries stay in the order of the caller's list, and Order_ID is
 * only stored, never used for ordering. All values start as null, false or 0 until their setter
 * runs.
 */
package com.sellevik.bean;

import java.util.List;

public class ReviewProcessBean {

    private boolean success;
    /**
     * Returned by reference from getMessage, so sorting that list by Order_ID also reorders this
     * object's entries.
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

    public static class MessageBean {

        private String Process_Code;
        private String Table_Code;
        private String Object_Code;
        private String Review_Opinion;
        private String Review_User_ID;
        private String Review_User_Name;
        /**
         * A plain String with no parsing here. Comparing two times as strings orders them
         * correctly only if both share the same fixed-width format.
         */
        private String Review_Time;
        /**
         * Set separately from Review_Status_Name and never cross-checked, so changing one leaves
         * the other as it was.
         */
        private String Review_Status;
        private String Review_Status_Name;
        /**
         * Primitive int, so an entry whose setter never ran reads 0. In an ascending sort it would
         * come before an entry numbered 1.
         */
        private int Order_ID;

        public String getProcess_Code() {
            return Process_Code;
        }

        public void setProcess_Code(String Process_Code) {
            this.Process_Code = Process_Code;
        }

        public String getTable_Code() {
            return Table_Code;
        }

        public void setTable_Code(String Table_Code) {
            this.Table_Code = Table_Code;
        }

        public String getObject_Code() {
            return Object_Code;
        }

        public void setObject_Code(String Object_Code) {
            this.Object_Code = Object_Code;
        }

        public String getReview_Opinion() {
            return Review_Opinion;
        }

        public void setReview_Opinion(String Review_Opinion) {
            this.Review_Opinion = Review_Opinion;
        }

        public String getReview_User_ID() {
            return Review_User_ID;
        }

        public void setReview_User_ID(String Review_User_ID) {
            this.Review_User_ID = Review_User_ID;
        }

        public String getReview_User_Name() {
            return Review_User_Name;
        }

        public void setReview_User_Name(String Review_User_Name) {
            this.Review_User_Name = Review_User_Name;
        }

        public String getReview_Time() {
            return Review_Time;
        }

        public void setReview_Time(String Review_Time) {
            this.Review_Time = Review_Time;
        }

        public String getReview_Status() {
            return Review_Status;
        }

        public void setReview_Status(String Review_Status) {
            this.Review_Status = Review_Status;
        }

        public String getReview_Status_Name() {
            return Review_Status_Name;
        }

        public void setReview_Status_Name(String Review_Status_Name) {
            this.Review_Status_Name = Review_Status_Name;
        }

        public int getOrder_ID() {
            return Order_ID;
        }

        public void setOrder_ID(int Order_ID) {
            this.Order_ID = Order_ID;
        }
    }
}
