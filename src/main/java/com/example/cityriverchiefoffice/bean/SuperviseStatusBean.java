/*
 * Carries the supervision statuses as code-name pairs behind a success flag; only the nested
 * MessageBean is Serializable, because the list of entries, not the wrapper, is what gets stored.
 */
package com.example.cityriverchiefoffice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of SteeringLists/GetListStatusEnum. Its message list is stored under
 * AppConfig.SUPERVISESTATUS, so the entries are Serializable.
 */
public class SuperviseStatusBean {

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
     * Without a declared serialVersionUID, Java computes one from the class shape, so adding or
     * renaming fields changes it and entries stored earlier no longer deserialise.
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
