/*
 * Holds a result made of to-do rows: a success flag, a total count, an untyped error value and a
 * list of RowsBean records. Every member is a plain field with a getter and a setter, so values
 * enter only through the setters and come back unchanged; nothing computes, checks or copies them.
 * Both the outer class and RowsBean implement Serializable, so an instance can be written and read
 * with Java object streams as long as every value it holds is serializable too.
 */
package com.sellevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and older serialized forms then fail to read back with
 * InvalidClassException.
 */
public class TodoBean implements Serializable {

    private boolean success;
    /**
     * Set separately from rows; nothing keeps it equal to rows.size(), and it reads 0 when never
     * set.
     */
    private int total;
    /**
     * Typed as Object; serializing this bean throws NotSerializableException if a non-null value
     * held here does not itself implement Serializable.
     */
    private Object errorMsg;
    /**
     * Null until setRows is called. The setter keeps the caller's list itself, and serializing the
     * bean needs that list's implementation to be serializable.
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
     * Static nested and Serializable in its own right, so rows are written along with the outer
     * bean. Like the outer class, it declares no serialVersionUID.
     */
    public static class RowsBean implements Serializable {

        private String User_ID;
        private String Flow_ID;
        private String Flow_Step_ID;
        /**
         * Named stepID, so its accessors are getStepID and setStepID, unlike the underscore style
         * of Flow_Step_ID beside it.
         */
        private String stepID;
        private String start_time;
        private String last_Step_Name;
        private String last_Step_PersonName;
        /**
         * Object-typed like errorMsg, so the same serialization rule applies: a non-serializable
         * value here makes writing the bean fail.
         */
        private Object last_Step_DealMessage;
        private String Handle_ID;
        private String lx;
        private String Problem_ID;
        private String Description;
        private String problem_Items_Name;
        private String Item_Type_Name;
        private String Problem_Type_Name;
        /**
         * Primitive double, so a row that never had it set reads 0.0, the same as an explicit
         * zero.
         */
        private double Actual_Integral;
        private String Expire_Time;

        public String getUser_ID() {
            return User_ID;
        }

        /**
         * The parameter user_ID differs in case from the field User_ID, which is why the bare
         * assignment writes the field and not the parameter.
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

        public Object getLast_Step_DealMessage() {
            return last_Step_DealMessage;
        }

        public void setLast_Step_DealMessage(Object last_Step_DealMessage) {
            this.last_Step_DealMessage = last_Step_DealMessage;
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

        public String getExpire_Time() {
            return Expire_Time;
        }

        public void setExpire_Time(String Expire_Time) {
            this.Expire_Time = Expire_Time;
        }

        public String getLx() {
            return lx;
        }

        public void setLx(String lx) {
            this.lx = lx;
        }
    }
}
