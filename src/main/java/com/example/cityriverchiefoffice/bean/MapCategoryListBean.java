/*
 * Describes one selectable map category as a mutable holder: the outer classes only nest
 * CategoryList, which carries an id, a display name, two service addresses and a selection flag.
 * The flag lives on the entry itself, so whichever screen keeps the list also keeps which entry is
 * chosen.
 */
package com.example.cityriverchiefoffice.bean;

/**
 * Map categories of the map screen; each entry pairs a display map service with the data service
 * that identify queries.
 */
public class MapCategoryListBean {

    public static class MessageList {

        public static class CategoryList {

            private String addressID;
            private String addressName;
            private String addressUrl;
            /**
             * Kept apart from addressUrl because identify queries go to the data service, not the
             * display one.
             */
            private String addressDataUrl;
            /**
             * Starts false, as Java defaults a boolean field; nothing here clears the other
             * entries when one is set.
             */
            private boolean selected;

            public String getAddressID() {
                return addressID;
            }

            public void setAddressID(String addressID) {
                this.addressID = addressID;
            }

            public String getAddressName() {
                return addressName;
            }

            public void setAddressName(String addressName) {
                this.addressName = addressName;
            }

            public String getAddressUrl() {
                return addressUrl;
            }

            public void setAddressUrl(String addressUrl) {
                this.addressUrl = addressUrl;
            }

            public String getAddressDataUrl() {
                return addressDataUrl;
            }

            public void setAddressDataUrl(String addressDataUrl) {
                this.addressDataUrl = addressDataUrl;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
