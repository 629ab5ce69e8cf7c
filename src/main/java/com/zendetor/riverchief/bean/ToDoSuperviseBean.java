/*
 * Holds the detail of one supervision item in the same shape as the to-do detail bean: an outer
 * success flag and a message, whose message carries one steering record, an edit flag, a list of
 * steering files and a list of handle steps. Every class only stores and returns what its setters
 * receive, so nothing is validated or derived. New objects read null, false or zero until set, and
 * readers must null-check the message and each list before use.
 */
package com.zendetor.riverchief.bean;

import java.util.List;

/**
 * The success flag and the message are set independently, so a true flag does not mean the message
 * is non-null.
 */
public class ToDoSuperviseBean {

    private MessageBean message;
    private boolean success;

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

        private SteeringListBean steeringList;
        private boolean allowEdit;
        /**
         * The element type is a wildcard, so elements come back as Object. Through this reference
         * a caller can add only null, so new files must go into a fresh list that is then passed
         * to setSteeringFiles.
         */
        private List<?> steeringFiles;
        /**
         * This list stays null until set, rather than starting empty, and getHandleSteps() returns
         * the stored instance itself.
         */
        private List<HandleStepsBean> handleSteps;

        public SteeringListBean getSteeringList() {
            return steeringList;
        }

        public void setSteeringList(SteeringListBean steeringList) {
            this.steeringList = steeringList;
        }

        public boolean isAllowEdit() {
            return allowEdit;
        }

        public void setAllowEdit(boolean allowEdit) {
            this.allowEdit = allowEdit;
        }

        public List<?> getSteeringFiles() {
            return steeringFiles;
        }

        public void setSteeringFiles(List<?> steeringFiles) {
            this.steeringFiles = steeringFiles;
        }

        public List<HandleStepsBean> getHandleSteps() {
            return handleSteps;
        }

        public void setHandleSteps(List<HandleStepsBean> handleSteps) {
            this.handleSteps = handleSteps;
        }

        /**
         * A flat steering record. Codes such as List_Status sit beside display names such as
         * List_Status_Name and Handle_Process_Name, and nothing here keeps them consistent.
         */
        public static class SteeringListBean {

            private String List_ID;
            private String Organization_ID;
            /**
             * Many fields here are typed Object and must be type-checked before a cast. Due_Time
             * in particular is not a String, unlike Create_Time, so the two times cannot be
             * compared without conversion.
             */
            private Object List_Type;
            private Object List_Content;
            private Object List_Request;
            private Object Due_Time;
            /**
             * Because List_Number is an int, an unset value reads 0 and cannot be told apart from
             * a value set to 0.
             */
            private int List_Number;
            private String List_Status;
            private String Person_ID;
            private String Create_Time;
            private Object Admin_Div_Code;
            private Object Contact_Number;
            private String Organization_Name;
            private String Handle_Process_Name;
            private String List_Status_Name;
            private String Person_Name;
            private Object List_Type_Name;
            /**
             * document_num begins with a lower-case letter, which is why its accessors are
             * getDocument_num and setDocument_num.
             */
            private Object document_num;

            public String getList_ID() {
                return List_ID;
            }

            public void setList_ID(String List_ID) {
                this.List_ID = List_ID;
            }

            public String getOrganization_ID() {
                return Organization_ID;
            }

            public void setOrganization_ID(String Organization_ID) {
                this.Organization_ID = Organization_ID;
            }

            public Object getList_Type() {
                return List_Type;
            }

            public void setList_Type(Object List_Type) {
                this.List_Type = List_Type;
            }

            public Object getList_Content() {
                return List_Content;
            }

            public void setList_Content(Object List_Content) {
                this.List_Content = List_Content;
            }

            public Object getList_Request() {
                return List_Request;
            }

            public void setList_Request(Object List_Request) {
                this.List_Request = List_Request;
            }

            public Object getDue_Time() {
                return Due_Time;
            }

            public void setDue_Time(Object Due_Time) {
                this.Due_Time = Due_Time;
            }

            public int getList_Number() {
                return List_Number;
            }

            public void setList_Number(int List_Number) {
                this.List_Number = List_Number;
            }

            public String getList_Status() {
                return List_Status;
            }

