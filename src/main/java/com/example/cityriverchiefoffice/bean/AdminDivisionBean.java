/*
 * Holds one parent division and its child divisions as plain properties with no logic of their
 * own; the nested SubListBean carries the code and name of each child. Nothing is checked on set,
 * so subList can be null or empty when a city has no districts listed.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

/**
 * One city of AppConfig.AREAJSON with its districts.
 */
public class AdminDivisionBean {

    private String parentAdminCode;
    private String parentAdminName;
    /**
     * Districts of this city in the order given; null when never set.
     */
    private List<SubListBean> subList;

    public String getParentAdminCode() {
        return parentAdminCode;
    }

    public void setParentAdminCode(String parentAdminCode) {
        this.parentAdminCode = parentAdminCode;
    }

    public String getParentAdminName() {
        return parentAdminName;
    }

    public void setParentAdminName(String parentAdminName) {
        this.parentAdminName = parentAdminName;
    }

    public List<SubListBean> getSubList() {
        return subList;
    }

    public void setSubList(List<SubListBean> subList) {
        this.subList = subList;
    }

    public static class SubListBean {

        private String adminCode;
        private String adminName;

        public String getAdminCode() {
            return adminCode;
        }

        public void setAdminCode(String adminCode) {
            this.adminCode = adminCode;
        }

        public String getAdminName() {
            return adminName;
        }

        public void setAdminName(String adminName) {
            this.adminName = adminName;
        }
    }
}
