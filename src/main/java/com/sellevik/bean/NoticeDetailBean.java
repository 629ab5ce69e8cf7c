/*
 * Holds a single-record result: a success flag and one MessageBean carrying text, date, counter,
 * flag and link fields, plus two child lists, one of file entries and one of comment entries.
 * Every member is a field with a plain getter and setter. Nothing is computed, validated or
 * converted, so dates, counts and flags stay in whatever form they were stored. MessageBean and
 * ListCommentBean both carry an Article_ID String, and only equal values set by the caller tie
 * them together.
 */
package com.sellevik.bean;

import java.util.List;

/**
 * The outer holder: success is false and message is null until each is set.
 */
public class NoticeDetailBean {

    private boolean success;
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
     * The members split into Object-typed fields (Content, Article_Sub_Type, File_Describe,
     * Article_Sub_Type_Name, File_Url, Absolute_File_Url, ThumbnailFile), which need a type check
     * before use, and String, int or boolean fields that can be read directly.
     */
    public static class MessageBean {

        private String Article_ID;
        private String Admin_Div_Code;
        private String Title;
        /**
         * Content is Object, while Rich_Text_Content and Short_Content are Strings. The three are
         * stored independently, and none is derived from another.
         */
        private Object Content;
        private String Rich_Text_Content;
        private String Writer;
        /**
         * A String, so no date parsing or format check happens here; any ordering or date
         * arithmetic needs the caller to parse the text first.
         */
        private String Publish_Date;
        /**
         * A primitive int that defaults to 0. No method here increments it, so its value changes
         * only through setScan_Times.
         */
        private int Scan_Times;
        /**
         * Is_Publish is a boolean and Is_Publish_Name is a separate String. Setting one does not
         * update the other, so the two can disagree.
         */
        private boolean Is_Publish;
        private String Article_Type;
        private Object Article_Sub_Type;
        /**
         * Defaults to false when unset. Its getter is isInclude_Sub_AD, following the boolean "is"
         * prefix.
         */
        private boolean Include_Sub_AD;
        private String Source;
        private Object File_Describe;
        private String Publisher;
        private String PublishUnit;
        private String Article_Type_Name;
        private Object Article_Sub_Type_Name;
        private String True_Name;
        /**
         * Stored separately from ListFile, so File_Count need not equal ListFile.size(). Code that
         * relies on one of them should not assume the other matches.
         */
        private int File_Count;
        /**
         * File_Url and Absolute_File_Url are separate Object fields. Neither is derived from the
         * other or from the Relative_URL of the ListFile entries.
         */
        private Object File_Url;
        private Object Absolute_File_Url;
        private String Is_Publish_Name;
        /**
         * Three flag-like fields use three types: Is_User_Concern is an int, Is_Publish a boolean
         * and Is_Recommend a String. Each check must match its type, with a numeric comparison for
         * this int (which reads 0 when unset) and a string comparison for Is_Recommend.
         */
        private int Is_User_Concern;
        private String Is_Recommend;
        private String Short_Content;
        private String Adv_Parent_String;
        /**
         * Both lists are null until set, so callers must handle an empty list and an absent one
         * separately. Each getter returns the stored reference, so changes made through it are
         * seen by this bean.
         */
        private List<ListFileBean> ListFile;
        private List<ListCommentBean> ListComment;

        /**
         * ThumbnailFile is typed Object like File_Url, and no thumbnail is picked from ListFile.
         * Its accessors come before the field declaration, which does not change behaviour.
         */
        public Object getThumbnailFile() {
            return ThumbnailFile;
        }

        public void setThumbnailFile(Object thumbnailFile) {
            ThumbnailFile = thumbnailFile;
        }

        private Object ThumbnailFile;
        public String getArticle_ID() {
            return Article_ID;
        }

