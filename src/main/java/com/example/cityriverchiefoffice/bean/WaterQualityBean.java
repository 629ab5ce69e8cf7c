/*
 * Holds a response made of a success flag and a list of per-section water quality records, each a
 * flat set of fields reached only through plain getters and setters. Callers read isSuccess and
 * then walk getMessage; nothing here checks either value or ties them together. The outer class
 * and its nested record both implement Serializable, so a whole response, list included, can pass
 * through Java object serialization as long as the list and the Object-typed field values are
 * serializable too.
 */
package com.example.cityriverchiefoffice.bean;

import java.io.Serializable;
import java.util.List;

public class WaterQualityBean implements Serializable {

    /**
     * Set only through setSuccess; a new instance reads false until then.
     */
    private boolean success;
    /**
     * Null, not an empty list, until setMessage runs, so callers must null-check before iterating;
     * the same list reference is stored and returned, so changes made through the getter show up
     * in this bean.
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
     * Static nested, so records can be built without an outer instance; it implements Serializable
     * itself because serializing the outer list also serializes each element.
     */
    public static class MessageBean implements Serializable{

        private String Water_Quality_ID;
        private String River_Name;
        private String Section_Name;
        private String Section_Type;
        private String Section_Type_Name;
        private String Admin_Div_Code;
        private String Section_ID;
        /**
         * Year, Month and Is_Good are primitive ints, so a record that never had them set reads 0,
         * which cannot be told apart from a real 0.
         */
        private int Year;
        private int Month;
        private String Water_Quality;
        /**
         * Remark through Measure_Time are typed Object, so they accept a value of any type or
         * null; callers must check the runtime type before using one as a number or text, and a
         * stored value must be serializable for the record to serialize.
         */
        private Object Remark;
        private Object Transparent;
        private Object PH;
        private Object DO;
        private Object CODMn;
        private Object TP;
        private Object NH3N;
        private Object TN;
        private Object Integrated_Pollution_Index;
        private Object Measure_Time;
        private int Is_Good;
        private String River_ID;

        public String getWater_Quality_ID() {
            return Water_Quality_ID;
        }

        /**
         * Each setter in this record just assigns its argument with no checks, so null, empty or
         * out-of-range values are kept as given.
         */
        public void setWater_Quality_ID(String Water_Quality_ID) {
            this.Water_Quality_ID = Water_Quality_ID;
        }

        public String getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(String River_Name) {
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

        public Object getPH() {
            return PH;
        }

        public void setPH(Object PH) {
            this.PH = PH;
        }

        public Object getDO() {
            return DO;
        }

        public void setDO(Object DO) {
            this.DO = DO;
        }

        public Object getCODMn() {
            return CODMn;
        }

        public void setCODMn(Object CODMn) {
            this.CODMn = CODMn;
        }

        public Object getTP() {
            return TP;
        }

        public void setTP(Object TP) {
            this.TP = TP;
        }

        public Object getNH3N() {
            return NH3N;
        }

        public void setNH3N(Object NH3N) {
            this.NH3N = NH3N;
        }

        public Object getTN() {
            return TN;
        }

        public void setTN(Object TN) {
            this.TN = TN;
        }

        public Object getIntegrated_Pollution_Index() {
            return Integrated_Pollution_Index;
        }

        public void setIntegrated_Pollution_Index(Object Integrated_Pollution_Index) {
            this.Integrated_Pollution_Index = Integrated_Pollution_Index;
        }

        public Object getMeasure_Time() {
            return Measure_Time;
        }

        public void setMeasure_Time(Object Measure_Time) {
            this.Measure_Time = Measure_Time;
        }

        public int getIs_Good() {
            return Is_Good;
        }

        public void setIs_Good(int Is_Good) {
            this.Is_Good = Is_Good;
        }

        public String getRiver_ID() {
            return River_ID;
        }

        public void setRiver_ID(String River_ID) {
            this.River_ID = River_ID;
        }


    }
}
