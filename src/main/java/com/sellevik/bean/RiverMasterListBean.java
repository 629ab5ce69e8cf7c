/*
 * Holds a list result: a success flag, a total count, an error message of unconstrained type and a
 * list of rows, each a flat set of text and int fields. Every member is a plain getter or setter
 * with no checks, so total is neither derived from rows.size() nor kept in step with it, and the
 * two can differ. Ints default to 0, the flag to false and object fields to null.
 */
package com.sellevik.bean;

import java.util.List;

public class RiverMasterListBean {

    private boolean success;
    private int total;
    /**
     * Object-typed, so it may hold a String or any other value; callers need an instanceof check
     * before casting.
     */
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

    /**
     * Stores the given list reference; a null list is accepted, and getRows then returns null.
     */
    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String Person_ID;
        private String Master_Name;
        private String River_Name;
        private String Admin_Div_Name;
        private String River_Master_Level_Name;
        private int Is_User_Concern;
        private int RankNum;
        private String Is_River;

        public String getPerson_ID() {
            return Person_ID;
        }

        public String getIs_River() {
            return Is_River;
        }

        /**
         * The bare assignment works because the parameter differs from the field in case; renaming
         * the parameter to Is_River would make it assign to itself.
         */
        public void setIs_River(String is_River) {
            Is_River = is_River;
        }

        public void setPerson_ID(String Person_ID) {
            this.Person_ID = Person_ID;
        }

        public String getMaster_Name() {
            return Master_Name;
        }

        public void setMaster_Name(String Master_Name) {
            this.Master_Name = Master_Name;
        }

        public String getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(String River_Name) {
            this.River_Name = River_Name;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String Admin_Div_Name) {
            this.Admin_Div_Name = Admin_Div_Name;
        }

        public String getRiver_Master_Level_Name() {
            return River_Master_Level_Name;
        }

        public void setRiver_Master_Level_Name(String River_Master_Level_Name) {
            this.River_Master_Level_Name = River_Master_Level_Name;
        }

        public int getIs_User_Concern() {
            return Is_User_Concern;
        }

        public void setIs_User_Concern(int Is_User_Concern) {
            this.Is_User_Concern = Is_User_Concern;
        }

        public int getRankNum() {
            return RankNum;
        }

        public void setRankNum(int RankNum) {
            this.RankNum = RankNum;
        }
    }
}
