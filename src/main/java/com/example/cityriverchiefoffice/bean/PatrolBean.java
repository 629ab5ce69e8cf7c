/*
 * Holds one patrol result: a success flag and a MessageBean with totals plus a list of
 * PatrolListBean entries. Data moves only through getters and setters that store and return fields
 * as given. Because of that, the totals in MessageBean are not computed from the list and can
 * disagree with it. Unlike NoticeBean, none of these classes implements Serializable.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

public class PatrolBean {

    private boolean success;
    /**
     * Null until setMessage is called, so getMessage().getPatrolList() on an unfilled instance
     * throws NullPointerException.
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

        private int patrolTimes;
        /**
         * A double, unlike the int length on each list entry, so the two cannot be assigned to
         * each other without a conversion.
         */
        private double patrolLength;
        private int patrolTimeLength;
        /**
         * Stored by reference and null until set; callers must tell an unset list apart from an
         * empty one.
         */
        private List<PatrolListBean> patrolList;

        public int getPatrolTimes() {
            return patrolTimes;
        }

        public void setPatrolTimes(int patrolTimes) {
            this.patrolTimes = patrolTimes;
        }

        public double getPatrolLength() {
            return patrolLength;
        }

        public void setPatrolLength(double patrolLength) {
            this.patrolLength = patrolLength;
        }

        public int getPatrolTimeLength() {
            return patrolTimeLength;
        }

        public void setPatrolTimeLength(int patrolTimeLength) {
            this.patrolTimeLength = patrolTimeLength;
        }

        public List<PatrolListBean> getPatrolList() {
            return patrolList;
        }

        public void setPatrolList(List<PatrolListBean> patrolList) {
            this.patrolList = patrolList;
        }

        /**
         * Nested inside MessageBean, so outside code names it
         * PatrolBean.MessageBean.PatrolListBean.
         */
        public static class PatrolListBean {

            private String patrolDate;
            /**
             * The field and its accessors keep the spelling strartTime, so renaming any of them
             * changes the method names callers use.
             */
            private String strartTime;
            private String endTime;
            private int costMinute;
            private int length;
            /**
             * Held as a String, not a boolean, so any text is accepted as is.
             */
            private String haveProblem;
            private String uploadKey;

            public String getPatrolDate() {
                return patrolDate;
            }

            public void setPatrolDate(String patrolDate) {
                this.patrolDate = patrolDate;
            }

            public String getStrartTime() {
                return strartTime;
            }

            public void setStrartTime(String strartTime) {
                this.strartTime = strartTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getCostMinute() {
                return costMinute;
            }

            public void setCostMinute(int costMinute) {
                this.costMinute = costMinute;
            }

            public int getLength() {
                return length;
            }

            public void setLength(int length) {
                this.length = length;
            }

            public String getHaveProblem() {
                return haveProblem;
            }

            public void setHaveProblem(String haveProblem) {
                this.haveProblem = haveProblem;
            }

            public String getUploadKey() {
                return uploadKey;
            }

            public void setUploadKey(String uploadKey) {
                this.uploadKey = uploadKey;
            }
        }
    }
}
