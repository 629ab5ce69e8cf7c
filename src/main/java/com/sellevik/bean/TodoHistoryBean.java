/*
 * Holds a result made of history rows, in the same outer shape as the to-do result: a success
 * flag, a total, an untyped error value and a list of RowsBean records. All of them are plain
 * fields whose setters store values and whose getters return them unchanged. This RowsBean is a
 * separate class from the to-do row: it has Step_ID where the to-do row has stepID, it adds
 * Problem_step_source and Report_Time, and it lacks the expire and last-step fields. Rows of one
 * kind therefore cannot go into a list of the other. The outer class and RowsBean both implement
 * Serializable.
 */
package com.sellevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so any field change alters the derived value and stops older
 * serialized instances from reading back.
 */
public class TodoHistoryBean implements Serializable {

    private boolean success;
    /**
     * Independent of rows; nothing keeps it equal to rows.size(), and it reads 0 when unset.
     */
    private int total;
    /**
     * Object-typed; a held value that is not Serializable makes serializing the whole bean fail.
     */
    private Object errorMsg;
    /**
     * Null until setRows is called; the setter keeps the given list itself, with no copy.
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

    public static class RowsBean implements Serializable {

        private String User_ID;
        private String Flow_ID;
        private String Flow_Step_ID;
        /**
         * Named Step_ID here, so the accessor is getStep_ID, while the to-do row's stepID field
         * gives getStepID. Code that reads both kinds of row must call each by its own name.
         */
        private String Step_ID;
        private String start_time;
        private String Handle_ID;
        private String Problem_ID;
        private String Description;
        private String problem_Items_Name;
        private String Item_Type_Name;
        private String Problem_Type_Name;
        private String lx;
        private String Problem_step_source;
        /**
         * A never-set value reads 0.0, which cannot be told apart from an explicit zero.
         */
        private double Actual_Integral;
        /**
         * Held as a raw string that nothing parses, so ordering rows by it compares text, not
         * instants.
         */
        private String Report_Time;

        public String getUser_ID() {
            return User_ID;
        }

        /**
         * The parameter user_ID differs in case from the field User_ID, so the bare assignment
         * writes the field.
         */
        public void setUser_ID(String user_ID) {
            User_ID = user_ID;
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

        public String getStep_ID() {
            return Step_ID;
        }

        public void setStep_ID(String Step_ID) {
            this.Step_ID = Step_ID;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getProblem_step_source() {
            return Problem_step_source;
        }

        public void setProblem_step_source(String Problem_step_source) {
            this.Problem_step_source = Problem_step_source;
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

        public String getReport_Time() {
            return Report_Time;
        }

        public void setReport_Time(String Report_Time) {
            this.Report_Time = Report_Time;
        }

        public String getProblem_Items_Name() {
            return problem_Items_Name;
        }

        public void setProblem_Items_Name(String problem_Items_Name) {
            this.problem_Items_Name = problem_Items_Name;
        }

        public String getItem_Type_Name() {
            return Item_Type_Name;
        }

        public void setItem_Type_Name(String Item_Type_Name) {
            this.Item_Type_Name = Item_Type_Name;
        }

        public String getProblem_Type_Name() {
            return Problem_Type_Name;
        }

        public void setProblem_Type_Name(String Problem_Type_Name) {
            this.Problem_Type_Name = Problem_Type_Name;
        }

        public double getActual_Integral() {
            return Actual_Integral;
        }

        public void setActual_Integral(double Actual_Integral) {
            this.Actual_Integral = Actual_Integral;
        }

        public String getLx() {
            return lx;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }
    }
}
