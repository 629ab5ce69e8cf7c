/*
 * Holds a response with a success flag and a message that carries a list of workflow steps. Each
 * step is a plain record of ids, a relation name and six extension fields. Values go in through
 * the setters and come out through the getters; no logic is applied.
 */
package com.zendetor.riverchief.bean;

import java.util.List;

public class NextStepBean {

    private boolean success;
    /**
     * Null when not set, so callers must check it before reading steps.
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
     * Wraps the step list under message; steps is null if it was never set.
     */
    public static class MessageBean {
        private List<StepsBean> steps;

        public List<StepsBean> getSteps() {
            return steps;
        }

        public void setSteps(List<StepsBean> steps) {
            this.steps = steps;
        }

        /**
         * ID is an int and reads 0 when unset, while every String field reads null.
         */
        public static class StepsBean {
            /**
             * Field names keep their capitals and underscores, and each getter and setter spells
             * them the same way, so a mapper that matches by name relies on them exactly.
             */
            private int ID;
            private String Step_ID;
            private String Last_Step_ID;
            private String Relation_Name;
            private String Extend_1;
            /**
             * Extend_2 through Extend_6 are typed Object, unlike the String Extend_1, so a caller
             * must check the runtime type before using one.
             */
            private Object Extend_2;
            private Object Extend_3;
            private Object Extend_4;
            private Object Extend_5;
            private Object Extend_6;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getStep_ID() {
                return Step_ID;
            }

            public void setStep_ID(String Step_ID) {
                this.Step_ID = Step_ID;
            }

            public String getLast_Step_ID() {
                return Last_Step_ID;
            }

            public void setLast_Step_ID(String Last_Step_ID) {
                this.Last_Step_ID = Last_Step_ID;
            }

            public String getRelation_Name() {
                return Relation_Name;
            }

            public void setRelation_Name(String Relation_Name) {
                this.Relation_Name = Relation_Name;
            }

            public String getExtend_1() {
                return Extend_1;
            }

            public void setExtend_1(String Extend_1) {
                this.Extend_1 = Extend_1;
            }

            public Object getExtend_2() {
                return Extend_2;
            }

            public void setExtend_2(Object Extend_2) {
                this.Extend_2 = Extend_2;
            }

            public Object getExtend_3() {
                return Extend_3;
            }

            public void setExtend_3(Object Extend_3) {
                this.Extend_3 = Extend_3;
            }

            public Object getExtend_4() {
                return Extend_4;
            }

            public void setExtend_4(Object Extend_4) {
                this.Extend_4 = Extend_4;
            }

            public Object getExtend_5() {
                return Extend_5;
            }

            public void setExtend_5(Object Extend_5) {
                this.Extend_5 = Extend_5;
            }

            public Object getExtend_6() {
                return Extend_6;
            }

            public void setExtend_6(Object Extend_6) {
                this.Extend_6 = Extend_6;
            }
        }
    }


}
