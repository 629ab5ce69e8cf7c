/*
 * Holds a recipient's id, real name and mobile number as text with no checks, so any of them may
 * be null or empty.
 */
package com.example.cityriverchiefoffice.bean;

/**
 * A person a supervision bill can be sent to.
 */
public class SupervisePersonSourceBean {

    /**
     * The class has no equals, so two beans with the same personId are still distinct objects.
     */
    private String personId;
    private String trueName;
    private String mobile;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
