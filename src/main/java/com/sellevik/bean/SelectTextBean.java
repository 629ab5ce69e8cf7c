/*
 * Holds one picker choice, changed in place through its setters. Nothing is checked or copied.
 */
package com.sellevik.bean;

/**
 * One choice of the handling screens' pickers (a river, a river chief or a unit): the name shown, its
 * code (the id sent to the server) and whether it is checked. The "取消" row has an empty code.
 */
public class SelectTextBean {
    private String name;
    private String code;
    /**
     * False until set, and name and code stay null until set, so a new bean starts unchecked and
     * with no text.
     */
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
