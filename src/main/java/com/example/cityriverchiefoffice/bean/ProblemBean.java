/*
 * Holds a success flag and a list of MessageBean records, each made of six String fields with
 * plain getters and setters. The list and every field default to null and are returned exactly as
 * set. No time field is parsed.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

public class ProblemBean {

    private boolean success;
    /**
     * Here message is a list, while in PatrolBean a field of the same name holds a single object;
     * the two nested MessageBean classes are unrelated types.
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

    public static class MessageBean {

        private String Problem_ID;
        /**
         * Report_Time and Handle_Time are plain Strings, so ordering or comparing them needs
         * parsing by the caller.
         */
        private String Report_Time;
        private String Problem_Type;
        private String Handle_Time;
        private String Handler_Contact;
        private String Upload_Key;

        public String getProblem_ID() {
            return Problem_ID;
        }

        public void setProblem_ID(String Problem_ID) {
            this.Problem_ID = Problem_ID;
        }

        public String getReport_Time() {
            return Report_Time;
        }

        public void setReport_Time(String Report_Time) {
            this.Report_Time = Report_Time;
        }

        public String getProblem_Type() {
            return Problem_Type;
        }

        public void setProblem_Type(String Problem_Type) {
            this.Problem_Type = Problem_Type;
        }

        public String getHandle_Time() {
            return Handle_Time;
        }

        public void setHandle_Time(String Handle_Time) {
            this.Handle_Time = Handle_Time;
        }

        public String getHandler_Contact() {
            return Handler_Contact;
        }

        public void setHandler_Contact(String Handler_Contact) {
            this.Handler_Contact = Handler_Contact;
        }

        public String getUpload_Key() {
            return Upload_Key;
        }

        public void setUpload_Key(String Upload_Key) {
            this.Upload_Key = Upload_Key;
        }
    }
}
