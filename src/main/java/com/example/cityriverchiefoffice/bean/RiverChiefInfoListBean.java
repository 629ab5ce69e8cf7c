/*
 * Holds one page of a paged query: total counts all matching rows on the server, while rows
 * carries only the current page, so total can exceed rows.size(). Each RowsBean is one chief with
 * river, position, phone and division as text, kept as the server sent them.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

/**
 * One page of RiverMasterManage/ManagePageListAd: river chiefs with the river they look after.
 */
public class RiverChiefInfoListBean {

    private boolean success;
    /**
     * Compared with the rows already loaded to tell whether more pages remain; 0 with success true
     * means nothing matched.
     */
    private int total;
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

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String Person_ID;
        private String Master_Name;
        private String River_Name;
        /**
         * Spelled Postion here and in its getter and setter; keep all three alike when changing
         * one.
         */
        private String Postion;
        private String Contact_Number;
        /**
         * A count held as text, so callers convert it before doing arithmetic; it may be null or
         * empty.
         */
        private String master_count;
        private String Admin_Div_Name;

        public String getPerson_ID() {
            return Person_ID;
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

        public String getPostion() {
            return Postion;
        }

        public void setPostion(String Postion) {
            this.Postion = Postion;
        }

        public String getContact_Number() {
            return Contact_Number;
        }

        public void setContact_Number(String Contact_Number) {
            this.Contact_Number = Contact_Number;
        }

        public String getMaster_count() {
            return master_count;
        }

        public void setMaster_count(String master_count) {
            this.master_count = master_count;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String Admin_Div_Name) {
            this.Admin_Div_Name = Admin_Div_Name;
        }
    }
}
