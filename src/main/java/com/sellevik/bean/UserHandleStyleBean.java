/*
 * Holds one handling style as two plain strings, set and read only through its getters and
 * setters; the outer class itself keeps no state.
 */
package com.sellevik.bean;

/**
 * Handling styles of a problem. TodoDetailActivity builds its menu from MessageBean entries: a label
 * (Name) and the handling type code (Code) sent to the handling screens.
 */
public class UserHandleStyleBean {

    public static class MessageBean {
        private String Code;
        private String Name;

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
