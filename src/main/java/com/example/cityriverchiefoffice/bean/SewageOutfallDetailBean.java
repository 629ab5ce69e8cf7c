/*
 * Carries the result of a single sewage outfall lookup: a success flag and one MessageBean. That
 * object holds the outfall's codes, type, grade, emission and into-river modes, location, SetTime,
 * river, area and organization fields. message stays null until setMessage is called, so readers
 * of getMessage() must check it first. Inside MessageBean most codes come in pairs of a String
 * code and an Object name, and nothing keeps the two in step, so setting one leaves the other as
 * it was.
 */
package com.example.cityriverchiefoffice.bean;

/**
 * 排污口详细信息
 */
public class SewageOutfallDetailBean {

    /**
     * Defaults to false, and it can be true while message is still null, since nothing links them.
     */
    private boolean success;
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
     * Static nested, so it can be built alone. Its fields overlap SewageOuFallBean.RowsBean in
     * name and type, but the two are unrelated types, so neither can stand in for the other and
     * copying between them is field by field.
     */
    public static class MessageBean {
        /**
         * Primitive int: an id never set reads 0.
         */
        private int OBJECTID;
        private String Outfall_Code;
        private String Outfall_Name;
        /**
         * Typed Object, so a caller wanting text must cast or call toString(), and toString() on a
         * null value throws NullPointerException.
         */
        private Object Main_Pollution_Source;
        private String Outfall_Type;
        /**
         * Pairs with Outfall_Type above. The code is a String but its name is an Object, so
         * reading both as text needs different handling.
         */
        private Object Outfall_Type_Name;
        private String ZS_River_ID;
        /**
         * Set apart from ZS_River_ID, and nothing checks that the id and name agree.
         */
        private Object River_Name;
        private String Admin_Div_Code;
        private String Admin_Div_Name;
        private String Adv_Parent_String;
        private String Basin_Name;
        /**
         * Grade is a String and Grade_Name an Object, following the same code and name pairing as
         * Outfall_Type.
         */
        private String Grade;
        private Object Grade_Name;
        /**
         * Two separate strings with no rule between them, so setting one never changes the other.
         */
        private String WaterArea01;
        private String WaterArea02;
        /**
         * Emission_Mode and Into_River_Mode each have an Object-typed name field that is set on
         * its own.
         */
        private String Emission_Mode;
        private Object Emission_Mode_Name;
        private String Into_River_Mode;
        private Object Into_River_Mode_Name;
        /**
         * Kept as a single String; nothing here parses it into parts.
         */
        private String Location;
        /**
         * A String, not a date. Comparing two SetTime values with compareTo orders them by
         * characters, so "9" comes after "10" unless the text has a fixed width.
         */
        private String SetTime;
        /**
         * The organization fields from here to OrgCode are independent values, so changing OrgName
         * does not touch OrgCode or any other org field.
         */
        private String OrgName;
        private String OrgContactPerson;
        private String OrgContactNum;
        private String OrgLocation;
        /**
         * OrgType and OrgClass follow the same pairing of a String code and an Object name as the
         * other coded fields.
         */
        private String OrgType;
        private Object OrgType_Name;
        private String OrgClass;
        private Object OrgClass_Name;
        /**
         * Returned as stored; nothing here checks its format.
         */
        private String OrgCode;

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
            // The parameter has the field's name, so this. is what sends the value to the field.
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

        public String getBasin_Name() {
            return Basin_Name;
        }

        public void setBasin_Name(String Basin_Name) {
            this.Basin_Name = Basin_Name;
        }

        public String getGrade() {
            return Grade;
        }

        public void setGrade(String Grade) {
            this.Grade = Grade;
        }

        public Object getGrade_Name() {
            return Grade_Name;
        }

        public void setGrade_Name(Object Grade_Name) {
            this.Grade_Name = Grade_Name;
        }

        public String getWaterArea01() {
            return WaterArea01;
        }

        public void setWaterArea01(String WaterArea01) {
            this.WaterArea01 = WaterArea01;
        }

        public String getWaterArea02() {
            return WaterArea02;
        }

        public void setWaterArea02(String WaterArea02) {
            this.WaterArea02 = WaterArea02;
        }

        public String getEmission_Mode() {
            return Emission_Mode;
        }

        public void setEmission_Mode(String Emission_Mode) {
            this.Emission_Mode = Emission_Mode;
        }

        public Object getEmission_Mode_Name() {
            return Emission_Mode_Name;
        }

        public void setEmission_Mode_Name(Object Emission_Mode_Name) {
            this.Emission_Mode_Name = Emission_Mode_Name;
        }

        public String getInto_River_Mode() {
            return Into_River_Mode;
        }

        public void setInto_River_Mode(String Into_River_Mode) {
            this.Into_River_Mode = Into_River_Mode;
        }

        public Object getInto_River_Mode_Name() {
            return Into_River_Mode_Name;
        }

        public void setInto_River_Mode_Name(Object Into_River_Mode_Name) {
            this.Into_River_Mode_Name = Into_River_Mode_Name;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String Location) {
            this.Location = Location;
        }

        public String getSetTime() {
            return SetTime;
        }

        public void setSetTime(String SetTime) {
            this.SetTime = SetTime;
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

        public String getOrgLocation() {
            return OrgLocation;
        }

        public void setOrgLocation(String OrgLocation) {
            this.OrgLocation = OrgLocation;
        }

        public String getOrgType() {
            return OrgType;
        }

        public void setOrgType(String OrgType) {
            this.OrgType = OrgType;
        }

        public Object getOrgType_Name() {
            return OrgType_Name;
        }

        public void setOrgType_Name(Object OrgType_Name) {
            this.OrgType_Name = OrgType_Name;
        }

        public String getOrgClass() {
            return OrgClass;
        }

        public void setOrgClass(String OrgClass) {
            this.OrgClass = OrgClass;
        }

        public Object getOrgClass_Name() {
            return OrgClass_Name;
        }

        public void setOrgClass_Name(Object OrgClass_Name) {
            this.OrgClass_Name = OrgClass_Name;
        }

        public String getOrgCode() {
            return OrgCode;
        }

        public void setOrgCode(String OrgCode) {
            this.OrgCode = OrgCode;
        }
    }
}
