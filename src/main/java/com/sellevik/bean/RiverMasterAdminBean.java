/*
 * Holds a nested result: a success flag and a message that bundles one set of overall counts, a
 * text description of those counts and a list of child entries. Callers read or build it by
 * walking from RiverMasterAdminBean to MessageBean, then to TotalMasterBean or to each
 * ChildrenMasterBean. Every level is a plain mutable holder with no logic, validation or links
 * between fields. Unset int fields read as 0 and object fields as null, so an absent count cannot
 * be told apart from a real zero.
 */
package com.sellevik.bean;

import java.util.List;

public class RiverMasterAdminBean {

    /**
     * Defaults to false, so a newly built instance reports failure until setSuccess(true) is
     * called.
     */
    private boolean success;
    /**
     * Null until set, so getMessage on a new instance returns null; readers must check it before
     * going on to the counts or children.
     */
    private MessageBean message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Static nested type, so it can be created without an outer instance; the outer class only
     * keeps a reference to one.
     */
    public static class MessageBean {

        /**
         * The capitalised field names are kept as they are in the accessor names, e.g.
         * getTotalMaster, so renaming a field does not rename its getter and setter, and renaming
         * those does not rename the field.
         */
        private TotalMasterBean TotalMaster;
        private String TotalMasterDesc;
        /**
         * The setter stores the caller's list itself, not a copy, so later changes to that list
         * show through getChildrenMaster; null is accepted and is also the default.
         */
        private List<ChildrenMasterBean> ChildrenMaster;

        public TotalMasterBean getTotalMaster() {
            return TotalMaster;
        }

        public void setTotalMaster(TotalMasterBean TotalMaster) {
            this.TotalMaster = TotalMaster;
        }

        public List<ChildrenMasterBean> getChildrenMaster() {
            return ChildrenMaster;
        }

        public void setChildrenMaster(List<ChildrenMasterBean> ChildrenMaster) {
            this.ChildrenMaster = ChildrenMaster;
        }

        public String getTotalMasterDesc() {
            return TotalMasterDesc;
        }

        public void setTotalMasterDesc(String TotalMasterDesc) {
            this.TotalMasterDesc = TotalMasterDesc;
        }

        /**
         * Six independent counters; nothing checks that Master_Count equals the sum of the others,
         * or that any value is non-negative.
         */
        public static class TotalMasterBean {

            private int Master_Count;
            private int Provice_Master_Count;
            private int City_Master_Count;
            private int Contry_Master_Count;
            private int Town_Master_Count;
            private int Valliage_Master_Count;

            public int getMaster_Count() {
                return Master_Count;
            }

            public void setMaster_Count(int Master_Count) {
                this.Master_Count = Master_Count;
            }

            public int getProvice_Master_Count() {
                return Provice_Master_Count;
            }

            public void setProvice_Master_Count(int Provice_Master_Count) {
                this.Provice_Master_Count = Provice_Master_Count;
            }

            public int getCity_Master_Count() {
                return City_Master_Count;
            }

            public void setCity_Master_Count(int City_Master_Count) {
                this.City_Master_Count = City_Master_Count;
            }

            public int getContry_Master_Count() {
                return Contry_Master_Count;
            }

            public void setContry_Master_Count(int Contry_Master_Count) {
                this.Contry_Master_Count = Contry_Master_Count;
            }

            public int getTown_Master_Count() {
                return Town_Master_Count;
            }

            public void setTown_Master_Count(int Town_Master_Count) {
                this.Town_Master_Count = Town_Master_Count;
            }

            public int getValliage_Master_Count() {
                return Valliage_Master_Count;
            }

            public void setValliage_Master_Count(int Valliage_Master_Count) {
                this.Valliage_Master_Count = Valliage_Master_Count;
            }
        }

        /**
         * HasChildren is an int rather than a boolean, so any integer can be stored and nothing
         * here maps it to true or false.
         */
        public static class ChildrenMasterBean {

            private String River_Master_Level_Code;
            private String Admin_Div_Code;
            private String Admin_Div_Name;
            private int Master_Count;
            /**
             * Typed as Object, so it can hold a value of any type; a reader must test its runtime
             * type before casting or a ClassCastException follows.
             */
            private Object IsTownLevel;
            private int HasChildren;
            private String Search_Type;

            public String getSearch_Type() {
                return Search_Type;
            }

            /**
             * The parameter is spelled with a lower-case s, so the bare assignment writes the
             * field; giving the parameter the field's exact name would make this a self-assignment
             * that leaves the field unchanged.
             */
            public void setSearch_Type(String search_Type) {
                Search_Type = search_Type;
            }

            public String getRiver_Master_Level_Code() {
                return River_Master_Level_Code;
            }

            public void setRiver_Master_Level_Code(String River_Master_Level_Code) {
                this.River_Master_Level_Code = River_Master_Level_Code;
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

            public int getMaster_Count() {
                return Master_Count;
            }

            public void setMaster_Count(int Master_Count) {
                this.Master_Count = Master_Count;
            }

            public Object getIsTownLevel() {
                return IsTownLevel;
            }

            public void setIsTownLevel(Object IsTownLevel) {
                this.IsTownLevel = IsTownLevel;
            }

            public int getHasChildren() {
                return HasChildren;
            }

            public void setHasChildren(int HasChildren) {
                this.HasChildren = HasChildren;
            }
        }
    }
}
