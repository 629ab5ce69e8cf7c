/*
 * Holds one result of project records: a count, a success flag, an error value and a list of
 * RowsBean rows. Each row is a flat set of project, place, type and funding fields. No member
 * computes anything, and each getter returns exactly what its setter last stored. If no setter
 * ran, the getter returns the Java default of 0, false or null. The outer object holds the row
 * list only by reference, so changes made through getRows() are seen by every holder of that list.
 */
package com.sellevik.bean;

import java.util.List;

public class ProjectProgressBean {

    /**
     * Set by the caller. Nothing checks it against rows.size(), so a total of 25 beside a 10-row
     * list stays as given.
     */
    private int total;
    /**
     * Defaults to false, so a fresh object reads as failed until setSuccess(true) is called.
     */
    private boolean success;
    /**
     * Typed Object, so any value fits. It is null until set, and readers must test its type (for
     * example instanceof String) before casting.
     */
    private Object errorMsg;
    /**
     * Null, not an empty list, until setRows is called, so loops over getRows() need a null check
     * first.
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

    /**
     * Returns the stored reference itself, not a copy, so adding or removing rows through the
     * result changes this object's list.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Keeps the caller's list by reference; passing null makes getRows() return null again.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so rows can be created without an outer instance. Each row is a flat record
     * with no link back to the ProjectProgressBean that holds it.
     */
    public static class RowsBean {

        private String Project_ID;
        private String Project_Name;
        private String Leader_Unit;
        /**
         * Contact_Number and the other Object fields below (the plan times, River_ID, Finish_Time,
         * Report_Month) accept any type. A caller may find a String, a number or null here and
         * must check before casting.
         */
        private Object Contact_Number;
        /**
         * Primitive int, so an unset year reads 0 and cannot be told apart from a year explicitly
         * set to 0.
         */
        private int Plan_Year;
        private Object Plan_Stard_Time;
        private Object Plan_End_Time;
        /**
         * An int holds at most 2147483647, so a larger amount cannot be stored here. Like
         * Plan_Year, an unset fund reads 0.
         */
        private int Plan_Investment_Fund;
        private Object River_ID;
        private Object Finish_Time;
        /**
         * Codes and names for the admin division, province, city, town and project type are
         * separate fields. Nothing here keeps a code in step with its name, so setting one leaves
         * the other unchanged.
         */
        private String Admin_Div_Code;
        private String Province_Code;
        private String Province_Name;
        private String City_Code;
        private String City_Name;
        private String Town_Code;
        private String Town_Name;
        private String Project_Type_ID;
        private String Description;
        private String Time_Limit_Description;
        private String Progress_Require_Description;
        private String Responsible_Unit;
        /**
         * Boolean fields default to false, so a row where setNeed_Finish_This_Year was never
         * called reads as false. The same holds for Is_Bad_V_Project.
         */
        private boolean Need_Finish_This_Year;
        private String Extend_1;
        private String Admin_Div_Name;
        private String Parent_Code;
        private String Project_Type_Name;
        private String Parent_Project_Type_ID;
        private boolean Is_Bad_V_Project;
        /**
         * Stored apart from Plan_Investment_Fund. No method adds or compares the two, so a row may
         * carry 100 and 40 without any check.
         */
        private int Sum_Fund;
        private String Sum_Extend;
        private Object Report_Month;

        public String getProject_ID() {
            return Project_ID;
        }

        public void setProject_ID(String Project_ID) {
            this.Project_ID = Project_ID;
        }

        public String getProject_Name() {
            return Project_Name;
        }

        public void setProject_Name(String Project_Name) {
            this.Project_Name = Project_Name;
        }

        public String getLeader_Unit() {
            return Leader_Unit;
        }

        public void setLeader_Unit(String Leader_Unit) {
            this.Leader_Unit = Leader_Unit;
        }

        public Object getContact_Number() {
            return Contact_Number;
        }

        public void setContact_Number(Object Contact_Number) {
            this.Contact_Number = Contact_Number;
        }

        public int getPlan_Year() {
            return Plan_Year;
        }

        public void setPlan_Year(int Plan_Year) {
            this.Plan_Year = Plan_Year;
        }

        public Object getPlan_Stard_Time() {
            return Plan_Stard_Time;
        }

        public void setPlan_Stard_Time(Object Plan_Stard_Time) {
            this.Plan_Stard_Time = Plan_Stard_Time;
        }

        public Object getPlan_End_Time() {
            return Plan_End_Time;
        }

