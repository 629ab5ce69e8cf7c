/*
 * Holds one suggestion's detail as a tree of plain value objects. The outer bean carries a success
 * flag and one MessageBean, which in turn carries an edit flag, a single SuggestionInfoBean and
 * three lists of file and step records. No method here computes, validates or copies anything:
 * every getter returns the field as last set, and every setter stores the given value or
 * reference. Values enter only through the setters, so a reader checks success and then walks down
 * from getMessage(), testing each reference for null because no nested object or list is created
 * by default. None of these classes implements Serializable.
 */
package com.sellevik.bean;

import java.util.List;

public class SuggestDetailBean {

    /**
     * Defaults to false, so a freshly built bean reports failure until setSuccess(true) is called.
     */
    private boolean success;
    /**
     * Null until setMessage is called; getMessage() then returns that same instance, so changes
     * made through it are seen by every holder of this bean.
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

    /**
     * Static nested, so it can be built without an outer SuggestDetailBean instance and holds no
     * reference to one.
     */
    public static class MessageBean {

        /**
         * Plain flag, false by default; nothing in these classes reads it or restricts any setter
         * when it is false.
         */
        private boolean allowEdit;
        private SuggestionInfoBean suggestionInfo;
        /**
         * The three list fields start as null rather than empty, so a caller iterating
         * getSuggestionFiles() must check for null first. The setters keep the caller's list
         * itself, so later additions to that list show up here too.
         */
        private List<SuggestionFilesBean> suggestionFiles;
        /**
         * This element type is distinct from SuggestionFilesBean even though both carry the same
         * fields, so one list cannot be assigned to the other without copying each record.
         */
        private List<SuggestionDealFilesBean> suggestionDealFiles;
        /**
         * Steps are kept in the order of the list that was set; nothing here sorts them by
         * Start_Time or Step_ID.
         */
        private List<HandleStepsBean> handleSteps;

        public SuggestionInfoBean getSuggestionInfo() {
            return suggestionInfo;
        }

        public void setSuggestionInfo(SuggestionInfoBean suggestionInfo) {
            this.suggestionInfo = suggestionInfo;
        }

        public boolean isAllowEdit() {
            return allowEdit;
        }

        public void setAllowEdit(boolean allowEdit) {
            this.allowEdit = allowEdit;
        }

        public List<SuggestionFilesBean> getSuggestionFiles() {
            return suggestionFiles;
        }

        /**
         * No copy is made, and passing null puts the field back to its default state.
         */
        public void setSuggestionFiles(List<SuggestionFilesBean> suggestionFiles) {
            this.suggestionFiles = suggestionFiles;
        }

        public List<SuggestionDealFilesBean> getSuggestionDealFiles() {
            return suggestionDealFiles;
        }

        public void setSuggestionDealFiles(List<SuggestionDealFilesBean> suggestionDealFiles) {
            this.suggestionDealFiles = suggestionDealFiles;
        }

        public List<HandleStepsBean> getHandleSteps() {
            return handleSteps;
        }

        public void setHandleSteps(List<HandleStepsBean> handleSteps) {
            this.handleSteps = handleSteps;
        }

        /**
         * Field names are kept as they stand, and the accessor names follow them: Is_Reply yields
         * isIs_Reply and setIs_Reply, and Suggestion_ID yields getSuggestion_ID.
         */
        public static class SuggestionInfoBean {

            private String Suggestion_ID;
            /**
             * Organization_ID and Organization_Name are typed as Object, so a reader gets no
             * compile-time type. It must test the value with instanceof before casting, and expect
             * null when the field was never set.
             */
            private Object Organization_ID;
            private Object Organization_Name;
            /**
             * Times are held as raw strings and nothing here parses or checks their format, so
             * sorting by them compares text, not instants.
             */
            private String Suggestion_Time;
            private String Suggestion_Content;
            private String Contact_Person;
            private String Contact_Number;
            private String River_ID;
            private String River_Name;
            /**
             * Is_Reply and the Reply_ fields are set independently. Nothing keeps Reply_Content
             * null when Is_Reply is false or requires it when Is_Reply is true.
             */
            private boolean Is_Reply;
            private String Reply_Content;
            private String Reply_Time;
            private String Reply_Person_ID;
            private String Reply_Person_Name;

