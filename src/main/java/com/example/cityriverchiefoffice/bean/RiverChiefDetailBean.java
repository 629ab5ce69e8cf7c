/*
 * Holds a success flag and a list of MessageBean records, each a flat profile of String, Object,
 * int and double fields reached only through getters and setters. No method checks, converts or
 * derives a value. Each getter returns exactly what its setter last stored, or null, 0 or 0.0 if
 * it was never set. Some setters use a parameter whose name differs from the field only in the
 * case of its first letter, while the rest use this-qualified assignment, and both forms write the
 * field.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

/**
 * 河长简介详情
 */
public class RiverChiefDetailBean {

    private boolean success;
    /**
     * Null until setMessage is called and stored by reference, so callers reading the first
     * element must check for both null and an empty list.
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

        private String Person_ID;
        private String Name;
        /**
         * The field and its accessors keep the spelling Postion, so getPostion and setPostion are
         * the names callers must use.
         */
        private String Postion;
        private String Contact_Number;
        private String Organization_Name;
        private String River_ID;
        private String River_Name;
        /**
         * A String here but an Object in NoticeBean.RowsBean, so copying a value between the two
         * needs a type check.
         */
        private String Admin_Div_Code;
        private String Admin_Div_Name;
        private String River_Type;
        private String River_Type_Name;
        /**
         * Organization_ID, Contact_Unit_ID and the three Contact_Person fields are typed Object,
         * may hold any value or null, and are returned unchanged by their getters.
         */
        private Object Organization_ID;
        private Object Contact_Unit_ID;
        /**
         * The lx_ fields are Strings beside the Object-typed Contact_Person fields, and the class
         * ties none of these together.
         */
        private String lx_Contact_Unit;
        private String lx_Contact_Number;
        private Object Contact_Person_ID;
        private Object Contact_Person_Name;
        private Object Contact_Person_Phone;
        /**
         * An int that reads 0 when unset; nothing here checks it against River_ID or River_Name.
         */
        private int River_Count;
        private String River_Master_Level;
        private String River_Master_Level_Name;
        private String Adv_Parent_String;
        private String PersonPic;
        /**
         * A double that reads 0.0 when unset, so an unset length looks the same as a zero length.
         */
        private double River_Length;
        private String Water_Area_Type;

        public String getWater_Area_Type() {
            return Water_Area_Type;
        }

        /**
         * The parameter name differs from the field only by the case of its first letter, so the
         * unqualified left side is the field. If the parameter were renamed to match the field
         * exactly, this line would assign the parameter to itself and leave the field unset.
         */
        public void setWater_Area_Type(String water_Area_Type) {
            Water_Area_Type = water_Area_Type;
        }

        public double getRiver_Length() {
            return River_Length;
        }

        /**
         * Same case-only naming as setWater_Area_Type, so the unqualified assignment writes
         * River_Length.
         */
        public void setRiver_Length(double river_Length) {
            River_Length = river_Length;
        }

        public String getPersonPic() {
            return PersonPic;
        }

        /**
         * Again the parameter differs from PersonPic only in case, which is what lets the
         * unqualified assignment reach the field.
         */
        public void setPersonPic(String personPic) {
            PersonPic = personPic;
        }

        public int getRiver_Count() {
            return River_Count;
        }

        public void setRiver_Count(int River_Count) {
            this.River_Count = River_Count;
        }

        public String getPerson_ID() {
            return Person_ID;
        }

        public void setPerson_ID(String Person_ID) {
            this.Person_ID = Person_ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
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

        public String getOrganization_Name() {
            return Organization_Name;
        }

        public void setOrganization_Name(String Organization_Name) {
            this.Organization_Name = Organization_Name;
        }

        public String getRiver_ID() {
            return River_ID;
        }

        public void setRiver_ID(String River_ID) {
            this.River_ID = River_ID;
        }

        public String getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(String River_Name) {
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

        public String getRiver_Type() {
            return River_Type;
        }

        public void setRiver_Type(String River_Type) {
            this.River_Type = River_Type;
        }

        public String getRiver_Type_Name() {
            return River_Type_Name;
        }

        public void setRiver_Type_Name(String River_Type_Name) {
            this.River_Type_Name = River_Type_Name;
        }

        public Object getOrganization_ID() {
            return Organization_ID;
        }

        public void setOrganization_ID(Object Organization_ID) {
            this.Organization_ID = Organization_ID;
        }

        public Object getContact_Unit_ID() {
            return Contact_Unit_ID;
        }

        public void setContact_Unit_ID(Object Contact_Unit_ID) {
            this.Contact_Unit_ID = Contact_Unit_ID;
        }

        /**
         * The accessor names capitalise the first letter of lx_Contact_Unit, giving
         * getLx_Contact_Unit and setLx_Contact_Unit.
         */
        public String getLx_Contact_Unit() {
            return lx_Contact_Unit;
        }

        public void setLx_Contact_Unit(String lx_Contact_Unit) {
            this.lx_Contact_Unit = lx_Contact_Unit;
        }

        public String getLx_Contact_Number() {
            return lx_Contact_Number;
        }

        public void setLx_Contact_Number(String lx_Contact_Number) {
            this.lx_Contact_Number = lx_Contact_Number;
        }

        public Object getContact_Person_ID() {
            return Contact_Person_ID;
        }

        /**
         * Same case-only difference as setWater_Area_Type; this and the two setters below write
         * their Object fields through unqualified assignment.
         */
        public void setContact_Person_ID(Object contact_Person_ID) {
            Contact_Person_ID = contact_Person_ID;
        }

        public Object getContact_Person_Name() {
            return Contact_Person_Name;
        }

        public void setContact_Person_Name(Object contact_Person_Name) {
            Contact_Person_Name = contact_Person_Name;
        }

        public Object getContact_Person_Phone() {
            return Contact_Person_Phone;
        }

        public void setContact_Person_Phone(Object contact_Person_Phone) {
            Contact_Person_Phone = contact_Person_Phone;
        }

        public String getRiver_Master_Level() {
            return River_Master_Level;
        }

        public void setRiver_Master_Level(String River_Master_Level) {
            this.River_Master_Level = River_Master_Level;
        }

        public String getRiver_Master_Level_Name() {
            return River_Master_Level_Name;
        }

        public void setRiver_Master_Level_Name(String River_Master_Level_Name) {
            this.River_Master_Level_Name = River_Master_Level_Name;
        }

        public String getAdv_Parent_String() {
            return Adv_Parent_String;
        }

        public void setAdv_Parent_String(String Adv_Parent_String) {
            this.Adv_Parent_String = Adv_Parent_String;
        }
    }
}
