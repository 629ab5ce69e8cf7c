/*
 * Holds one root record with a fixed nesting beneath it. MessageBean holds a list of
 * ListChildrenBeanXX, each of those holds a list of ListChildrenBeanX, each of those holds a list
 * of ListChildrenBean, and ListChildrenBean's own child list is untyped. Every level repeats the
 * same code, name and parent-code fields with plain accessors. Depth comes from how the classes
 * are nested, not from recursion, so data below the fourth class has no typed place to go.
 */
package com.sellevik.bean;

import java.util.List;

public class AdministrativeRegionBean {

    private boolean success;
    /**
     * A single root, unlike the list in AdminDivisionsRemoteBean; it is null until set.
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

        private String Admin_Div_Code;
        private String Admin_Div_Name;
        /**
         * Parent_Code is Object at the root but String at every nested level, so only here must a
         * reader check the runtime type before treating it as text.
         */
        private Object Parent_Code;
        /**
         * Null until set, so callers must handle both an empty list and an absent one.
         * getListChildren returns the stored reference itself.
         */
        private List<ListChildrenBeanXX> ListChildren;

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String Admin_Div_Name) {
            this.Admin_Div_Name = Admin_Div_Name;
        }

        public Object getParent_Code() {
            return Parent_Code;
        }

        public void setParent_Code(Object Parent_Code) {
            this.Parent_Code = Parent_Code;
        }

        public List<ListChildrenBeanXX> getListChildren() {
            return ListChildren;
        }

        public void setListChildren(List<ListChildrenBeanXX> ListChildren) {
            this.ListChildren = ListChildren;
        }

        /**
         * The second level. Its ListChildren is typed as ListChildrenBeanX, so at each level the
         * list's element type names the next class down the chain.
         */
        public static class ListChildrenBeanXX {

            private String Admin_Div_Code;
            private String Admin_Div_Name;
            private String Parent_Code;
            private List<ListChildrenBeanX> ListChildren;

            public String getAdmin_Div_Code() {
                return Admin_Div_Code;
            }

            public void setAdmin_Div_Code(String Admin_Div_Code) {
                this.Admin_Div_Code = Admin_Div_Code;
            }

            public String getAdmin_Div_Name() {
                return Admin_Div_Name;
            }

            public void setAdmin_Div_Name(String Admin_Div_Name) {
                this.Admin_Div_Name = Admin_Div_Name;
            }

            public String getParent_Code() {
                return Parent_Code;
            }

            public void setParent_Code(String Parent_Code) {
                this.Parent_Code = Parent_Code;
            }

            public List<ListChildrenBeanX> getListChildren() {
                return ListChildren;
            }

            public void setListChildren(List<ListChildrenBeanX> ListChildren) {
                this.ListChildren = ListChildren;
            }

            /**
             * The third level, nested inside ListChildrenBeanXX. Naming it from outside takes the
             * full chain
             * AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.
             */
            public static class ListChildrenBeanX {

                private String Admin_Div_Code;
                private String Admin_Div_Name;
                private String Parent_Code;
                private List<ListChildrenBean> ListChildren;

                public String getAdmin_Div_Code() {
                    return Admin_Div_Code;
                }

                public void setAdmin_Div_Code(String Admin_Div_Code) {
                    this.Admin_Div_Code = Admin_Div_Code;
                }

                public String getAdmin_Div_Name() {
                    return Admin_Div_Name;
                }

                public void setAdmin_Div_Name(String Admin_Div_Name) {
                    this.Admin_Div_Name = Admin_Div_Name;
                }

                public String getParent_Code() {
                    return Parent_Code;
                }

                public void setParent_Code(String Parent_Code) {
                    this.Parent_Code = Parent_Code;
                }

                public List<ListChildrenBean> getListChildren() {
                    return ListChildren;
                }

                public void setListChildren(List<ListChildrenBean> ListChildren) {
                    this.ListChildren = ListChildren;
                }

                /**
                 * The last typed level, four classes deep from the outer bean. Its fields match
                 * the levels above, except that its child list carries no element type.
                 */
                public static class ListChildrenBean {

                    private String Admin_Div_Code;
                    private String Admin_Div_Name;
                    private String Parent_Code;
                    /**
                     * A List<?> takes a list of any element type and returns its elements as
                     * Object, so reading anything below this level needs casts. Calling
                     * setListChildren(null) leaves this node with no child list at all.
                     */
                    private List<?> ListChildren;

                    public String getAdmin_Div_Code() {
                        return Admin_Div_Code;
                    }

                    public void setAdmin_Div_Code(String Admin_Div_Code) {
                        this.Admin_Div_Code = Admin_Div_Code;
                    }

                    public String getAdmin_Div_Name() {
                        return Admin_Div_Name;
                    }

                    public void setAdmin_Div_Name(String Admin_Div_Name) {
                        this.Admin_Div_Name = Admin_Div_Name;
                    }

                    public String getParent_Code() {
                        return Parent_Code;
                    }

                    public void setParent_Code(String Parent_Code) {
                        this.Parent_Code = Parent_Code;
                    }

                    public List<?> getListChildren() {
                        return ListChildren;
                    }

                    public void setListChildren(List<?> ListChildren) {
                        this.ListChildren = ListChildren;
                    }
                }
            }
        }
    }
}
