/*
 * Holds a flat list result: a success flag and a list of MessageBean entries. Each entry carries a
 * code, a name, a parent code and a level as Strings, plus an enable flag. Entries point to their
 * parents only through Parent_Code values, so a caller that wants a tree must build it by matching
 * codes.
 */
package com.sellevik.bean;

import java.util.List;

public class AdminDivisionsRemoteBean {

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

    public static class MessageBean {

        private String Admin_Div_Code;
        private String Admin_Div_Name;
        private String Parent_Code;
        private String Level;
        /**
         * A primitive boolean that defaults to false, so an entry never given a value reads as
         * disabled. Its getter is isIs_Enable: the boolean "is" prefix is placed in front of the
         * field name as it stands.
         */
        private boolean Is_Enable;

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

        public String getParent_Code() {
            return Parent_Code;
        }

        public void setParent_Code(String Parent_Code) {
            this.Parent_Code = Parent_Code;
        }

        public String getLevel() {
            return Level;
        }

        public void setLevel(String Level) {
            this.Level = Level;
        }

        public boolean isIs_Enable() {
            return Is_Enable;
        }

        public void setIs_Enable(boolean Is_Enable) {
            this.Is_Enable = Is_Enable;
        }
    }
}
