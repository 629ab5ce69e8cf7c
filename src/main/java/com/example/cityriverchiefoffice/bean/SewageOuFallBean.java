/*
 * Carries one result of a sewage outfall list: a success flag, a total count, an error slot and a
 * list of RowsBean rows. Each row is a flat record of one outfall with its organization contact,
 * river and administrative area fields. Several fields are typed Object rather than String, so
 * their getters return whatever was stored and readers must cast or convert. setRows keeps the
 * list it is given, and getRows returns that same reference.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

/**
 * 排污口列表
 */
public class SewageOuFallBean {

    private boolean success;
    /**
     * Independent of rows: nothing ties it to rows.size(), so a total of 57 beside a list of 10
     * rows is allowed.
     */
    private int total;
    /**
     * Typed Object, so any value can be stored. Reading it as text needs a cast or toString(), and
     * toString() on a null value throws NullPointerException.
     */
    private Object errorMsg;
    /**
     * Null until setRows is called, so check it before iterating.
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
     * Static nested, so rows are built without an outer instance. The fields carry no annotations,
     * so their exact spellings are what any by-name reader sees.
     */
    public static class RowsBean {

        /**
         * Primitive int: an id never set reads 0, the same as a real id of 0.
         */
        private int OBJECTID;
        private String Outfall_Code;
        private String Outfall_Name;
        /**
         * Main_Pollution_Source, Outfall_Type_Name and River_Name are typed Object. A stored
         * String comes back as Object and must be cast, and a non-String value fails that cast
         * with ClassCastException.
         */
        private Object Main_Pollution_Source;
        private String Outfall_Type;
        private Object Outfall_Type_Name;
        private String OrgName;
        private String OrgContactPerson;
        private String OrgContactNum;
        /**
         * Set independently of River_Name, and nothing here checks that the id and name match.
         */
        private String ZS_River_ID;
        private Object River_Name;
        private String Admin_Div_Code;
        private String Admin_Div_Name;
        private String Adv_Parent_String;
        /**
         * Stored as one String and returned unchanged; nothing here checks its format.
         */
        private String Sewage_Pic;

        public int getOBJECTID() {
            return OBJECTID;
        }

        public void setOBJECTID(int OBJECTID) {
            this.OBJECTID = OBJECTID;
        }

        public String getOutfall_Code() {
            return Outfall_Code;
        }

        public void setOutfall_Code(String Outfall_Code) {
            this.Outfall_Code = Outfall_Code;
        }

        public String getOutfall_Name() {
            return Outfall_Name;
        }

        public void setOutfall_Name(String Outfall_Name) {
            this.Outfall_Name = Outfall_Name;
        }

        public Object getMain_Pollution_Source() {
            return Main_Pollution_Source;
        }

        public void setMain_Pollution_Source(Object Main_Pollution_Source) {
            this.Main_Pollution_Source = Main_Pollution_Source;
        }

        public String getOutfall_Type() {
            return Outfall_Type;
        }

        public void setOutfall_Type(String Outfall_Type) {
            this.Outfall_Type = Outfall_Type;
        }

        public Object getOutfall_Type_Name() {
            return Outfall_Type_Name;
        }

        public void setOutfall_Type_Name(Object Outfall_Type_Name) {
            this.Outfall_Type_Name = Outfall_Type_Name;
        }

        public String getOrgName() {
            return OrgName;
        }

        public void setOrgName(String OrgName) {
            this.OrgName = OrgName;
        }

        public String getOrgContactPerson() {
            return OrgContactPerson;
        }

        public void setOrgContactPerson(String OrgContactPerson) {
            this.OrgContactPerson = OrgContactPerson;
        }

        public String getOrgContactNum() {
            return OrgContactNum;
        }

        public void setOrgContactNum(String OrgContactNum) {
            this.OrgContactNum = OrgContactNum;
        }

        public String getZS_River_ID() {
            return ZS_River_ID;
        }

        public void setZS_River_ID(String ZS_River_ID) {
            this.ZS_River_ID = ZS_River_ID;
        }

        public Object getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(Object River_Name) {
            this.River_Name = River_Name;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String Admin_Div_Name) {
            this.Admin_Div_Name = Admin_Div_Name;
        }

        public String getAdv_Parent_String() {
            return Adv_Parent_String;
        }

        public void setAdv_Parent_String(String Adv_Parent_String) {
            this.Adv_Parent_String = Adv_Parent_String;
        }

        public String getSewage_Pic() {
            return Sewage_Pic;
        }

        public void setSewage_Pic(String Sewage_Pic) {
            this.Sewage_Pic = Sewage_Pic;
        }
    }
}
