/*
 * Holds a paged result of notice records: a success flag, a total count, an untyped error value
 * and a list of RowsBean entries. Each RowsBean entry is a flat set of text, count and flag
 * fields. Every method only reads or writes one field, with no checks, copies or derived values,
 * so later callers get back exactly what was set. Both the outer class and RowsBean implement
 * Serializable, but an instance serializes only if the rows list and any value held in the Object
 * fields are serializable too.
 */
package com.example.cityriverchiefoffice.bean;

import java.io.Serializable;
import java.util.List;

public class NoticeBean implements Serializable {

    /**
     * Defaults to false until set, so an instance that was never filled reads as a failed result.
     */
    private boolean success;
    /**
     * Kept apart from rows, so it need not equal rows.size(), and nothing here keeps the two in
     * step.
     */
    private int total;
    /**
     * Typed as Object, so it may hold null or any value, and callers must test its type before
     * casting.
     */
    private Object errorMsg;
    /**
     * Null until setRows is called; the list is kept by reference, so later changes made through
     * the caller's list show up here.
     */
    private List<RowsBean> rows;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One notice record, as a static nested class so it can be created without an outer NoticeBean
     * and serialized as a list element.
     */
    public static class RowsBean implements Serializable {

        private String File_Url;
        /**
         * This field, Article_Sub_Type, Article_Sub_Type_Name and True_Name are typed Object, so
         * their getters return whatever was set, including null, and readers must check the
         * runtime type.
         */
        private Object Admin_Div_Code;
        private String Title;
        private String Content;
        private String Writer;
        private String Publish_Date;
        /**
         * Int counters such as this and File_Count read 0 when never set, so a missing value and a
         * real zero look alike.
         */
        private int Scan_Times;
        /**
         * A boolean beside the text field Is_Publish_Name; the class does not tie the two
         * together, so setting one leaves the other as it was.
         */
        private boolean Is_Publish;
        private String Article_Type;
        private Object Article_Sub_Type;
        private String Article_Type_Name;
        private Object Article_Sub_Type_Name;
        private String Article_ID;
        private Object True_Name;
        private int File_Count;
        private String Is_Publish_Name;

        public String getFile_Url() {
            return File_Url;
        }

        public void setFile_Url(String File_Url) {
            this.File_Url = File_Url;
        }

        public String getArticle_ID() {
            return Article_ID;
        }

        public void setArticle_ID(String Article_ID) {
            this.Article_ID = Article_ID;
        }

        public Object getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(Object Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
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

        public Object getTrue_Name() {
            return True_Name;
        }

        public void setTrue_Name(Object True_Name) {
            this.True_Name = True_Name;
        }

        public int getFile_Count() {
            return File_Count;
        }

        public void setFile_Count(int File_Count) {
            this.File_Count = File_Count;
        }

        public String getIs_Publish_Name() {
            return Is_Publish_Name;
        }

        public void setIs_Publish_Name(String Is_Publish_Name) {
            this.Is_Publish_Name = Is_Publish_Name;
        }
    }
}
