/*
 * Holds a single-record result: a success flag and one MessageBean whose String and int fields are
 * read and written through plain accessor pairs, with no validation or conversion. Unlike the list
 * entries in AddressBookBean, this MessageBean is not Serializable, has no Object-typed fields and
 * stores Order_ID as an int.
 */
package com.sellevik.bean;

public class AddressBookPersonDetailBean {

    private boolean success;
    /**
     * Null until set, and getMessage returns it unchanged, so callers must check for null before
     * reading its fields.
     */
    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }



    /**
     * Field and accessor names keep the same mixed case (Person_ID, Dept_ID, apporg). Renaming a
     * field therefore means renaming its getter and setter as well, or the exposed property name
     * changes.
     */
    public static class MessageBean {

        private String Person_ID;
        private String Name;
        private String Office_Phone;

        public String getOffice_Phone() {
            return Office_Phone;
        }

        public void setOffice_Phone(String office_Phone) {
            Office_Phone = office_Phone;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        private String Mobile;
        private String Postion;
        /**
         * A primitive int, so it reads 0 when never set. The list entry in AddressBookBean keeps a
         * String Order_ID instead, so values moved between the two need conversion.
         */
        private int Order_ID;
        private String From_Unit;
        private String Dept_ID;
        private String apporg;

        public String getPerson_ID() {
            return Person_ID;
        }

        public void setPerson_ID(String Person_ID) {
            this.Person_ID = Person_ID;
        }

        public String getDept_ID() {
            return Dept_ID;
        }

        public void setDept_ID(String Dept_ID) {
            this.Dept_ID = Dept_ID;
        }

        public String getFrom_Unit() {
            return From_Unit;
        }

        public void setFrom_Unit(String From_Unit) {
            this.From_Unit = From_Unit;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getOrder_ID() {
            return Order_ID;
        }

        public void setOrder_ID(int Order_ID) {
            this.Order_ID = Order_ID;
        }

        public String getPostion() {
            return Postion;
        }

        public void setPostion(String Postion) {
            this.Postion = Postion;
        }

        public String getApporg() {
            return apporg;
        }

        public void setApporg(String apporg) {
            this.apporg = apporg;
        }

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }



        /**
         * Declared after its accessors; where a field sits in the class has no effect on how it is
         * accessed.
         */
        private String org;
    }
}