            public String getSuggestion_ID() {
                return Suggestion_ID;
            }

            public void setSuggestion_ID(String Suggestion_ID) {
                this.Suggestion_ID = Suggestion_ID;
            }

            public Object getOrganization_ID() {
                return Organization_ID;
            }

            public void setOrganization_ID(Object Organization_ID) {
                this.Organization_ID = Organization_ID;
            }

            public Object getOrganization_Name() {
                return Organization_Name;
            }

            public void setOrganization_Name(Object Organization_Name) {
                this.Organization_Name = Organization_Name;
            }

            public String getSuggestion_Time() {
                return Suggestion_Time;
            }

            public void setSuggestion_Time(String Suggestion_Time) {
                this.Suggestion_Time = Suggestion_Time;
            }

            public String getSuggestion_Content() {
                return Suggestion_Content;
            }

            public void setSuggestion_Content(String Suggestion_Content) {
                this.Suggestion_Content = Suggestion_Content;
            }

            public String getContact_Person() {
                return Contact_Person;
            }

            public void setContact_Person(String Contact_Person) {
                this.Contact_Person = Contact_Person;
            }

            public String getContact_Number() {
                return Contact_Number;
            }

            public void setContact_Number(String Contact_Number) {
                this.Contact_Number = Contact_Number;
            }

            public String getRiver_ID() {
                return River_ID;
            }

            public void setRiver_ID(String River_ID) {
                this.River_ID = River_ID;
            }

            public String getRiver_Name() {
                return River_Name;
            }

            public void setRiver_Name(String River_Name) {
                this.River_Name = River_Name;
            }

            public boolean isIs_Reply() {
                return Is_Reply;
            }

            public void setIs_Reply(boolean Is_Reply) {
                this.Is_Reply = Is_Reply;
            }

            public String getReply_Content() {
                return Reply_Content;
            }

            public void setReply_Content(String Reply_Content) {
                this.Reply_Content = Reply_Content;
            }

            public String getReply_Time() {
                return Reply_Time;
            }

            public void setReply_Time(String Reply_Time) {
                this.Reply_Time = Reply_Time;
            }

            public String getReply_Person_ID() {
                return Reply_Person_ID;
            }

            public void setReply_Person_ID(String Reply_Person_ID) {
                this.Reply_Person_ID = Reply_Person_ID;
            }

            public String getReply_Person_Name() {
                return Reply_Person_Name;
            }

            public void setReply_Person_Name(String Reply_Person_Name) {
                this.Reply_Person_Name = Reply_Person_Name;
            }
        }

        /**
         * Relative_URL and Absolute_URL are stored as separate fields. Neither is derived from the
         * other, so setting one leaves the other unchanged.
         */
        public static class SuggestionFilesBean {

            private String File_ID;
            private String Relevant_Object_ID;
            private String Relevant_Object_Table;
            /**
             * File_Category, Create_Person and Remark are Object-typed and may hold any value or
             * null, so callers must test the runtime type before use.
             */
            private Object File_Category;
            private String Title;
            private String Relative_URL;
            private String File_Type;
            private String Create_Time;
            private Object Create_Person;
            private Object Remark;
            private String Absolute_URL;

            public String getFile_ID() {
                return File_ID;
            }

            public void setFile_ID(String File_ID) {
                this.File_ID = File_ID;
            }

            public String getRelevant_Object_ID() {
                return Relevant_Object_ID;
            }

            public void setRelevant_Object_ID(String Relevant_Object_ID) {
                this.Relevant_Object_ID = Relevant_Object_ID;
            }

            public String getRelevant_Object_Table() {
                return Relevant_Object_Table;
            }

            public void setRelevant_Object_Table(String Relevant_Object_Table) {
                this.Relevant_Object_Table = Relevant_Object_Table;
            }

            public Object getFile_Category() {
                return File_Category;
            }

