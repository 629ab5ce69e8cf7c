/*
 * Plain data holder for the forward-person reply, filled through setters and read through getters.
 * Unlike SystemModuleBean it is not Serializable, so it cannot be stored through WYObject.
 */
package com.sellevik.bean;

import java.util.List;

/**
 * Reply of Tasks/GetCanForwardPersonList: {"success":true,"message":[{"Person_ID","User_Name","Mobile"}]},
 * the persons a task may be forwarded to.
 */
public class TranspondPersonBean {
    private boolean success;
    /**
     * Null when the reply has no list.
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
     * One person who can be forwarded to.
     */
    public static class MessageBean {
        /**
         * Field names keep the reply's capitals and underscores, and the getters are named after
         * them.
         */
        private String Person_ID;
        private String User_Name;
        private String Mobile;

        public String getPerson_ID() {
            return Person_ID;
        }

        public void setPerson_ID(String person_ID) {
            Person_ID = person_ID;
        }

        public String getUser_Name() {
            return User_Name;
        }

        public void setUser_Name(String user_Name) {
            User_Name = user_Name;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }
    }
}
