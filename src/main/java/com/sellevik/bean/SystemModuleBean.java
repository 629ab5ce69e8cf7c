/*
 * Java-serializable form of a three-level module tree: roots, sections and leaf tiles, each with
 * an id and a name. Every level implements Serializable because Java serialization writes the
 * whole object graph, and one level that cannot be serialized makes the whole save fail. No class
 * declares a serialVersionUID, so changing a field changes the default one, and cached copies then
 * fail to read back.
 */
package com.sellevik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The app's module tree (System/GetAppSystemModulesTreeSource), cached under AppConfig.SystemModules:
 * root modules, their sections (首页, 工作台, 综合信息 ...) and each section's tiles.
 */
public class SystemModuleBean implements Serializable {

    private boolean success;
    /**
     * Null when the reply carries no list.
     */
    private List<MessageBean> message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    /**
     * Root module; its childrens are the sections.
     */
    public static class MessageBean implements Serializable {
        private String id;
        private String name;
        /**
         * May be null when a root has no sections.
         */
        private List<ChildrensBeanX> childrens;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrensBeanX> getChildrens() {
            return childrens;
        }

        public void setChildrens(List<ChildrensBeanX> childrens) {
            this.childrens = childrens;
        }

        /**
         * Section level; its childrens are the tiles inside it.
         */
        public static class ChildrensBeanX implements Serializable {
            private String id;
            private String name;
            private List<ChildrensBean> childrens;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChildrensBean> getChildrens() {
                return childrens;
            }

            public void setChildrens(List<ChildrensBean> childrens) {
                this.childrens = childrens;
            }

            /**
             * Leaf tile: only an id and a name, with no children list.
             */
            public static class ChildrensBean implements Serializable {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
