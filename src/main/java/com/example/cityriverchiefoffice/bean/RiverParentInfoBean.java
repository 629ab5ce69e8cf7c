/*
 * Carries the result of a single river lookup: a success flag and one MessageBean holding the
 * river's identifiers, length and area, start and end positions and the areas it runs through.
 * Unlike the list result, message is one object rather than a list. It stays null until setMessage
 * is called, so code reading getMessage() must check for null before calling into it. The nested
 * class returns from each getter exactly what its setter last stored.
 */
package com.example.cityriverchiefoffice.bean;

/**
 * 河流信息Bean
 */
public class RiverParentInfoBean {

    /**
     * Defaults to false, and nothing links it to message, so it may be true while message is still
     * null.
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
     * Static nested, so it can be built on its own. Text fields read null until set, while Length
     * and Area are primitive doubles that read 0.0, so an unknown size looks like zero.
     */
    public static class MessageBean {

        /**
         * ID and name are set separately, and nothing checks that they refer to the same river.
         */
        private String River_Parent_ID;
        private String River_Parent_Name;
        private String Admin_Div_Code;
        private String Basin_ID;
        private String Landforms;//地形地貌
        private double Length;
        private double Area;
        private String Start_Position;
        private String End_Position;
        /**
         * Through_Cities, Through_Counties and Through_Towns are each one String, not a list. This
         * class imposes no separator, so any splitting into items is up to the reader.
         */
        private String Through_Cities;//流经区域
        private String Through_Counties;
        private String Through_Towns;
        private String Remark;
        private String Admin_Div_Name;//河流所在行政区域
        private String Basin_Name;//河流所在的流域
        /**
         * Stored and returned unchanged; nothing here parses it.
         */
        private String Adv_Parent_String;

        public String getRiver_Parent_ID() {
            return River_Parent_ID;
        }

        public void setRiver_Parent_ID(String River_Parent_ID) {
            // The parameter shares the field's name, so this. is what makes the value land in the
            // field; without it the field stays null.
            this.River_Parent_ID = River_Parent_ID;
        }

        public String getRiver_Parent_Name() {
            return River_Parent_Name;
        }

        public void setRiver_Parent_Name(String River_Parent_Name) {
            this.River_Parent_Name = River_Parent_Name;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getBasin_ID() {
            return Basin_ID;
        }

        public void setBasin_ID(String Basin_ID) {
            this.Basin_ID = Basin_ID;
        }

        public String getLandforms() {
            return Landforms;
        }

        public void setLandforms(String Landforms) {
            this.Landforms = Landforms;
        }

        public double getLength() {
            return Length;
        }

        public void setLength(double Length) {
            this.Length = Length;
        }

        public double getArea() {
            return Area;
        }

        public void setArea(double Area) {
            this.Area = Area;
        }

        public String getStart_Position() {
            return Start_Position;
        }

        public void setStart_Position(String Start_Position) {
            this.Start_Position = Start_Position;
        }

        public String getEnd_Position() {
            return End_Position;
        }

        public void setEnd_Position(String End_Position) {
            this.End_Position = End_Position;
        }

        public String getThrough_Cities() {
            return Through_Cities;
        }

        public void setThrough_Cities(String Through_Cities) {
            this.Through_Cities = Through_Cities;
        }

        public String getThrough_Counties() {
            return Through_Counties;
        }

        public void setThrough_Counties(String Through_Counties) {
            this.Through_Counties = Through_Counties;
        }

        public String getThrough_Towns() {
            return Through_Towns;
        }

        public void setThrough_Towns(String Through_Towns) {
            this.Through_Towns = Through_Towns;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String Admin_Div_Name) {
            this.Admin_Div_Name = Admin_Div_Name;
        }

        public String getBasin_Name() {
            return Basin_Name;
        }

        public void setBasin_Name(String Basin_Name) {
            this.Basin_Name = Basin_Name;
        }

        public String getAdv_Parent_String() {
            return Adv_Parent_String;
        }

        public void setAdv_Parent_String(String Adv_Parent_String) {
            this.Adv_Parent_String = Adv_Parent_String;
        }
    }
}
