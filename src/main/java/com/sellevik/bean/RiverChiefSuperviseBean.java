/*
 * Holds one supervision record. A success flag wraps a single MessageBean, not a list, which
 * gathers several parts: the SuperviseInfoBean header, an allowEdit flag, attached files, deal
 * entries that each carry their own file list, and handling steps. Data goes in only through
 * setters and comes back out through getters. No member checks, copies or links the parts, so a
 * deal's Supervise_ID is never compared with the header's. Each list is null until set and is
 * shared by reference with whoever passed it in.
 */
package com.sellevik.bean;

import java.util.List;

public class RiverChiefSuperviseBean {

    private boolean success;
    /**
     * A single object, unlike the list-typed message of the other response beans, so an absent
     * value reads null rather than as an empty list.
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

        private SuperviseInfoBean superviseInfo;
        /**
         * Defaults to false, so a fresh MessageBean reports isAllowEdit() false until
         * setAllowEdit(true) is called. No method here reads it.
         */
        private boolean allowEdit;
        /**
         * superviseFiles, ListSuperviseDeal and handleSteps each start null, so a caller iterating
         * them must null-check first. Lists passed to the setters are kept by reference.
         */
        private List<SuperviseFilesBean> superviseFiles;
        /**
         * Each deal carries its own ListFile, so files for the whole record and files for each
         * deal live in separate lists. Nothing merges them.
         */
        private List<ListSuperviseDealBean> ListSuperviseDeal;
        private List<HandleStepsBean> handleSteps;

        public SuperviseInfoBean getSuperviseInfo() {
            return superviseInfo;
        }

        public void setSuperviseInfo(SuperviseInfoBean superviseInfo) {
            this.superviseInfo = superviseInfo;
        }

        public boolean isAllowEdit() {
            return allowEdit;
        }

        public void setAllowEdit(boolean allowEdit) {
            this.allowEdit = allowEdit;
        }

        public List<SuperviseFilesBean> getSuperviseFiles() {
            return superviseFiles;
        }

        public void setSuperviseFiles(List<SuperviseFilesBean> superviseFiles) {
            this.superviseFiles = superviseFiles;
        }

        /**
         * Returns the stored list itself, so removing a deal through it removes that deal from
         * this record.
         */
        public List<ListSuperviseDealBean> getListSuperviseDeal() {
            return ListSuperviseDeal;
        }

        public void setListSuperviseDeal(List<ListSuperviseDealBean> ListSuperviseDeal) {
            this.ListSuperviseDeal = ListSuperviseDeal;
        }

        /**
         * Steps keep the order of the list given to setHandleSteps; nothing sorts them by
         * Start_Time.
         */
        public List<HandleStepsBean> getHandleSteps() {
            return handleSteps;
        }

        public void setHandleSteps(List<HandleStepsBean> handleSteps) {
            this.handleSteps = handleSteps;
        }

        /**
         * Header of the record. Every field is a String, including Create_Time and Due_Time, so no
         * date parsing or range check takes place, and a Due_Time earlier than Create_Time is
         * stored as given.
         */
        public static class SuperviseInfoBean {

            private String Supervise_ID;
            private String Person_ID;
            private String Create_Time;
            private String Supervise_Content;
            /**
             * Supervise_Type and Supervise_Type_Name are independent fields, as is the status pair
             * below. Nothing keeps a name matching its code.
             */
            private String Supervise_Type;
            private String Supervise_Type_Name;
            private String Supervise_Status;
            private String Supervise_Status_Name;
            private String Person_Name;
            /**
             * Kept as a String, so leading zeros and symbols survive exactly as set.
             */
            private String Mobile;
            private String Due_Time;
            /**
             * River_ID is a String here, while ProjectProgressBean.RowsBean types its River_ID as
             * Object. Code passing one to the other needs a conversion.
             */
            private String River_ID;
            private String River_Name;

            public String getSupervise_ID() {
                return Supervise_ID;
            }

