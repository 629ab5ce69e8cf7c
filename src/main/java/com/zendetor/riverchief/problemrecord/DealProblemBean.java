/*
 * Carries one problem's disposal record: the problem code, the handling company, the method and
 * investigation notes, an org and responsible-person value, an image field and a disposal id. It
 * is a plain Serializable holder with a getter and setter per field. It makes no checks, so any
 * field may be null.
 */
package com.zendetor.riverchief.problemrecord;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and objects serialized before such a change fail to deserialize.
 */
public class DealProblemBean implements Serializable {
        /**
        *问题编号
        */

      private String problemCode;

        /**
        *处置公司
        */

      private String handlerCode;

        /**
        *处置方式
        */

      private String handleTypeCode;

        /**
        *处置调查情况说明
        */

      private String handleSuggestion;

      private String handle_org;

        /**
        *处置责任人
        */

      private String handle_helper;

        /**
        *图片
        */

      private String Handle_File_IDs;

        /**
        * 处置编号
        */

        private String handleID;
        public String getHandleID() {
                return handleID;
        }

        public void setHandleID(String handleID) {
                this.handleID = handleID;
        }
        public String getProblemCode() {
            return problemCode;
        }

        public void setProblemCode(String problemCode) {
            this.problemCode = problemCode;
        }

        public String getHandlerCode() {
            return handlerCode;
        }

        public void setHandlerCode(String handlerCode) {
            this.handlerCode = handlerCode;
        }

        public String getHandleTypeCode() {
            return handleTypeCode;
        }

        public void setHandleTypeCode(String handleTypeCode) {
            this.handleTypeCode = handleTypeCode;
        }

        public String getHandleSuggestion() {
            return handleSuggestion;
        }

        public void setHandleSuggestion(String handleSuggestion) {
            this.handleSuggestion = handleSuggestion;
        }

    public String getHandle_org() {
        return handle_org;
    }

    public void setHandle_org(String handle_org) {
        this.handle_org = handle_org;
    }

    public String getHandle_helper() {
        return handle_helper;
    }

    public void setHandle_helper(String handle_helper) {
        this.handle_helper = handle_helper;
    }

    public String getHandle_File_IDs() {
        return Handle_File_IDs;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the plain
     * assignment still targets the field.
     */
    public void setHandle_File_IDs(String handle_File_IDs) {
        Handle_File_IDs = handle_File_IDs;
    }
}