        public void setArticle_ID(String Article_ID) {
            this.Article_ID = Article_ID;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public Object getContent() {
            return Content;
        }

        public void setContent(Object Content) {
            this.Content = Content;
        }

        public String getRich_Text_Content() {
            return Rich_Text_Content;
        }

        public void setRich_Text_Content(String Rich_Text_Content) {
            this.Rich_Text_Content = Rich_Text_Content;
        }

        public String getWriter() {
            return Writer;
        }

        public void setWriter(String Writer) {
            this.Writer = Writer;
        }

        public String getPublish_Date() {
            return Publish_Date;
        }

        public void setPublish_Date(String Publish_Date) {
            this.Publish_Date = Publish_Date;
        }

        public int getScan_Times() {
            return Scan_Times;
        }

        public void setScan_Times(int Scan_Times) {
            this.Scan_Times = Scan_Times;
        }

        public boolean isIs_Publish() {
            return Is_Publish;
        }

        public void setIs_Publish(boolean Is_Publish) {
            this.Is_Publish = Is_Publish;
        }

        public String getArticle_Type() {
            return Article_Type;
        }

        public void setArticle_Type(String Article_Type) {
            this.Article_Type = Article_Type;
        }

        public Object getArticle_Sub_Type() {
            return Article_Sub_Type;
        }

        public void setArticle_Sub_Type(Object Article_Sub_Type) {
            this.Article_Sub_Type = Article_Sub_Type;
        }

        public boolean isInclude_Sub_AD() {
            return Include_Sub_AD;
        }

        public void setInclude_Sub_AD(boolean Include_Sub_AD) {
            this.Include_Sub_AD = Include_Sub_AD;
        }

        public String getSource() {
            return Source;
        }

        public void setSource(String Source) {
            this.Source = Source;
        }

        public Object getFile_Describe() {
            return File_Describe;
        }

        public void setFile_Describe(Object File_Describe) {
            this.File_Describe = File_Describe;
        }

        public String getPublisher() {
            return Publisher;
        }

        public void setPublisher(String Publisher) {
            this.Publisher = Publisher;
        }

        public String getPublishUnit() {
            return PublishUnit;
        }

        public void setPublishUnit(String PublishUnit) {
            this.PublishUnit = PublishUnit;
        }

        public String getArticle_Type_Name() {
            return Article_Type_Name;
        }

        public void setArticle_Type_Name(String Article_Type_Name) {
            this.Article_Type_Name = Article_Type_Name;
        }

        public Object getArticle_Sub_Type_Name() {
            return Article_Sub_Type_Name;
        }

        public void setArticle_Sub_Type_Name(Object Article_Sub_Type_Name) {
            this.Article_Sub_Type_Name = Article_Sub_Type_Name;
        }

        public String getTrue_Name() {
            return True_Name;
        }

        public void setTrue_Name(String True_Name) {
            this.True_Name = True_Name;
        }

        public int getFile_Count() {
            return File_Count;
        }

        public void setFile_Count(int File_Count) {
            this.File_Count = File_Count;
        }

        public Object getFile_Url() {
            return File_Url;
        }

        public void setFile_Url(Object File_Url) {
            this.File_Url = File_Url;
        }

        public Object getAbsolute_File_Url() {
            return Absolute_File_Url;
        }

        public void setAbsolute_File_Url(Object Absolute_File_Url) {
            this.Absolute_File_Url = Absolute_File_Url;
        }

        public String getIs_Publish_Name() {
            return Is_Publish_Name;
        }

        public void setIs_Publish_Name(String Is_Publish_Name) {
            this.Is_Publish_Name = Is_Publish_Name;
        }

        public int getIs_User_Concern() {
            return Is_User_Concern;
        }

        public void setIs_User_Concern(int Is_User_Concern) {
            this.Is_User_Concern = Is_User_Concern;
        }

        public String getIs_Recommend() {
            return Is_Recommend;
        }

        public void setIs_Recommend(String Is_Recommend) {
            this.Is_Recommend = Is_Recommend;
        }

        public String getShort_Content() {
            return Short_Content;
        }

        public void setShort_Content(String Short_Content) {
            this.Short_Content = Short_Content;
        }

        public String getAdv_Parent_String() {
            return Adv_Parent_String;
        }

        public void setAdv_Parent_String(String Adv_Parent_String) {
            this.Adv_Parent_String = Adv_Parent_String;
        }

        public List<ListFileBean> getListFile() {
            return ListFile;
        }

        public void setListFile(List<ListFileBean> ListFile) {
            this.ListFile = ListFile;
        }

        public List<ListCommentBean> getListComment() {
            return ListComment;
        }

        public void setListComment(List<ListCommentBean> ListComment) {
            this.ListComment = ListComment;
        }



        /**
         * One file entry: id, related id and table, title, relative URL and file type as Strings,
         * File_Category as Object, and Remark, Create_Time and Create_Person declared at the end
         * of the class.
         */
        public static class ListFileBean {

            private String File_ID;
            /**
             * Relevant_Object_ID and Relevant_Object_Table are plain Strings. Nothing here checks
             * them against the enclosing MessageBean's Article_ID or against any other field.
             */
            private String Relevant_Object_ID;
            private String Relevant_Object_Table;
            private Object File_Category;
            private String Title;
            /**
             * Kept exactly as given; it is not combined here with MessageBean's File_Url or
             * Absolute_File_Url.
             */
            private String Relative_URL;
            private String File_Type;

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

            /**
             * Declared after their accessors. Remark and Create_Person are Object, while
             * Create_Time is a String, so creation times arrive as text that callers must parse
             * themselves.
             */
            private Object Remark;
            private String Create_Time;
            private Object Create_Person;
        }

        /**
         * One comment entry in which every field is a String, Comment_Time included, so no parsing
         * or sorting happens here. ListComment keeps entries in the order the list was built.
         */
        public static class ListCommentBean {

            private String Comment_ID;
            /**
             * Has the same name and type as MessageBean's Article_ID, but nothing here checks that
             * the two values match.
             */
            private String Article_ID;
            private String Comment_User_ID;
            private String Comment_Content;
            private String Comment_Time;
            /**
             * Person_Name, River_Master_Name, Postion, City_Name and Admin_Div_Name are stored per
             * comment as independent Strings. None is looked up from Comment_User_ID, so they keep
             * whatever values were set, even if those values are stale.
             */
            private String Person_Name;
            private String River_Master_Name;
            /**
             * Held only as text, with no separate status code field, so filtering by status means
             * comparing strings exactly, case included.
             */
            private String Review_Status_Name;
            private String Postion;
            private String City_Name;
            private String Admin_Div_Name;

            public String getComment_ID() {
                return Comment_ID;
            }

            public void setComment_ID(String Comment_ID) {
                this.Comment_ID = Comment_ID;
            }

            public String getArticle_ID() {
                return Article_ID;
            }

            public void setArticle_ID(String Article_ID) {
                this.Article_ID = Article_ID;
            }

            public String getComment_User_ID() {
                return Comment_User_ID;
            }

            public void setComment_User_ID(String Comment_User_ID) {
                this.Comment_User_ID = Comment_User_ID;
            }

            public String getComment_Content() {
                return Comment_Content;
            }

            public void setComment_Content(String Comment_Content) {
                this.Comment_Content = Comment_Content;
            }

            public String getComment_Time() {
                return Comment_Time;
            }

            public void setComment_Time(String Comment_Time) {
                this.Comment_Time = Comment_Time;
            }

            public String getPerson_Name() {
                return Person_Name;
            }

            public void setPerson_Name(String Person_Name) {
                this.Person_Name = Person_Name;
            }

            public String getRiver_Master_Name() {
                return River_Master_Name;
            }

            public void setRiver_Master_Name(String River_Master_Name) {
                this.River_Master_Name = River_Master_Name;
            }

            public String getReview_Status_Name() {
                return Review_Status_Name;
            }

            public void setReview_Status_Name(String Review_Status_Name) {
                this.Review_Status_Name = Review_Status_Name;
            }

            public String getPostion() {
                return Postion;
            }

            public void setPostion(String Postion) {
                this.Postion = Postion;
            }

            public String getCity_Name() {
                return City_Name;
            }

            public void setCity_Name(String City_Name) {
                this.City_Name = City_Name;
            }

            public String getAdmin_Div_Name() {
                return Admin_Div_Name;
            }

            public void setAdmin_Div_Name(String Admin_Div_Name) {
                this.Admin_Div_Name = Admin_Div_Name;
            }
        }
    }
}
