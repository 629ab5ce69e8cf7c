/*
 * Holds the detail of one to-do item as a tree of plain value holders: an outer object with a
 * success flag and a message, whose message carries one problem record, an edit flag, and three
 * lists of files, handle steps and items. Every class here only stores and returns what its
 * setters were given, with no checks, conversions or derived values, so any validation lives with
 * whoever fills or reads the tree. New objects hold null references, false booleans and zero ints
 * until a setter runs. A reader must walk from the outer object to the message and then to the
 * record or a list, checking for null at each level.
 */
package com.zendetor.riverchief.bean;

import java.util.List;

/**
 * The success flag and the message are set independently, so a false flag does not clear the
 * message, and a true flag does not mean a message was ever set.
 */
public class ToDoInfoDetailBean {

    private MessageBean message;
    /**
     * Because this is a primitive, a new instance reads false rather than null, so a caller cannot
     * tell an explicit false from a flag that was never set.
     */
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

        private ProblemInfoBean problemInfo;
        /**
         * Like success, this primitive defaults to false, so an unset value denies editing.
         */
        private boolean allowEdit;
        /**
         * All three lists stay null until a setter runs; they do not start empty. A loop over
         * getProblemFiles(), getHandleSteps() or getProblenItems() therefore needs a null check
         * first.
         */
        private List<ProblemFilesBean> problemFiles;
        private List<HandleStepsBean> handleSteps;
        private List<ProblenItemsBean> problenItems;

        public ProblemInfoBean getProblemInfo() {
            return problemInfo;
        }

        public void setProblemInfo(ProblemInfoBean problemInfo) {
            this.problemInfo = problemInfo;
        }

        public boolean isAllowEdit() {
            return allowEdit;
        }

        public void setAllowEdit(boolean allowEdit) {
            this.allowEdit = allowEdit;
        }

        public List<ProblenItemsBean> getProblenItems() {
            // Returns the stored list itself rather than a copy, so adding or removing elements
            // through the result changes this bean as well.
            return problenItems;
        }

        public void setProblenItems(List<ProblenItemsBean> problenItems) {
            this.problenItems = problenItems;
        }

        public List<ProblemFilesBean> getProblemFiles() {
            return problemFiles;
        }

        /**
         * Stores the caller's list reference directly, so any later change the caller makes to
         * that list shows up through getProblemFiles().
         */
        public void setProblemFiles(List<ProblemFilesBean> problemFiles) {
            this.problemFiles = problemFiles;
        }

        public List<HandleStepsBean> getHandleSteps() {
            return handleSteps;
        }

        public void setHandleSteps(List<HandleStepsBean> handleSteps) {
            this.handleSteps = handleSteps;
        }

        /**
         * A flat record of a single problem. Raw codes such as Problem_Status sit beside display
         * names such as Problem_Status_Name, and nothing here keeps each pair in step, so a setter
         * can leave them disagreeing.
         */
        public static class ProblemInfoBean {

            /**
             * Field names keep their mixed-case, underscore spelling exactly. Any code that fills
             * these fields by name, or looks them up through the getter and setter names built
             * from them, depends on that spelling, so renaming one is not a local change.
             */
            private String Problem_ID;
            private String Patrol_ID;
            private String River_ID;
            private String Problem_Type;
            private String Description;
            /**
             * Both times are stored as strings with no parsing, so their format is whatever the
             * setter received. Comparing them as strings orders them correctly only if both use
             * the same fixed-width format.
             */
            private String Discover_Time;
            private String Report_Time;
            private String Problem_Status;
            private String Reporter_Contact;
            /**
             * This field is declared as Object and accepts any value type. A reader must check the
             * runtime type before casting, because a cast to the wrong class throws
             * ClassCastException.
             */
            private Object Handle_Style;
            private String Problem_Source;
            private String Problem_Status_Name;
            private String River_Name;
            private String Admin_Div_Code;
            private String Problem_Item_Name;
            private String Problem_Item_Alias;
            private String Problem_Type_Name;
            /**
             * Upload_Key is also typed Object, so the same check-before-cast rule as Handle_Style
             * applies.
             */
            private Object Upload_Key;
            /**
             * ProblemFilesBean has its own field with this name; the two are separate, and setting
             * one never changes the other.
             */
            private String Relative_URL;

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

            public String getReporter_Contact() {
                return Reporter_Contact;
            }

            public void setReporter_Contact(String Reporter_Contact) {
                this.Reporter_Contact = Reporter_Contact;
            }

            public Object getHandle_Style() {
                return Handle_Style;
            }

            public void setHandle_Style(Object Handle_Style) {
                this.Handle_Style = Handle_Style;
            }

            public String getProblem_Source() {
                return Problem_Source;
            }

            public void setProblem_Source(String Problem_Source) {
                this.Problem_Source = Problem_Source;
            }

            public String getProblem_Status_Name() {
                return Problem_Status_Name;
            }

