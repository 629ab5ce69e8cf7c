/*
 * Holds a list result of section rows: a success flag, a total, an error message and a list of
 * rows whose fields describe a section by id, type, name, flags, codes and display names. Only the
 * row type implements Serializable, so a single row can go through Java serialization while the
 * outer holder cannot. Accessors store and return values as given, with no checks and no links
 * between fields. Many fields are typed Object, leaving their runtime type to whoever fills them.
 */
package com.sellevik.bean;

import java.io.Serializable;
import java.util.List;

public class SectionBean {

    private boolean success;
    private int total;
    /**
     * Any object is accepted; a reader needs an instanceof check before treating it as text.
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

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class's structure;
     * adding, removing or retyping a field changes it, and bytes written before the change then
     * fail to deserialize with InvalidClassException.
     */
    public static class RowsBean implements Serializable {

        private String Section_ID;
        /**
         * For a row to serialize, every non-null Object-typed field here must hold a serializable
         * value at write time; otherwise writeObject throws NotSerializableException.
         */
        private Object River_ID;
        private String Section_Type;
        private String Section_Name;
        private Object Water_Function_Area;
        private Object Target_Water_Quality;
        /**
         * These flag-like fields are typed Object rather than boolean, so they can be null or of
         * any type, unlike Is_Enable, which is a primitive defaulting to false.
         */
        private Object Is_TaiLake_Important_Section;
        private Object Is_Province_Assess;
        private Object Is_Nation_Important;
        private String Admin_Div_Code;
        private Object Station_Name;
        private boolean Is_Enable;
        private Object Bad_V_Index;
        private Object Responsible_Person;
        /**
         * Display names sit beside their codes as separate fields, as with Section_Type and
         * Section_Type_Name, or Admin_Div_Code and Admin_Div_Name; setting one never updates the
         * other.
         */
        private String Section_Type_Name;
        private Object Target_Water_Quality_Name;
        private String Admin_Div_Name;
        private Object Water_Function_Area_Name;
        /**
         * Typed Object here, whereas the other row holders use String for River_Name, so code
         * shared across them needs a conversion.
         */
        private Object River_Name;

        public String getSection_ID() {
            return Section_ID;
        }

        public void setSection_ID(String Section_ID) {
            this.Section_ID = Section_ID;
        }

        public Object getRiver_ID() {
            return River_ID;
        }

        /**
         * Stores whatever object is passed; getRiver_ID returns that same reference, unconverted.
         */
        public void setRiver_ID(Object River_ID) {
            this.River_ID = River_ID;
        }

        public String getSection_Type() {
            return Section_Type;
        }

        public void setSection_Type(String Section_Type) {
            this.Section_Type = Section_Type;
        }

        public String getSection_Name() {
            return Section_Name;
        }

        public void setSection_Name(String Section_Name) {
            this.Section_Name = Section_Name;
        }

        public Object getWater_Function_Area() {
            return Water_Function_Area;
        }

        public void setWater_Function_Area(Object Water_Function_Area) {
            this.Water_Function_Area = Water_Function_Area;
        }

        public Object getTarget_Water_Quality() {
            return Target_Water_Quality;
        }

        public void setTarget_Water_Quality(Object Target_Water_Quality) {
            this.Target_Water_Quality = Target_Water_Quality;
        }

        public Object getIs_TaiLake_Important_Section() {
            return Is_TaiLake_Important_Section;
        }

        public void setIs_TaiLake_Important_Section(Object Is_TaiLake_Important_Section) {
            this.Is_TaiLake_Important_Section = Is_TaiLake_Important_Section;
        }

        public Object getIs_Province_Assess() {
            return Is_Province_Assess;
        }

        public void setIs_Province_Assess(Object Is_Province_Assess) {
            this.Is_Province_Assess = Is_Province_Assess;
        }

        public Object getIs_Nation_Important() {
            return Is_Nation_Important;
        }

        public void setIs_Nation_Important(Object Is_Nation_Important) {
            this.Is_Nation_Important = Is_Nation_Important;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public Object getStation_Name() {
            return Station_Name;
        }

        public void setStation_Name(Object Station_Name) {
            this.Station_Name = Station_Name;
        }

        /**
         * Follows the boolean accessor pattern, exposing the JavaBeans property is_Enable.
         */
        public boolean isIs_Enable() {
            return Is_Enable;
        }

        public void setIs_Enable(boolean Is_Enable) {
            this.Is_Enable = Is_Enable;
        }

        public Object getBad_V_Index() {
            return Bad_V_Index;
        }

        public void setBad_V_Index(Object Bad_V_Index) {
            this.Bad_V_Index = Bad_V_Index;
        }

        public Object getResponsible_Person() {
            return Responsible_Person;
        }

        public void setResponsible_Person(Object Responsible_Person) {
            this.Responsible_Person = Responsible_Person;
        }

        public String getSection_Type_Name() {
            return Section_Type_Name;
        }

        public void setSection_Type_Name(String Section_Type_Name) {
            this.Section_Type_Name = Section_Type_Name;
        }

        public Object getTarget_Water_Quality_Name() {
            return Target_Water_Quality_Name;
        }

        public void setTarget_Water_Quality_Name(Object Target_Water_Quality_Name) {
            this.Target_Water_Quality_Name = Target_Water_Quality_Name;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String Admin_Div_Name) {
            this.Admin_Div_Name = Admin_Div_Name;
        }

        public Object getWater_Function_Area_Name() {
            return Water_Function_Area_Name;
        }

        public void setWater_Function_Area_Name(Object Water_Function_Area_Name) {
            this.Water_Function_Area_Name = Water_Function_Area_Name;
        }

        public Object getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(Object River_Name) {
            this.River_Name = River_Name;
        }
    }
}
