/*
 * Holds a to-do list response: a success flag, a total count, an error field and the rows. Each
 * RowsBean is a flat record of strings about a reported problem and where its handling stands:
 * flow and step ids, the handler, the last step's name and person, and the start time. Only
 * getters and setters are present.
 */
package com.zendetor.riverchief.bean;

import java.util.List;

public class ToDoInfoBean {

    private boolean success;
    /**
     * Reads 0 when unset; nothing here ties it to rows.size().
     */
    private int total;
    /**
     * Typed Object, so callers must check the runtime type before use; it is null when unset.
     */
    private Object errorMsg;
    /**
     * Null when unset, so check it before iterating.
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
     * Every field is a String, including times and ids, so any parsing or ordering of start_time
     * is left to callers.
     */
    public static class RowsBean {
        private String Problem_ID;
        private String Problem_Type_Name;
        /**
         * Field names mix cases (problem_Items_Name beside Problem_Type_Name, lx, stepID beside
         * Flow_Step_ID), and the getters follow each field's own spelling.
         */
        private String problem_Items_Name;
        private String lx;
        private String Description;
        private String Reporter_Contact;
        private String last_Step_PersonName;
        private String last_Step_Name;
        private String start_time;
        private String Handle_ID;
        /**
         * stepID and Flow_Step_ID are separate fields, and nothing here keeps them in agreement.
         */
        private String stepID;
        private String Flow_Step_ID;
        private String Flow_ID;
        private String User_ID;
        private String Item_Type_Name;
        private String Problem_step_source;


        public String getProblem_step_source() {
            return Problem_step_source;
        }

        /**
         * This setter assigns without this., relying on the parameter problem_step_source
         * differing in case from the field Problem_step_source; naming the parameter after the
         * field would turn the line into a self-assignment.
         */
        public void setProblem_step_source(String problem_step_source) {
            Problem_step_source = problem_step_source;
        }

        public String getLx() {
            return lx;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }

        public String getItem_Type_Name() {
            return Item_Type_Name;
        }

        /**
         * Same rule: item_Type_Name differs in case from the field Item_Type_Name.
         */
        public void setItem_Type_Name(String item_Type_Name) {
            Item_Type_Name = item_Type_Name;
        }

        public String getUser_ID() {
            return User_ID;
        }

        public void setUser_ID(String User_ID) {
            this.User_ID = User_ID;
        }

        public String getFlow_ID() {
            return Flow_ID;
        }

        public void setFlow_ID(String Flow_ID) {
            this.Flow_ID = Flow_ID;
        }

        public String getFlow_Step_ID() {
            return Flow_Step_ID;
        }

        public void setFlow_Step_ID(String Flow_Step_ID) {
            this.Flow_Step_ID = Flow_Step_ID;
        }

        public String getStepID() {
            return stepID;
        }

        public void setStepID(String stepID) {
            this.stepID = stepID;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getLast_Step_Name() {
            return last_Step_Name;
        }

        public void setLast_Step_Name(String last_Step_Name) {
            this.last_Step_Name = last_Step_Name;
        }

        public String getLast_Step_PersonName() {
            return last_Step_PersonName;
        }

        public void setLast_Step_PersonName(String last_Step_PersonName) {
            this.last_Step_PersonName = last_Step_PersonName;
        }

        public String getHandle_ID() {
            return Handle_ID;
        }

        public void setHandle_ID(String Handle_ID) {
            this.Handle_ID = Handle_ID;
        }

        public String getProblem_ID() {
            return Problem_ID;
        }

        public void setProblem_ID(String Problem_ID) {
            this.Problem_ID = Problem_ID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getReporter_Contact() {
            return Reporter_Contact;
        }

        public void setReporter_Contact(String Reporter_Contact) {
            this.Reporter_Contact = Reporter_Contact;
        }

        public String getProblem_Items_Name() {
            return problem_Items_Name;
        }

        public void setProblem_Items_Name(String problem_Items_Name) {
            this.problem_Items_Name = problem_Items_Name;
        }

        public String getProblem_Type_Name() {
            return Problem_Type_Name;
        }

        public void setProblem_Type_Name(String Problem_Type_Name) {
            this.Problem_Type_Name = Problem_Type_Name;
        }
    }
}
