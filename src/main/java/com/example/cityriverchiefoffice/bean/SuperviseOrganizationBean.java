/*
 * Pairs an organization id with a name, both held as text with plain accessors; unlike the list
 * beans, it is not Serializable.
 */
package com.example.cityriverchiefoffice.bean;

public class SuperviseOrganizationBean {

    private String Organization_ID;
    private String Name;

    public String getOrganization_ID() {
        return Organization_ID;
    }

    public void setOrganization_ID(String organization_ID) {
        Organization_ID = organization_ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
