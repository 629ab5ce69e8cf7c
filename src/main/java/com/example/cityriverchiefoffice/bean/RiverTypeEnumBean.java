/*
 * Holds a list of coded entries, each with a code, a name, an order number and table and column
 * codes, under a success flag. Both classes implement Serializable so that a filled object, list
 * included, can go through Java serialization.
 */
package com.example.cityriverchiefoffice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it, and older serialized copies then fail to load.
 */
public class RiverTypeEnumBean implements Serializable {

    private boolean success;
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
     * Must stay Serializable as well, or serializing a filled outer object throws
     * NotSerializableException.
     */
    public static class MessageBean implements Serializable{

        private String Code;
        private String Column_Code;
        private boolean Is_Hard;
        private String Name;
        /**
         * Defaults to 0, and nothing here sorts entries by it.
         */
        private int Order_ID;
        private String Table_Code;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getColumn_Code() {
            return Column_Code;
        }

        public void setColumn_Code(String Column_Code) {
            this.Column_Code = Column_Code;
        }

        public boolean isIs_Hard() {
            return Is_Hard;
        }

        public void setIs_Hard(boolean Is_Hard) {
            this.Is_Hard = Is_Hard;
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

        public String getTable_Code() {
            return Table_Code;
        }

        public void setTable_Code(String Table_Code) {
            this.Table_Code = Table_Code;
        }
    }
}
