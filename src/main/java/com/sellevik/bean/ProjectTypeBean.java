/*
 * Holds a success flag and a list of project types, each MessageBean carrying an id, a name and a
 * LstChildren list of LstChildrenBean entries, so the data forms a two-level tree. The second
 * level's own LstChildren is typed List<?>, so typing stops there and deeper elements read as
 * Object. Lists start null and are stored and returned by reference.
 */
package com.sellevik.bean;

import java.util.List;

public class ProjectTypeBean {

    private boolean success;
    /**
     * Null until setMessage runs. getMessage returns this same list, so edits made through it
     * change this object.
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

        private String Project_Type_ID;
        private String Project_Type_Name;
        private List<LstChildrenBean> LstChildren;

        public String getProject_Type_ID() {
            return Project_Type_ID;
        }

        public void setProject_Type_ID(String Project_Type_ID) {
            this.Project_Type_ID = Project_Type_ID;
        }

        public String getProject_Type_Name() {
            return Project_Type_Name;
        }

        public void setProject_Type_Name(String Project_Type_Name) {
            this.Project_Type_Name = Project_Type_Name;
        }

        public List<LstChildrenBean> getLstChildren() {
            return LstChildren;
        }

        public void setLstChildren(List<LstChildrenBean> LstChildren) {
            this.LstChildren = LstChildren;
        }

        public static class LstChildrenBean {

            private String Project_Type_ID;
            private String Project_Type_Name;
            /**
             * Wildcard list: elements come back as Object, and add() accepts only null. Entries
             * below this level must be cast before use.
             */
            private List<?> LstChildren;

            public String getProject_Type_ID() {
                return Project_Type_ID;
            }

            public void setProject_Type_ID(String Project_Type_ID) {
                this.Project_Type_ID = Project_Type_ID;
            }

            public String getProject_Type_Name() {
                return Project_Type_Name;
            }

            public void setProject_Type_Name(String Project_Type_Name) {
                this.Project_Type_Name = Project_Type_Name;
            }

            public List<?> getLstChildren() {
                return LstChildren;
            }

            public void setLstChildren(List<?> LstChildren) {
                this.LstChildren = LstChildren;
            }
        }
    }
}