            public void setList_Status(String List_Status) {
                this.List_Status = List_Status;
            }

            public String getPerson_ID() {
                return Person_ID;
            }

            public void setPerson_ID(String Person_ID) {
                this.Person_ID = Person_ID;
            }

            public String getCreate_Time() {
                return Create_Time;
            }

            public void setCreate_Time(String Create_Time) {
                this.Create_Time = Create_Time;
            }

            public Object getAdmin_Div_Code() {
                return Admin_Div_Code;
            }

            public void setAdmin_Div_Code(Object Admin_Div_Code) {
                this.Admin_Div_Code = Admin_Div_Code;
            }

            public Object getContact_Number() {
                return Contact_Number;
            }

            public void setContact_Number(Object Contact_Number) {
                this.Contact_Number = Contact_Number;
            }

            public String getOrganization_Name() {
                return Organization_Name;
            }

            public void setOrganization_Name(String Organization_Name) {
                this.Organization_Name = Organization_Name;
            }

            public String getHandle_Process_Name() {
                return Handle_Process_Name;
            }

            public void setHandle_Process_Name(String Handle_Process_Name) {
                this.Handle_Process_Name = Handle_Process_Name;
            }

            public String getList_Status_Name() {
                return List_Status_Name;
            }

            public void setList_Status_Name(String List_Status_Name) {
                this.List_Status_Name = List_Status_Name;
            }

            public String getPerson_Name() {
                return Person_Name;
            }

            public void setPerson_Name(String Person_Name) {
                this.Person_Name = Person_Name;
            }

            public Object getList_Type_Name() {
                return List_Type_Name;
            }

            public void setList_Type_Name(Object List_Type_Name) {
                this.List_Type_Name = List_Type_Name;
            }

            public Object getDocument_num() {
                return document_num;
            }

            public void setDocument_num(Object document_num) {
                this.document_num = document_num;
            }
        }

        public static class HandleStepsBean {

            private String Flow_ID;
            private String Flow_Step_ID;
            private String Step_ID;
            /**
             * Start and end times are plain strings. Nothing here requires End_Time to be set, or
             * to be later than Start_Time.
             */
            private String Start_Time;
            private String End_Time;
            private String Handle_ID;
            private String Step_Name;
            private String person_name;
            private String Mobile;
            private String Organization_Name;
            /**
             * SetpStatus keeps the same spelling as in the other handle-step class, so code
             * copying between the two can match getSetpStatus to setSetpStatus by name.
             */
            private String SetpStatus;

            public String getFlow_ID() {
                return Flow_ID;
            }

            public void setFlow_ID(String Flow_ID) {
                this.Flow_ID = Flow_ID;
            }

            public String getFlow_Step_ID() {
                return Flow_Step_ID;
            }

            public void setFlow_Step_ID(String Flow_Step_ID) {
                this.Flow_Step_ID = Flow_Step_ID;
            }

            public String getStep_ID() {
                return Step_ID;
            }

            public void setStep_ID(String Step_ID) {
                this.Step_ID = Step_ID;
            }

            public String getStart_Time() {
                return Start_Time;
            }

            public void setStart_Time(String Start_Time) {
                this.Start_Time = Start_Time;
            }

            public String getEnd_Time() {
                return End_Time;
            }

            public void setEnd_Time(String End_Time) {
                this.End_Time = End_Time;
            }

            public String getHandle_ID() {
                return Handle_ID;
            }

            public void setHandle_ID(String Handle_ID) {
                this.Handle_ID = Handle_ID;
            }

            public String getStep_Name() {
                return Step_Name;
            }

            public void setStep_Name(String Step_Name) {
                this.Step_Name = Step_Name;
            }

            public String getPerson_name() {
                return person_name;
            }

            public void setPerson_name(String person_name) {
                this.person_name = person_name;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getOrganization_Name() {
                return Organization_Name;
            }

            public void setOrganization_Name(String Organization_Name) {
                this.Organization_Name = Organization_Name;
            }

            /**
             * Returns whatever string was last set, or null if the setter never ran, with no
             * mapping to a status name.
             */
            public String getSetpStatus() {
                return SetpStatus;
            }

            public void setSetpStatus(String SetpStatus) {
                this.SetpStatus = SetpStatus;
            }
        }
    }
}