        public void setPlan_End_Time(Object Plan_End_Time) {
            this.Plan_End_Time = Plan_End_Time;
        }

        public int getPlan_Investment_Fund() {
            return Plan_Investment_Fund;
        }

        public void setPlan_Investment_Fund(int Plan_Investment_Fund) {
            this.Plan_Investment_Fund = Plan_Investment_Fund;
        }

        public Object getRiver_ID() {
            return River_ID;
        }

        public void setRiver_ID(Object River_ID) {
            this.River_ID = River_ID;
        }

        public Object getFinish_Time() {
            return Finish_Time;
        }

        public void setFinish_Time(Object Finish_Time) {
            this.Finish_Time = Finish_Time;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getProvince_Code() {
            return Province_Code;
        }

        public void setProvince_Code(String Province_Code) {
            this.Province_Code = Province_Code;
        }

        public String getProvince_Name() {
            return Province_Name;
        }

        public void setProvince_Name(String Province_Name) {
            this.Province_Name = Province_Name;
        }

        public String getCity_Code() {
            return City_Code;
        }

        public void setCity_Code(String City_Code) {
            this.City_Code = City_Code;
        }

        public String getCity_Name() {
            return City_Name;
        }

        public void setCity_Name(String City_Name) {
            this.City_Name = City_Name;
        }

        public String getTown_Code() {
            return Town_Code;
        }

        public void setTown_Code(String Town_Code) {
            this.Town_Code = Town_Code;
        }

        public String getTown_Name() {
            return Town_Name;
        }

        public void setTown_Name(String Town_Name) {
            this.Town_Name = Town_Name;
        }

        public String getProject_Type_ID() {
            return Project_Type_ID;
        }

        public void setProject_Type_ID(String Project_Type_ID) {
            this.Project_Type_ID = Project_Type_ID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getTime_Limit_Description() {
            return Time_Limit_Description;
        }

        public void setTime_Limit_Description(String Time_Limit_Description) {
            this.Time_Limit_Description = Time_Limit_Description;
        }

        public String getProgress_Require_Description() {
            return Progress_Require_Description;
        }

        public void setProgress_Require_Description(String Progress_Require_Description) {
            this.Progress_Require_Description = Progress_Require_Description;
        }

        public String getResponsible_Unit() {
            return Responsible_Unit;
        }

        public void setResponsible_Unit(String Responsible_Unit) {
            this.Responsible_Unit = Responsible_Unit;
        }

        /**
         * The is prefix instead of get follows the JavaBeans form for primitive boolean getters,
         * which isIs_Bad_V_Project below also uses.
         */
        public boolean isNeed_Finish_This_Year() {
            return Need_Finish_This_Year;
        }

        public void setNeed_Finish_This_Year(boolean Need_Finish_This_Year) {
            this.Need_Finish_This_Year = Need_Finish_This_Year;
        }

        public String getExtend_1() {
            return Extend_1;
        }

        public void setExtend_1(String Extend_1) {
            this.Extend_1 = Extend_1;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String Admin_Div_Name) {
            this.Admin_Div_Name = Admin_Div_Name;
        }

        public String getParent_Code() {
            return Parent_Code;
        }

        public void setParent_Code(String Parent_Code) {
            this.Parent_Code = Parent_Code;
        }

        public String getProject_Type_Name() {
            return Project_Type_Name;
        }

        public void setProject_Type_Name(String Project_Type_Name) {
            this.Project_Type_Name = Project_Type_Name;
        }

        public String getParent_Project_Type_ID() {
            return Parent_Project_Type_ID;
        }

        public void setParent_Project_Type_ID(String Parent_Project_Type_ID) {
            this.Parent_Project_Type_ID = Parent_Project_Type_ID;
        }

        public boolean isIs_Bad_V_Project() {
            return Is_Bad_V_Project;
        }

        public void setIs_Bad_V_Project(boolean Is_Bad_V_Project) {
            this.Is_Bad_V_Project = Is_Bad_V_Project;
        }

        public int getSum_Fund() {
            return Sum_Fund;
        }

        public void setSum_Fund(int Sum_Fund) {
            this.Sum_Fund = Sum_Fund;
        }

        public String getSum_Extend() {
            return Sum_Extend;
        }

        public void setSum_Extend(String Sum_Extend) {
            this.Sum_Extend = Sum_Extend;
        }

        public Object getReport_Month() {
            return Report_Month;
        }

        public void setReport_Month(Object Report_Month) {
            this.Report_Month = Report_Month;
        }
    }
}
