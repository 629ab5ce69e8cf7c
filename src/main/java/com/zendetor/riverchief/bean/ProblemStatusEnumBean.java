/*
 * A Serializable holder of a success flag and a list of code and name pairs, so the whole reply
 * can be written to storage and read back as one object.
 */
package com.zendetor.riverchief.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Problem/GetProblemStatusEnum, stored whole under AppConfig.ProblemStatus.
 */
public class ProblemStatusEnumBean implements Serializable {

    private boolean success;
    /**
     * Null when the reply carries no message list, so readers must check it before iterating.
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
     * The nested bean must be Serializable as well, or writing the outer object fails.
     */
    public static class MessageBean implements Serializable {

        private String Code;
        private String Name;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
