/*
 * Holds a success flag and one MessageBean, which bundles an edit flag, a single EventInfoBean, a
 * list of HandleStepsBean steps and a list of ListFileBean entries. Every nested type is a flat
 * record reached only through getters and setters. Nothing here derives, checks or sorts values,
 * so steps and files stay in whatever order the lists were filled. None of these classes
 * implements Serializable. ListFileBean alone is a non-static inner class, so each of its
 * instances belongs to an enclosing MessageBean.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

public class TaskFlowBean {

    /**
     * Primitive, so it reads false until set.
     */
    private boolean success;
    /**
     * A single object, not a list as in SteerListBean; it is null until set, so callers must check
     * it before reaching into eventInfo, handleSteps or listFile.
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
     * Static nested class, so it can be built without a TaskFlowBean.
     */
    public static class MessageBean {

        /**
         * Primitive, so absent data reads false; nothing in this class enforces it, and the
         * setters below accept changes regardless of its value.
         */
        private boolean allowEdit;
        /**
         * Null until set; there is exactly one event record per message, not a list.
         */
        private EventInfoBean eventInfo;
        /**
         * Order is the insertion order of whoever filled the list; nothing here sorts by
         * Start_Time or any other step field.
         */
        private List<HandleStepsBean> handleSteps;
        /**
         * Element type is the inner ListFileBean, so elements can only be created from an existing
         * MessageBean instance.
         */
        private List<ListFileBean> listFile;

        /**
         * Returns the stored list reference, so adding to the returned list changes this bean;
         * null if never set.
         */
        public List<ListFileBean> getListFile() {
            return listFile;
        }

        public void setListFile(List<ListFileBean> listFile) {
            this.listFile = listFile;
        }

        public EventInfoBean getEventInfo() {
            return eventInfo;
        }

        public void setEventInfo(EventInfoBean eventInfo) {
            this.eventInfo = eventInfo;
        }

        public boolean isAllowEdit() {
            return allowEdit;
        }

        public void setAllowEdit(boolean allowEdit) {
            this.allowEdit = allowEdit;
        }

        public List<HandleStepsBean> getHandleSteps() {
            return handleSteps;
        }

        public void setHandleSteps(List<HandleStepsBean> handleSteps) {
            this.handleSteps = handleSteps;
        }

        /**
         * Static nested record; it holds both String and Object date fields, so callers handle
         * each date type separately.
         */
        public static class EventInfoBean {

            private String Event_ID;
            private String Event_Content;
            private String Event_Reporter;
            private String Event_Reporter_Mobile;
            private String Event_Location;
            /**
             * Primitive doubles: an unset coordinate reads 0.0, which cannot be told apart from a
             * real 0.0, so a 0.0/0.0 pair may mean either.
             */
            private double Longitude;
            private double Latitude;
            private String Event_OID;
            /**
             * Object-typed, like Problem_ID, while Create_Time, Report_Date and Shunt_Date are
             * Strings; callers must check the runtime type before using it.
             */
            private Object Limit_Date;
            private String Create_Time;
            private String Source_Platform_Name;
            private String Shunt_Platform_Name;
            /**
             * Event_Status and Event_Status_Name are set separately; nothing here keeps them
             * consistent with each other.
             */
            private String Event_Status;
            private String Event_Status_Name;
            private Object Problem_ID;
            private String Event_Title;
            private String Report_Date;
            private String Shunt_Date;
            /**
             * String here, while SteerListBean and SteerPageListBean type the field of the same
             * name as Object.
             */
            private String Admin_Div_Code;
            private String Admin_Div_Name;
            private String Adv_Parent_String;
            private String Serial_Number;

            public String getEvent_ID() {
                return Event_ID;
            }

            public void setEvent_ID(String Event_ID) {
                this.Event_ID = Event_ID;
            }

            public String getEvent_Content() {
                return Event_Content;
            }

            public void setEvent_Content(String Event_Content) {
                this.Event_Content = Event_Content;
            }

            public String getEvent_Reporter() {
                return Event_Reporter;
            }

            public void setEvent_Reporter(String Event_Reporter) {
                this.Event_Reporter = Event_Reporter;
            }

            public String getEvent_Reporter_Mobile() {
                return Event_Reporter_Mobile;
            }

            public void setEvent_Reporter_Mobile(String Event_Reporter_Mobile) {
                this.Event_Reporter_Mobile = Event_Reporter_Mobile;
            }

            public String getEvent_Location() {
                return Event_Location;
            }

            public void setEvent_Location(String Event_Location) {
                this.Event_Location = Event_Location;
            }

            /**
             * Returns the primitive value directly; a never-set longitude comes back as 0.0.
             */
            public double getLongitude() {
                return Longitude;
            }

            public void setLongitude(double Longitude) {
                this.Longitude = Longitude;
            }

            public double getLatitude() {
                return Latitude;
            }

            public void setLatitude(double Latitude) {
                this.Latitude = Latitude;
            }

            public String getEvent_OID() {
                return Event_OID;
            }

            public void setEvent_OID(String Event_OID) {
                this.Event_OID = Event_OID;
            }

            /**
             * Returns whatever object was stored, or null; there is no conversion to a date type.
             */
            public Object getLimit_Date() {
                return Limit_Date;
            }

            public void setLimit_Date(Object Limit_Date) {
                this.Limit_Date = Limit_Date;
            }

            public String getCreate_Time() {
                return Create_Time;
            }

            public void setCreate_Time(String Create_Time) {
                this.Create_Time = Create_Time;
            }

            public String getSource_Platform_Name() {
                return Source_Platform_Name;
            }

            public void setSource_Platform_Name(String Source_Platform_Name) {
                this.Source_Platform_Name = Source_Platform_Name;
            }

            public String getShunt_Platform_Name() {
                return Shunt_Platform_Name;
            }

            public void setShunt_Platform_Name(String Shunt_Platform_Name) {
                this.Shunt_Platform_Name = Shunt_Platform_Name;
            }

            public String getEvent_Status() {
                return Event_Status;
            }

            public void setEvent_Status(String Event_Status) {
                this.Event_Status = Event_Status;
            }

            public String getEvent_Status_Name() {
                return Event_Status_Name;
            }

            public void setEvent_Status_Name(String Event_Status_Name) {
                this.Event_Status_Name = Event_Status_Name;
            }

            public Object getProblem_ID() {
                return Problem_ID;
            }

            public void setProblem_ID(Object Problem_ID) {
                this.Problem_ID = Problem_ID;
            }

            public String getEvent_Title() {
                return Event_Title;
            }

            public void setEvent_Title(String Event_Title) {
                this.Event_Title = Event_Title;
            }

            public String getReport_Date() {
                return Report_Date;
            }

            public void setReport_Date(String Report_Date) {
                this.Report_Date = Report_Date;
            }

            public String getShunt_Date() {
                return Shunt_Date;
            }

            public void setShunt_Date(String Shunt_Date) {
                this.Shunt_Date = Shunt_Date;
            }

            /**
             * Returns the stored text, or null; no lookup ties it to Admin_Div_Name.
             */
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

            public String getAdv_Parent_String() {
                return Adv_Parent_String;
            }

            public void setAdv_Parent_String(String Adv_Parent_String) {
                this.Adv_Parent_String = Adv_Parent_String;
            }

            public String getSerial_Number() {
                return Serial_Number;
            }

            public void setSerial_Number(String Serial_Number) {
                this.Serial_Number = Serial_Number;
            }
        }

        /**
         * Static nested record for one step in the handleSteps list.
         */
        public static class HandleStepsBean {

            private String Flow_ID;
            private String Flow_Step_ID;
            private String Step_ID;
            private String Start_Time;
            /**
             * Object-typed while Start_Time is a String; null when never set, so code showing an
             * end time needs a null check.
             */
            private Object End_Time;
            private String Handle_ID;
            private String Step_Name;
            /**
             * Lower-case name, unlike the other fields; its accessors are getPerson_name and
             * setPerson_name.
             */
            private String person_name;
            /**
             * Object-typed, like Organization_Name below, so display code must check for null and
             * the runtime type.
             */
            private Object Mobile;
            private Object Organization_Name;
            /**
             * Its accessors keep this exact name, getSetpStatus and setSetpStatus, so callers must
             * use that spelling.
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

            /**
             * Returns the stored object, or null; nothing compares it with Start_Time.
             */
            public Object getEnd_Time() {
                return End_Time;
            }

            public void setEnd_Time(Object End_Time) {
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

            public Object getMobile() {
                return Mobile;
            }

            public void setMobile(Object Mobile) {
                this.Mobile = Mobile;
            }

            public Object getOrganization_Name() {
                return Organization_Name;
            }

            public void setOrganization_Name(Object Organization_Name) {
                this.Organization_Name = Organization_Name;
            }

            /**
             * Returns the stored text, or null; no status values are checked or mapped here.
             */
            public String getSetpStatus() {
                return SetpStatus;
            }

            public void setSetpStatus(String SetpStatus) {
                this.SetpStatus = SetpStatus;
            }
        }


        //附件
        public class ListFileBean {

            private String File_ID;
            /**
             * Relevant_Object_Table and Relevant_Object_ID are set separately; nothing here checks
             * that they describe the same object.
             */
            private String Relevant_Object_Table;
            private String File_Category;
            private String Title;
            /**
             * Relative_URL and Absolute_URL are stored independently; nothing here builds one from
             * the other.
             */
            private String Relative_URL;
            private String File_Type;
            private String Create_Time;
            private String Create_Person;
            private String Remark;
            private String Absolute_URL;
            private String Relevant_Object_ID;

            public String getFile_ID() {
                return File_ID;
            }

            /**
             * The parameter name differs from the field only in case, so the assignment reaches
             * the field without this; the other setters in this class follow the same pattern.
             */
            public void setFile_ID(String file_ID) {
                File_ID = file_ID;
            }

            public String getRelevant_Object_ID() {
                return Relevant_Object_ID;
            }

            public void setRelevant_Object_ID(String relevant_Object_ID) {
                Relevant_Object_ID = relevant_Object_ID;
            }

            public String getRelevant_Object_Table() {
                return Relevant_Object_Table;
            }

            public void setRelevant_Object_Table(String relevant_Object_Table) {
                Relevant_Object_Table = relevant_Object_Table;
            }

            public String getFile_Category() {
                return File_Category;
            }

            public void setFile_Category(String file_Category) {
                File_Category = file_Category;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getRelative_URL() {
                return Relative_URL;
            }

            public void setRelative_URL(String relative_URL) {
                Relative_URL = relative_URL;
            }

            public String getFile_Type() {
                return File_Type;
            }

            public void setFile_Type(String file_Type) {
                File_Type = file_Type;
            }

            public String getCreate_Time() {
                return Create_Time;
            }

            public void setCreate_Time(String create_Time) {
                Create_Time = create_Time;
            }

            public String getCreate_Person() {
                return Create_Person;
            }

            public void setCreate_Person(String create_Person) {
                Create_Person = create_Person;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String remark) {
                Remark = remark;
            }

            public String getAbsolute_URL() {
                return Absolute_URL;
            }

            /**
             * Stores the reference as given, with no check of its format.
             */
            public void setAbsolute_URL(String absolute_URL) {
                Absolute_URL = absolute_URL;
            }
        }
    }
}