            public void setSupervise_ID(String Supervise_ID) {
                this.Supervise_ID = Supervise_ID;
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

            public String getSupervise_Content() {
                return Supervise_Content;
            }

            public void setSupervise_Content(String Supervise_Content) {
                this.Supervise_Content = Supervise_Content;
            }

            public String getSupervise_Type() {
                return Supervise_Type;
            }

            public void setSupervise_Type(String Supervise_Type) {
                this.Supervise_Type = Supervise_Type;
            }

            public String getSupervise_Type_Name() {
                return Supervise_Type_Name;
            }

            public void setSupervise_Type_Name(String Supervise_Type_Name) {
                this.Supervise_Type_Name = Supervise_Type_Name;
            }

            public String getSupervise_Status() {
                return Supervise_Status;
            }

            public void setSupervise_Status(String Supervise_Status) {
                this.Supervise_Status = Supervise_Status;
            }

            public String getSupervise_Status_Name() {
                return Supervise_Status_Name;
            }

            public void setSupervise_Status_Name(String Supervise_Status_Name) {
                this.Supervise_Status_Name = Supervise_Status_Name;
            }

            public String getPerson_Name() {
                return Person_Name;
            }

            public void setPerson_Name(String Person_Name) {
                this.Person_Name = Person_Name;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getDue_Time() {
                return Due_Time;
            }

            public void setDue_Time(String Due_Time) {
                this.Due_Time = Due_Time;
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
        }

        /**
         * One file attached to the whole record. It has the same fields as ListFileBean plus
         * Absolute_URL. Code turning a ListFileBean into this type must supply Absolute_URL itself
         * or leave it null.
         */
        public static class SuperviseFilesBean {

            /**
             * Absolute_URL and Relative_URL are both kept. Nothing here builds one from the other,
             * so they can disagree.
             */
            private String Absolute_URL;
            private String File_ID;
            private String Relevant_Object_ID;
            private String Relevant_Object_Table;
            /**
             * File_Category, Remark and Create_Person are typed Object and may hold any value, so
             * check the type before casting.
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

            /**
             * The assignment has no this. prefix because the parameter absolute_URL differs from
             * the field Absolute_URL by letter case, so the bare name resolves to the field. If
             * the parameter were renamed to match the field exactly, this line would assign the
             * parameter to itself and leave the field unchanged.
             */
            public void setAbsolute_URL(String absolute_URL) {
                Absolute_URL = absolute_URL;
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

        /**
         * One handling entry under the record. Its Supervise_ID is stored separately, so nothing
         * guarantees it equals the header's Supervise_ID.
         */
        public static class ListSuperviseDealBean {

            private String Deal_ID;
            private String Supervise_ID;
            private String Create_Time;
            private String Content;
            private String Person_Name;
            /**
             * Per-deal attachments. The list is null until set and is shared by reference like the
             * other lists.
             */
            private List<ListFileBean> ListFile;

            public String getDeal_ID() {
                return Deal_ID;
            }

            public void setDeal_ID(String Deal_ID) {
                this.Deal_ID = Deal_ID;
            }

            public String getSupervise_ID() {
                return Supervise_ID;
            }

            public void setSupervise_ID(String Supervise_ID) {
                this.Supervise_ID = Supervise_ID;
            }

            public String getCreate_Time() {
                return Create_Time;
            }

            public void setCreate_Time(String Create_Time) {
                this.Create_Time = Create_Time;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }

            public String getPerson_Name() {
                return Person_Name;
            }

            public void setPerson_Name(String Person_Name) {
                this.Person_Name = Person_Name;
            }

            public List<ListFileBean> getListFile() {
                return ListFile;
            }

            public void setListFile(List<ListFileBean> ListFile) {
                this.ListFile = ListFile;
            }

            /**
             * Nested inside ListSuperviseDealBean, so outside code names it
             * ListSuperviseDealBean.ListFileBean. It has Relative_URL but no Absolute_URL field.
             */
            public static class ListFileBean {

                private String File_ID;
                private String Relevant_Object_ID;
                private String Relevant_Object_Table;
                private Object File_Category;
                private String Title;
                private String Relative_URL;
                private String File_Type;
                private Object Remark;
                private String Create_Time;
                private Object Create_Person;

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
        }

        /**
         * One step of the handling flow. Start_Time and End_Time are Strings with no check that
         * the end follows the start. A step whose End_Time was never set reads null.
         */
        public static class HandleStepsBean {

            private String Flow_ID;
            private String Flow_Step_ID;
            private String Step_ID;
            private String Start_Time;
            private String End_Time;
            /**
             * The field and its accessors getSetpStatus and setSetpStatus share this exact
             * spelling, so code looking for a differently spelled status accessor will not find
             * it.
             */
            private String SetpStatus;
            private String Handle_ID;
            private String Step_Name;
            /**
             * Lowercase person_name, unlike Person_Name in SuperviseInfoBean and
             * ListSuperviseDealBean. Its accessors are getPerson_name and setPerson_name, so code
             * reading names across these types must call differently spelled methods.
             */
            private String person_name;
            private String Mobile;
            /**
             * Typed Object, so a step's organization may come back as a String, another type or
             * null.
             */
            private Object Organization_Name;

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

            public String getSetpStatus() {
                return SetpStatus;
            }

            public void setSetpStatus(String SetpStatus) {
                this.SetpStatus = SetpStatus;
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
        }
    }
}
