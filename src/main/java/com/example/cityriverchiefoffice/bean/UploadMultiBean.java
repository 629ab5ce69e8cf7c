/*
 * Holds a success flag and one MessageBean describing a file by four text fields, with plain
 * accessors and no checks. No field is derived from another, and neither class is Serializable.
 */
package com.example.cityriverchiefoffice.bean;

public class UploadMultiBean {

    private boolean success;
    /**
     * Null until set, so callers must check it before reading the file fields.
     */
    private MessageBean message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public static class MessageBean {

        /**
         * Stored apart from GuidName, ExtName and RelativePath; nothing here joins them into a
         * path or name.
         */
        private String OldName;
        private String GuidName;
        private String ExtName;
        private String RelativePath;

        public String getOldName() {
            return OldName;
        }

        public void setOldName(String OldName) {
            this.OldName = OldName;
        }

        public String getGuidName() {
            return GuidName;
        }

        public void setGuidName(String GuidName) {
            this.GuidName = GuidName;
        }

        public String getExtName() {
            return ExtName;
        }

        public void setExtName(String ExtName) {
            this.ExtName = ExtName;
        }

        public String getRelativePath() {
            return RelativePath;
        }

        public void setRelativePath(String RelativePath) {
            this.RelativePath = RelativePath;
        }
    }
}
