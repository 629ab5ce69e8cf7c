/*
 * Holds a list result: a success flag and a list of MessageBean entries. Each entry is a flat
 * record of String, int and Object fields, reached through getter and setter pairs that fastjson,
 * imported here, can fill from JSON keys. Only the OFFICE_PHONE setter carries an explicit name
 * binding, and the other pairs are bound by their accessor names. No logic runs anywhere in the
 * file, so values come back exactly as they were stored.
 */
package com.sellevik.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * The outer holder does not implement Serializable, but its entries do. getMessage hands back the
 * same list reference that was set, so any change made through it is seen by this holder.
 */
public class AddressBookBean {

    /**
     * Primitive boolean, so it is false until set: an object that is built but never filled reads
     * as unsuccessful.
     */
    private boolean success;
    /**
     * Null until set, and no empty list is ever supplied, so callers that iterate it must check
     * for null first.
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
     * Implements Serializable with no declared serialVersionUID, so the JVM derives one from the
     * class shape, and adding or removing a member changes it. The Object-typed fields must hold
     * serializable values, or writing an instance throws NotSerializableException.
     */
    public static class MessageBean implements Serializable{
        /**
         * This String field's name differs from OFFICE_PHONE below only in letter case. The two
         * are separate fields with separate accessors, and setting one leaves the other untouched.
         */
        private String Office_Phone;

        public String getOffice_Phone() {
            return Office_Phone;
        }

        public void setOffice_Phone(String office_Phone) {
            Office_Phone = office_Phone;
        }

        /**
         * The int ORDER_ID here and the String Order_ID further down are also distinct fields
         * whose names differ only in case. ORDER_ID reads 0 when it has never been set.
         */
        private int ORDER_ID;
        private String DEPT_ID;
        private String DEPT_NAME;
        /**
         * The fields from here to ZIP_CODE are typed Object, so each holds whatever value was
         * stored in it. Code that reads them must check the runtime type before casting.
         */
        private Object PARENT_DEPT_ID;
        private Object ADDRESS;
        private Object FAX_NUMBER;
        private Object OFFICE_PHONE;
        private Object ZIP_CODE;
        private String Person_ID;
        private String Name;

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        private String Mobile;
        private String Postion;
        private String Order_ID;
        private String From_Unit;
        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        /**
         * A primitive int that defaults to 0, so an unset Type cannot be told apart from one set
         * to 0.
         */
        private int Type;

        public String getFrom_Unit() {
            return From_Unit;
        }

        public void setFrom_Unit(String from_Unit) {
            From_Unit = from_Unit;
        }



        private String org;
        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }
        private String apporg;


        /**
         * Like Type and ORDER_ID, num is a primitive int and reads 0 until it is set.
         */
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getApporg() {
            return apporg;
        }

        public void setApporg(String apporg) {
            this.apporg = apporg;
        }

        /**
         * Stored and returned as set: nothing computes searchKey from Name, Mobile or any other
         * field.
         */
        private String searchKey;

        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }



        public String getPerson_ID() {
            return Person_ID;
        }

        public void setPerson_ID(String person_ID) {
            Person_ID = person_ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }



        public String getPostion() {
            return Postion;
        }

        public void setPostion(String postion) {
            Postion = postion;
        }

        public String getOrder_ID() {
            return Order_ID;
        }

        public void setOrder_ID(String order_ID) {
            Order_ID = order_ID;
        }

        public String getDEPT_ID() {
            return DEPT_ID;
        }

        public void setDEPT_ID(String DEPT_ID) {
            this.DEPT_ID = DEPT_ID;
        }

        public String getDEPT_NAME() {
            return DEPT_NAME;
        }

        public void setDEPT_NAME(String DEPT_NAME) {
            this.DEPT_NAME = DEPT_NAME;
        }

        public int getORDER_ID() {
            return ORDER_ID;
        }

        public void setORDER_ID(int ORDER_ID) {
            this.ORDER_ID = ORDER_ID;
        }

        public Object getPARENT_DEPT_ID() {
            return PARENT_DEPT_ID;
        }

        public void setPARENT_DEPT_ID(Object PARENT_DEPT_ID) {
            this.PARENT_DEPT_ID = PARENT_DEPT_ID;
        }

        public Object getADDRESS() {
            return ADDRESS;
        }

        public void setADDRESS(Object ADDRESS) {
            this.ADDRESS = ADDRESS;
        }

        public Object getFAX_NUMBER() {
            return FAX_NUMBER;
        }

        public void setFAX_NUMBER(Object FAX_NUMBER) {
            this.FAX_NUMBER = FAX_NUMBER;
        }

        public Object getOFFICE_PHONE() {
            return OFFICE_PHONE;
        }

        // Named here: fastjson's case-blind match of the key "OFFICE_PHONE" would otherwise fill
        // Office_Phone instead.
        @JSONField(name = "OFFICE_PHONE")
        public void setOFFICE_PHONE(Object OFFICE_PHONE) {
            this.OFFICE_PHONE = OFFICE_PHONE;
        }

        public Object getZIP_CODE() {
            return ZIP_CODE;
        }

        public void setZIP_CODE(Object ZIP_CODE) {
            this.ZIP_CODE = ZIP_CODE;
        }
    }
}