            public void setProblem_Status_Name(String Problem_Status_Name) {
                this.Problem_Status_Name = Problem_Status_Name;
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

            public String getProblem_Item_Name() {
                return Problem_Item_Name;
            }

            public void setProblem_Item_Name(String Problem_Item_Name) {
                this.Problem_Item_Name = Problem_Item_Name;
            }

            public String getProblem_Item_Alias() {
                return Problem_Item_Alias;
            }

            public void setProblem_Item_Alias(String Problem_Item_Alias) {
                this.Problem_Item_Alias = Problem_Item_Alias;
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

            public String getRelative_URL() {
                return Relative_URL;
            }

            public void setRelative_URL(String Relative_URL) {
                this.Relative_URL = Relative_URL;
            }
        }

        /**
         * Holds one attached file. Absolute_URL and Relative_URL are each stored exactly as given,
         * and nothing here derives one from the other, so they can point to different places.
         */
        public static class ProblemFilesBean {

            private String Absolute_URL;
            private String File_ID;
            /**
             * The object ID and table name are kept as a pair of plain strings. Nothing here ties
             * this ID to the enclosing record's Problem_ID.
             */
            private String Relevant_Object_ID;
            private String Relevant_Object_Table;
            /**
             * File_Category, Remark and Create_Person are typed Object and may hold any value or
             * null, so each needs a type check before it is used as a specific class.
             */
            private Object File_Category;
            private String Title;
            private String Relative_URL;
            private String File_Type;
            private Object Remark;
            private String Create_Time;
            private Object Create_Person;

            public String getAbsolute_URL() {
                return Absolute_URL;
            }

            public void setAbsolute_URL(String Absolute_URL) {
                this.Absolute_URL = Absolute_URL;
            }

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

            public Object getRemark() {
                return Remark;
            }

            public void setRemark(Object Remark) {
                this.Remark = Remark;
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
        }

        public static class HandleStepsBean {

            private String Flow_ID;
            private String Flow_Step_ID;
            private String Step_ID;
            private String Start_Time;
            private String End_Time;
            private String Handle_ID;
            private String Step_Name;
            /**
             * Only person_name and handleMessage begin with a lower-case letter, which is why
             * their getters are getPerson_name and getHandleMessage.
             */
            private String person_name;
            private String Mobile;
            private String Organization_Name;
            /**
             * SetpStatus is spelled the same way in the field, getter and setter. Renaming only
             * one of them breaks the get/set pairing that bean-style introspection uses to form
             * the property setpStatus.
             */
            private String SetpStatus;

            private String River_ID;
            private String handleMessage;

            public String getHandleMessage() {
                return handleMessage;
            }

            public void setHandleMessage(String handleMessage) {
                this.handleMessage = handleMessage;
            }

            public String getRiver_ID() {
                return River_ID;
            }

            public void setRiver_ID(String river_ID) {
                // No this. prefix is needed because the parameter river_ID differs in case from
                // the field River_ID, and Java names are case-sensitive. If the parameter were
                // spelled River_ID, this line would assign the parameter to itself and leave the
                // field unchanged.
                River_ID = river_ID;
            }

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

            public String getSetpStatus() {
                return SetpStatus;
            }

            public void setSetpStatus(String SetpStatus) {
                this.SetpStatus = SetpStatus;
            }
        }

        /**
         * Holds one item attached to the problem. Like the other records, it only stores what it
         * is given.
         */
        public static class ProblenItemsBean {

            private String Item_Code;
            private String Item_Name;
            /**
             * Because Order_ID is an int, an unset value reads 0, the same as an explicit 0.
             * Sorting items by it places never-set items together with items that really have
             * order 0.
             */
            private int Order_ID;
            private String Type_Code;
            private String Alias;
            /**
             * Probem_ID is stored on its own, and nothing here checks that it matches
             * ProblemInfoBean's Problem_ID.
             */
            private String Probem_ID;
            private String Item_Type_Name;

            public String getItem_Code() {
                return Item_Code;
            }

            public void setItem_Code(String Item_Code) {
                this.Item_Code = Item_Code;
            }

            public String getItem_Name() {
                return Item_Name;
            }

            public void setItem_Name(String Item_Name) {
                this.Item_Name = Item_Name;
            }

            /**
             * Returns the primitive value, so this getter never returns null, unlike the String
             * getters around it.
             */
            public int getOrder_ID() {
                return Order_ID;
            }

            public void setOrder_ID(int Order_ID) {
                this.Order_ID = Order_ID;
            }

            public String getType_Code() {
                return Type_Code;
            }

            public void setType_Code(String Type_Code) {
                this.Type_Code = Type_Code;
            }

            public String getAlias() {
                return Alias;
            }

            public void setAlias(String Alias) {
                this.Alias = Alias;
            }

            public String getProbem_ID() {
                return Probem_ID;
            }

            public void setProbem_ID(String Probem_ID) {
                this.Probem_ID = Probem_ID;
            }

            public String getItem_Type_Name() {
                return Item_Type_Name;
            }

            public void setItem_Type_Name(String Item_Type_Name) {
                this.Item_Type_Name = Item_Type_Name;
            }
        }
    }
}