            public void setFile_Category(Object File_Category) {
                this.File_Category = File_Category;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getRelative_URL() {
                return Relative_URL;
            }

            public void setRelative_URL(String Relative_URL) {
                this.Relative_URL = Relative_URL;
            }

            public String getFile_Type() {
                return File_Type;
            }

            public void setFile_Type(String File_Type) {
                this.File_Type = File_Type;
            }

            public String getCreate_Time() {
                return Create_Time;
            }

            public void setCreate_Time(String Create_Time) {
                this.Create_Time = Create_Time;
            }

            public Object getCreate_Person() {
                return Create_Person;
            }

            public void setCreate_Person(Object Create_Person) {
                this.Create_Person = Create_Person;
            }

            public Object getRemark() {
                return Remark;
            }

            public void setRemark(Object Remark) {
                this.Remark = Remark;
            }

            public String getAbsolute_URL() {
                return Absolute_URL;
            }

            public void setAbsolute_URL(String Absolute_URL) {
                this.Absolute_URL = Absolute_URL;
            }
        }

        /**
         * Has the same fields and accessors as SuggestionFilesBean but is a separate class. A
         * field added to one does not appear in the other, so both must be edited together
         * wherever they are meant to stay alike.
         */
        public static class SuggestionDealFilesBean {

            private String File_ID;
            private String Relevant_Object_ID;
            private String Relevant_Object_Table;
            private Object File_Category;
            private String Title;
            private String Relative_URL;
            private String File_Type;
            private String Create_Time;
            private Object Create_Person;
            private Object Remark;
            private String Absolute_URL;

            public String getFile_ID() {
                return File_ID;
            }

            public void setFile_ID(String File_ID) {
                this.File_ID = File_ID;
            }

            public String getRelevant_Object_ID() {
                return Relevant_Object_ID;
            }

            public void setRelevant_Object_ID(String Relevant_Object_ID) {
                this.Relevant_Object_ID = Relevant_Object_ID;
            }

            public String getRelevant_Object_Table() {
                return Relevant_Object_Table;
            }

            public void setRelevant_Object_Table(String Relevant_Object_Table) {
                this.Relevant_Object_Table = Relevant_Object_Table;
            }

            public Object getFile_Category() {
                return File_Category;
            }

            public void setFile_Category(Object File_Category) {
                this.File_Category = File_Category;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            public String getRelative_URL() {
                return Relative_URL;
            }

            public void setRelative_URL(String Relative_URL) {
                this.Relative_URL = Relative_URL;
            }

            public String getFile_Type() {
                return File_Type;
            }

            public void setFile_Type(String File_Type) {
                this.File_Type = File_Type;
            }

            public String getCreate_Time() {
                return Create_Time;
            }

            public void setCreate_Time(String Create_Time) {
                this.Create_Time = Create_Time;
            }

            public Object getCreate_Person() {
                return Create_Person;
            }

            public void setCreate_Person(Object Create_Person) {
                this.Create_Person = Create_Person;
            }

            public Object getRemark() {
                return Remark;
            }

            public void setRemark(Object Remark) {
                this.Remark = Remark;
            }

            public String getAbsolute_URL() {
                return Absolute_URL;
            }

            public void setAbsolute_URL(String Absolute_URL) {
                this.Absolute_URL = Absolute_URL;
            }
        }

        /**
         * One element of getHandleSteps(). Every field except Organization_Name is a String, so
         * Start_Time, End_Time and SetpStatus carry no parsed time or status value.
         */
        public static class HandleStepsBean {

            private String Flow_ID;
            private String Flow_Step_ID;
            private String Step_ID;
            private String Start_Time;
            private String End_Time;
            private String Handle_ID;
            private String Step_Name;
            /**
             * The lower-case field name gives the accessors getPerson_name and setPerson_name.
             */
            private String person_name;
            private String Mobile;
            /**
             * Object-typed like the organization fields in SuggestionInfoBean, so test its runtime
             * type before casting.
             */
            private Object Organization_Name;
            /**
             * Its accessors are getSetpStatus and setSetpStatus, matching the field name as it
             * stands.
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

            public Object getOrganization_Name() {
                return Organization_Name;
            }

            public void setOrganization_Name(Object Organization_Name) {
                this.Organization_Name = Organization_Name;
            }

            public String getSetpStatus() {
                return SetpStatus;
            }

            /**
             * The parameter is setpStatus and the field is SetpStatus, so the bare assignment
             * reaches the field without this. Giving the parameter the field's exact name would
             * make this line assign the parameter to itself and leave the field unchanged.
             */
            public void setSetpStatus(String setpStatus) {
                SetpStatus = setpStatus;
            }
        }
    }
}
