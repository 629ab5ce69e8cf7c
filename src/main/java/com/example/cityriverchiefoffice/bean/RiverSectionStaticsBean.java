/*
 * Holds a statistics reply in three layers: the success flag, a message object, and inside it one
 * AdminDivListBean per division with a section total and the number meeting target. A ratio such
 * as 3 good of 4 sections (75%) is left to the caller to work out.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

/**
 * Reply of Statistics/RiverSectionStatisticsAD: per division, how many sections of a type
 * there are and how many of them meet their target.
 */
public class RiverSectionStaticsBean {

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

    public static class MessageBean {

        private List<AdminDivListBean> adminDivList;

        public List<AdminDivListBean> getAdminDivList() {
            return adminDivList;
        }

        public void setAdminDivList(List<AdminDivListBean> adminDivList) {
            this.adminDivList = adminDivList;
        }

        public static class AdminDivListBean {

            private String adminDivCode;
            private String adminDivName;
            /**
             * Sections of the chosen type in this division; 0 when absent, so a caller dividing by
             * it must check for zero first.
             */
            private int sectionCount;
            /**
             * A count taken from the same sections as sectionCount; nothing here checks it against
             * that total.
             */
            private int goodCount;

            public String getAdminDivCode() {
                return adminDivCode;
            }

            public void setAdminDivCode(String adminDivCode) {
                this.adminDivCode = adminDivCode;
            }

            public String getAdminDivName() {
                return adminDivName;
            }

            public void setAdminDivName(String adminDivName) {
                this.adminDivName = adminDivName;
            }

            public int getSectionCount() {
                return sectionCount;
            }

            public void setSectionCount(int sectionCount) {
                this.sectionCount = sectionCount;
            }

            public int getGoodCount() {
                return goodCount;
            }

            public void setGoodCount(int goodCount) {
                this.goodCount = goodCount;
            }
        }
    }
}
