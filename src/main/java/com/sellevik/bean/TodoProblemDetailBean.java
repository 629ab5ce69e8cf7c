/*
 * Holds a nested, serializable tree of plain values for one problem record: the top object carries
 * a success flag and a MessageBean. The MessageBean holds one ProblemInfoBean, an edit flag and
 * three lists of file, step and performance entries. None of the classes contain logic: every
 * getter returns its stored field and every setter overwrites it, so values go in through setters
 * and come out through getters in any order. Fields start at Java defaults (null, false or 0.0)
 * until set. Setters keep the caller's object references rather than copies, so lists are shared
 * with whoever passed or read them.
 */
package com.sellevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree. Serialization works only if every reachable value is serializable at runtime:
 * the nested classes all implement Serializable, but the List implementations and any values
 * placed in Object-typed fields must be serializable too, or ObjectOutputStream throws
 * NotSerializableException. No serialVersionUID is declared, so the JVM computes one from the
 * class structure. Adding, removing or retyping a field therefore makes earlier serialized bytes
 * fail to deserialize with InvalidClassException.
 */
public class TodoProblemDetailBean implements Serializable {

    /**
     * Defaults to false, and nothing ties it to message, so a true value does not guarantee that
     * getMessage() is non-null.
     */
    private boolean success;
    /**
     * Null until setMessage runs; it is the only link from the root to the rest of the payload.
     */
    private MessageBean message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored reference itself, so changes made through the result alter this bean.
     */
    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public static class MessageBean implements Serializable {

        /**
         * A single object, not a list; null unless setProblemInfo was called.
         */
        private ProblemInfoBean problemInfo;
        /**
         * Primitive, so an unset value reads as false; callers cannot tell an unset flag from an
         * explicit false.
         */
        private boolean allowEdit;
        /**
         * The three lists may be null, empty or hold null elements, since nothing here checks or
         * defaults them; iterate only after a null check.
         */
        private List<ProblemFilesBean> problemFiles;
        private List<HandleStepsBean> handleSteps;
        private List<ListPerformanceBean> listPerformance;

        public ProblemInfoBean getProblemInfo() {
            return problemInfo;
        }

        public void setProblemInfo(ProblemInfoBean problemInfo) {
            this.problemInfo = problemInfo;
        }

        /**
         * The is prefix is the java.beans form for boolean getters, so introspection reports this
         * as the allowEdit property.
         */
        public boolean isAllowEdit() {
            return allowEdit;
        }

        public void setAllowEdit(boolean allowEdit) {
            this.allowEdit = allowEdit;
        }

        /**
         * Returns the live list, not a copy: adding or removing through the result changes what
         * this bean holds and what later serialization writes.
         */
        public List<ProblemFilesBean> getProblemFiles() {
            return problemFiles;
        }

        /**
         * Keeps the caller's list object, so later changes the caller makes to it show through
         * getProblemFiles(); an unmodifiable list passed in stays unmodifiable.
         */
        public void setProblemFiles(List<ProblemFilesBean> problemFiles) {
            this.problemFiles = problemFiles;
        }

        /**
         * Same live-list behaviour as getProblemFiles.
         */
        public List<HandleStepsBean> getHandleSteps() {
            return handleSteps;
        }

        public void setHandleSteps(List<HandleStepsBean> handleSteps) {
            this.handleSteps = handleSteps;
        }

        /**
         * Same live-list behaviour as getProblemFiles; the order of entries is whatever the setter
         * received.
         */
        public List<ListPerformanceBean> getListPerformance() {
            return listPerformance;
        }

        public void setListPerformance(List<ListPerformanceBean> listPerformance) {
            this.listPerformance = listPerformance;
        }

        /**
         * Flat record of strings and Objects with no parsing: Discover_Time, Report_Time and
         * Expire_Time are kept as text exactly as set. Any date validation, ordering or arithmetic
         * is left to the caller, and comparing these values as strings is only lexical.
         */
        public static class ProblemInfoBean implements Serializable {
            private String Admin_Div_Full_Name;
            private String Admin_Div_Code;
            private String Admin_Div_Name;
            private String Item_Code;
            private String River_ID;
            private String River_Name;
            private String Problem_Item_Alias;
            private String Problem_Item_Name;
            private String Problem_Type;
            private String Problem_Type_Name;
            private String Description;
            /**
             * Upload_Key, Problem_Source, Handle_Style, Handle_Adv_Parent_String, Resolve_Time,
             * Position and Handle_Evaluation are typed Object and accept any value. Check the
             * runtime type before casting, or a wrong cast throws ClassCastException. A stored
             * value that is not Serializable breaks serialization of the whole tree.
             */
            private Object Upload_Key;
            private String Problem_ID;
            private Object Problem_Source;
            private String Problem_Status;
            private String Problem_Status_Name;
            private String Reporter_ID;
            private String Report_Review_Status_Name;
            private String Discover_Time;
            private String Severity;
            private String Severity_Name;
            private String Expire_Time;
            private Object Handle_Style;
            private String Adv_Parent_String;
            private Object Handle_Adv_Parent_String;
            private Object Resolve_Time;
            private String Reporter_Identity;
            private String Reporter_Contact;
            private String Report_Time;
            private Object Position;
            /**
             * Stored as one String; the class neither splits it into numbers nor checks its form,
             * and it is independent of Position.
             */
            private String Coordinates_ESRI;
            private String Patrol_ID;
            private String Handle_Review_Status_Name;
            private Object Handle_Evaluation;

            public String getReport_Review_Status_Name() {
                return Report_Review_Status_Name;
            }

            /**
             * This setter's parameter differs in case from the field, so the bare assignment
             * reaches the field. The setters below reuse the field's exact name as the parameter
             * and need the this qualifier; without it they would assign the parameter to itself
             * and leave the field unchanged.
             */
            public void setReport_Review_Status_Name(String report_Review_Status_Name) {
                Report_Review_Status_Name = report_Review_Status_Name;
            }

            public String getHandle_Review_Status_Name() {
                return Handle_Review_Status_Name;
            }

            public void setHandle_Review_Status_Name(String handle_Review_Status_Name) {
                Handle_Review_Status_Name = handle_Review_Status_Name;
            }

            public Object getHandle_Evaluation() {
                return Handle_Evaluation;
            }

            public void setHandle_Evaluation(Object Handle_Evaluation) {
                this.Handle_Evaluation = Handle_Evaluation;
            }

            /**
             * java.beans introspection derives a property name from the accessor by lowercasing
             * its first letter unless the first two letters are both upper case.
             * getAdmin_Div_Full_Name therefore yields admin_Div_Full_Name while the field is
             * Admin_Div_Full_Name. A tool that maps by accessor and one that maps by field see
             * different names, so rename a field and its accessors together.
             */
            public String getAdmin_Div_Full_Name() {
                return Admin_Div_Full_Name;
            }

            public void setAdmin_Div_Full_Name(String Admin_Div_Full_Name) {
                this.Admin_Div_Full_Name = Admin_Div_Full_Name;
            }

            public String getCoordinates_ESRI() {
                return Coordinates_ESRI;
            }

            public void setCoordinates_ESRI(String Coordinates_ESRI) {
                this.Coordinates_ESRI = Coordinates_ESRI;
            }

            public String getProblem_ID() {
                return Problem_ID;
            }

            public void setProblem_ID(String Problem_ID) {
                this.Problem_ID = Problem_ID;
            }

            public String getPatrol_ID() {
                return Patrol_ID;
            }

            public void setPatrol_ID(String Patrol_ID) {
                this.Patrol_ID = Patrol_ID;
            }

            public String getRiver_ID() {
                return River_ID;
            }

            public void setRiver_ID(String River_ID) {
                this.River_ID = River_ID;
            }

            public String getProblem_Type() {
                return Problem_Type;
            }

            public void setProblem_Type(String Problem_Type) {
                this.Problem_Type = Problem_Type;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getDiscover_Time() {
                return Discover_Time;
            }

            public void setDiscover_Time(String Discover_Time) {
                this.Discover_Time = Discover_Time;
            }

            public String getReport_Time() {
                return Report_Time;
            }

            public void setReport_Time(String Report_Time) {
                this.Report_Time = Report_Time;
            }

            public String getProblem_Status() {
                return Problem_Status;
            }

            public void setProblem_Status(String Problem_Status) {
                this.Problem_Status = Problem_Status;
            }

            public Object getHandle_Style() {
                return Handle_Style;
            }

            public void setHandle_Style(Object Handle_Style) {
                this.Handle_Style = Handle_Style;
            }

            public Object getProblem_Source() {
                return Problem_Source;
            }

            public void setProblem_Source(Object Problem_Source) {
                this.Problem_Source = Problem_Source;
            }

            public String getProblem_Status_Name() {
                return Problem_Status_Name;
            }

            public void setProblem_Status_Name(String Problem_Status_Name) {
                this.Problem_Status_Name = Problem_Status_Name;
            }

            public String getReporter_ID() {
                return Reporter_ID;
            }

            public void setReporter_ID(String Reporter_ID) {
                this.Reporter_ID = Reporter_ID;
            }

            public String getRiver_Name() {
                return River_Name;
            }

            public void setRiver_Name(String River_Name) {
                this.River_Name = River_Name;
            }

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

            public String getProblem_Type_Name() {
                return Problem_Type_Name;
            }

            public void setProblem_Type_Name(String Problem_Type_Name) {
                this.Problem_Type_Name = Problem_Type_Name;
            }

            public Object getUpload_Key() {
                return Upload_Key;
            }

            public void setUpload_Key(Object Upload_Key) {
                this.Upload_Key = Upload_Key;
            }

            public String getReporter_Identity() {
                return Reporter_Identity;
            }

            public void setReporter_Identity(String Reporter_Identity) {
                this.Reporter_Identity = Reporter_Identity;
            }

            public String getItem_Code() {
                return Item_Code;
            }

            public void setItem_Code(String Item_Code) {
                this.Item_Code = Item_Code;
            }

            public String getProblem_Item_Alias() {
                return Problem_Item_Alias;
            }

            public void setProblem_Item_Alias(String Problem_Item_Alias) {
                this.Problem_Item_Alias = Problem_Item_Alias;
            }

            public String getProblem_Item_Name() {
                return Problem_Item_Name;
            }

            public void setProblem_Item_Name(String Problem_Item_Name) {
                this.Problem_Item_Name = Problem_Item_Name;
            }

            public Object getResolve_Time() {
                return Resolve_Time;
            }

            public void setResolve_Time(Object Resolve_Time) {
                this.Resolve_Time = Resolve_Time;
            }

            public Object getPosition() {
                return Position;
            }

            public void setPosition(Object Position) {
                this.Position = Position;
            }

            public String getAdv_Parent_String() {
                return Adv_Parent_String;
            }

            public void setAdv_Parent_String(String Adv_Parent_String) {
                this.Adv_Parent_String = Adv_Parent_String;
            }

            public String getReporter_Contact() {
                return Reporter_Contact;
            }

            public void setReporter_Contact(String Reporter_Contact) {
                this.Reporter_Contact = Reporter_Contact;
            }

            public String getExpire_Time() {
                return Expire_Time;
            }

            public void setExpire_Time(String Expire_Time) {
                this.Expire_Time = Expire_Time;
            }

            /**
             * Severity and Severity_Name are stored side by side with no link, so setting one
             * never updates the other. The same holds for Problem_Type and Problem_Type_Name,
             * Problem_Status and Problem_Status_Name, and Admin_Div_Code and Admin_Div_Name.
             */
            public String getSeverity() {
                return Severity;
            }

            public void setSeverity(String Severity) {
                this.Severity = Severity;
            }

            public String getSeverity_Name() {
                return Severity_Name;
            }

            public void setSeverity_Name(String Severity_Name) {
                this.Severity_Name = Severity_Name;
            }

            public Object getHandle_Adv_Parent_String() {
                return Handle_Adv_Parent_String;
            }

            public void setHandle_Adv_Parent_String(Object Handle_Adv_Parent_String) {
                this.Handle_Adv_Parent_String = Handle_Adv_Parent_String;
            }
        }

        /**
         * Describes one attached file. Relative_URL and Absolute_URL are stored separately and
         * neither is derived from the other, so updating one leaves the other unchanged.
         * Relevant_Object_Table and Relevant_Object_ID are likewise two independent strings, with
         * no check that they belong together.
         */
        public static class ProblemFilesBean implements Serializable {

            private String Relevant_Object_Table;
            private String Title;
            private String Relative_URL;
            private Object File_Category;
            private String File_Type;
            private String Create_Time;
            private Object Create_Person;
            private Object Remark;
            private String Absolute_URL;
            private String File_ID;
            private String Relevant_Object_ID;

            /**
             * No uniqueness is enforced; two entries in the problemFiles list may carry the same
             * File_ID.
             */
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

            /**
             * File_Category, Create_Person and Remark are typed Object, so cast only after an
             * instanceof check.
             */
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
         * One entry of the handleSteps list. Nothing here or in MessageBean sorts entries by
         * Start_Time or any ID, so the order is whatever the caller supplied.
         */
        public static class HandleStepsBean implements Serializable {

            private String Step_ID;
            private String Step_Name;
            /**
             * Set independently of ProblemInfoBean's River_ID; nothing keeps the two equal.
             */
            private String River_ID;
            private String person_name;
            private String Mobile;
            private Object Organization_Name;
            private String SetpStatus;
            private Object handleMessage;
            private Object handlePicUrl;
            private String Handle_ID;
            private String Flow_ID;
            private String Flow_Step_ID;

            /**
             * Flow_ID, Flow_Step_ID, Step_ID and Handle_ID are four independent strings; the bean
             * does not check that they refer to one another.
             */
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

            /**
             * Declared after the methods that use them; Java resolves fields anywhere in the class
             * body, so this order is legal. Both start as null until their setters run.
             */
            private String Start_Time;
            private String End_Time;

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

            public void setSetpStatus(String SetpStatus) {
                this.SetpStatus = SetpStatus;
            }

            /**
             * Object-typed like handlePicUrl and Organization_Name: any type may have been stored,
             * so cast only after an instanceof check.
             */
            public Object getHandleMessage() {
                return handleMessage;
            }

            public void setHandleMessage(Object handleMessage) {
                this.handleMessage = handleMessage;
            }

            public Object getHandlePicUrl() {
                return handlePicUrl;
            }

            public void setHandlePicUrl(Object handlePicUrl) {
                this.handlePicUrl = handlePicUrl;
            }

            public String getRiver_ID() {
                return River_ID;
            }

            public void setRiver_ID(String River_ID) {
                this.River_ID = River_ID;
            }
        }

        /**
         * Small value record for one entry of listPerformance; the list and its elements may be
         * null, but Actual_Integral itself never is.
         */
        public static class ListPerformanceBean implements Serializable {
            private String Short_Name;
            private String Integral_Time;
            /**
             * Primitive double: it defaults to 0.0 when unset, so an absent value and a real zero
             * look the same. As binary floating point it stores a value such as 0.1 only
             * approximately, so sums over entries can drift from decimal results; for example, 0.1
             * + 0.2 gives 0.30000000000000004.
             */
            private double Actual_Integral;
            private String River_Master_ID;

            public String getShort_Name() {
                return Short_Name;
            }

            public void setShort_Name(String Short_Name) {
                this.Short_Name = Short_Name;
            }

            public String getIntegral_Time() {
                return Integral_Time;
            }

            public void setIntegral_Time(String Integral_Time) {
                this.Integral_Time = Integral_Time;
            }

            /**
             * Never null, unlike the String getters in this class, so arithmetic on the result
             * needs no null check.
             */
            public double getActual_Integral() {
                return Actual_Integral;
            }

            public void setActual_Integral(double Actual_Integral) {
                this.Actual_Integral = Actual_Integral;
            }

            /**
             * Returns null until setRiver_Master_ID is called, like every String getter here.
             */
            public String getRiver_Master_ID() {
                return River_Master_ID;
            }

            public void setRiver_Master_ID(String River_Master_ID) {
                this.River_Master_ID = River_Master_ID;
            }
        }
    }
}
