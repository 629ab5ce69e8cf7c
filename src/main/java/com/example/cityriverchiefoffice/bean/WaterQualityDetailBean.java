/*
 * Holds the same shape of response as WaterQualityBean, a success flag plus a list of records, but
 * with the six measurements typed as double instead of Object, Measure_Time as a String, and
 * River_ID and River_Name left as Object. Access is only through plain getters and setters, with
 * no checks and no derived values. Neither this class nor its nested record implements
 * Serializable, so unlike WaterQualityBean its instances cannot go through Java object
 * serialization.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

public class WaterQualityDetailBean {

    /**
     * Reads false until setSuccess runs.
     */
    private boolean success;
    /**
     * Null until set; the getter returns the stored list itself, so callers share any later
     * changes to it.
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

    /**
     * Static nested, so records exist without an outer response; unlike WaterQualityBean's record,
     * River_ID sits second here and is typed Object rather than String.
     */
    public static class MessageBean {

        private String Water_Quality_ID;
        /**
         * River_ID and River_Name are Object, so they may hold text, a number or null; check the
         * runtime type before casting either one.
         */
        private Object River_ID;
        private Object River_Name;
        private String Section_Name;
        private String Section_Type;
        private String Section_Type_Name;
        private String Admin_Div_Code;
        private String Section_ID;
        /**
         * Year, Month and Is_Good are ints and default to 0 when never set.
         */
        private int Year;
        private int Month;
        private String Water_Quality;
        private Object Remark;
        private Object Transparent;
        /**
         * PH through TN are primitive doubles: a reading that was never set reads 0.0, so a
         * missing value and a measured zero look the same, and this bean offers no way to tell
         * them apart.
         */
        private double PH;
        private double DO;
        private double CODMn;
        private double TP;
        private double NH3N;
        private double TN;
        private Object Integrated_Pollution_Index;
        /**
         * Kept as raw text; nothing here parses it, so its format is whatever the setter was
         * given.
         */
        private String Measure_Time;
        private int Is_Good;

        public String getWater_Quality_ID() {
            return Water_Quality_ID;
        }

        public void setWater_Quality_ID(String Water_Quality_ID) {
            this.Water_Quality_ID = Water_Quality_ID;
        }

        public Object getRiver_ID() {
            return River_ID;
        }

        public void setRiver_ID(Object River_ID) {
            this.River_ID = River_ID;
        }

        public Object getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(Object River_Name) {
            this.River_Name = River_Name;
        }

        public String getSection_Name() {
            return Section_Name;
        }

        public void setSection_Name(String Section_Name) {
            this.Section_Name = Section_Name;
        }

        public String getSection_Type() {
            return Section_Type;
        }

        public void setSection_Type(String Section_Type) {
            this.Section_Type = Section_Type;
        }

        public String getSection_Type_Name() {
            return Section_Type_Name;
        }

        public void setSection_Type_Name(String Section_Type_Name) {
            this.Section_Type_Name = Section_Type_Name;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getSection_ID() {
            return Section_ID;
        }

        public void setSection_ID(String Section_ID) {
            this.Section_ID = Section_ID;
        }

        public int getYear() {
            return Year;
        }

        public void setYear(int Year) {
            this.Year = Year;
        }

        public int getMonth() {
            return Month;
        }

        public void setMonth(int Month) {
            this.Month = Month;
        }

        public String getWater_Quality() {
            return Water_Quality;
        }

        public void setWater_Quality(String Water_Quality) {
            this.Water_Quality = Water_Quality;
        }

        public Object getRemark() {
            return Remark;
        }

        public void setRemark(Object Remark) {
            this.Remark = Remark;
        }

        public Object getTransparent() {
            return Transparent;
        }

        public void setTransparent(Object Transparent) {
            this.Transparent = Transparent;
        }

        public double getPH() {
            return PH;
        }

        /**
         * Stores the value unchecked, so NaN, negative or out-of-range readings are kept as
         * passed.
         */
        public void setPH(double PH) {
            this.PH = PH;
        }

        public double getDO() {
            return DO;
        }

        public void setDO(double DO) {
            this.DO = DO;
        }

        public double getCODMn() {
            return CODMn;
        }

        public void setCODMn(double CODMn) {
            this.CODMn = CODMn;
        }

        public double getTP() {
            return TP;
        }

        public void setTP(double TP) {
            this.TP = TP;
        }

        public double getNH3N() {
            return NH3N;
        }

        public void setNH3N(double NH3N) {
            this.NH3N = NH3N;
        }

        public double getTN() {
            return TN;
        }

        public void setTN(double TN) {
            this.TN = TN;
        }

        public Object getIntegrated_Pollution_Index() {
            return Integrated_Pollution_Index;
        }

        public void setIntegrated_Pollution_Index(Object Integrated_Pollution_Index) {
            this.Integrated_Pollution_Index = Integrated_Pollution_Index;
        }

        public String getMeasure_Time() {
            return Measure_Time;
        }

        public void setMeasure_Time(String Measure_Time) {
            this.Measure_Time = Measure_Time;
        }

        public int getIs_Good() {
            return Is_Good;
        }

        /**
         * Like the other setters, this stores the value unchecked; any int is accepted, not only 0
         * or 1.
         */
        public void setIs_Good(int Is_Good) {
            this.Is_Good = Is_Good;
        }
    }
}
