/*
 * Holds one identified map feature: which layer it came from (layerId, layerName,
 * displayFieldName, value), a flat set of water quality attributes for a river section, and a
 * point geometry with its spatial reference. The parts are separate beans linked only by the
 * references held in the outer object, and each is reached through plain getters and setters with
 * no checks or computed values. All four classes implement Serializable, which Java object
 * serialization needs for the outer object and every nested object it references, so the whole
 * feature can be serialized as one graph.
 */
package com.example.cityriverchiefoffice.bean;

import java.io.Serializable;

public class WaterQualityInfoBean implements Serializable {

    /**
     * An int, so it reads 0 when unset.
     */
    private int layerId;
    private String layerName;
    private String displayFieldName;
    private String value;
    /**
     * attributes and geometry start null until set, so a caller reading section data or
     * coordinates must null-check at each level.
     */
    private AttributesMessageBean attributes;
    /**
     * Plain text stored as given; nothing here checks it against the geometry field, whose type
     * holds only a single x and y pair.
     */
    private String geometryType;
    private GeometryMessageBean geometry;

    public int getLayerId() {
        return layerId;
    }

    public void setLayerId(int layerId) {
        this.layerId = layerId;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getDisplayFieldName() {
        return displayFieldName;
    }

    public void setDisplayFieldName(String displayFieldName) {
        this.displayFieldName = displayFieldName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public AttributesMessageBean getAttributes() {
        return attributes;
    }

    public void setAttributes(AttributesMessageBean attributes) {
        this.attributes = attributes;
    }

    public String getGeometryType() {
        return geometryType;
    }

    public void setGeometryType(String geometryType) {
        this.geometryType = geometryType;
    }

    public GeometryMessageBean getGeometry() {
        return geometry;
    }

    public void setGeometry(GeometryMessageBean geometry) {
        this.geometry = geometry;
    }

    /**
     * Every attribute is a String, including those ending in _Num and isGood, so callers must
     * parse them before comparing or doing arithmetic, and parsing can fail on null or non-numeric
     * text.
     */
    public static class AttributesMessageBean implements Serializable {

        private String OBJECTID;
        private String River_ID;
        private String River_Name;
        private String Section_ID;
        private String Section_Name;
        private String Basin_ID;
        private String Admin_Div_Code;
        /**
         * The _Num fields sit beside text fields of matching names; the bean stores each pair
         * independently, and nothing keeps a number consistent with its text.
         */
        private String Water_Quality_Num;
        private String Target_Water_Quality_Num;
        private String Water_Quality;
        private String Target_Water_Quality;
        private String Pre_Water_Quality;
        /**
         * SHAPE is just another String and is separate from the outer geometry bean; nothing keeps
         * the two in step.
         */
        private String SHAPE;
        private String Pre_Water_Quality_Num;
        private String isGood;
        private String Section_Type;
        private String Change_Type;

        public String getOBJECTID() {
            return OBJECTID;
        }

        public void setOBJECTID(String OBJECTID) {
            this.OBJECTID = OBJECTID;
        }

        public String getSHAPE() {
            return SHAPE;
        }

        public void setSHAPE(String SHAPE) {
            this.SHAPE = SHAPE;
        }

        public String getChange_Type() {
            return Change_Type;
        }

        public void setChange_Type(String Change_Type) {
            this.Change_Type = Change_Type;
        }

        /**
         * Named isGood in lowercase, unlike the Is_Good int in the other record beans, and held as
         * a String rather than an int.
         */
        public String getIsGood() {
            return isGood;
        }

        public void setIsGood(String isGood) {
            this.isGood = isGood;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getBasin_ID() {
            return Basin_ID;
        }

        public void setBasin_ID(String Basin_ID) {
            this.Basin_ID = Basin_ID;
        }

        public String getRiver_ID() {
            return River_ID;
        }

        public void setRiver_ID(String River_ID) {
            this.River_ID = River_ID;
        }

        public String getRiver_Name() {
            return River_Name;
        }

        public void setRiver_Name(String River_Name) {
            this.River_Name = River_Name;
        }

        public String getWater_Quality() {
            return Water_Quality;
        }

        public void setWater_Quality(String Water_Quality) {
            this.Water_Quality = Water_Quality;
        }

        public String getTarget_Water_Quality() {
            return Target_Water_Quality;
        }

        public void setTarget_Water_Quality(String Target_Water_Quality) {
            this.Target_Water_Quality = Target_Water_Quality;
        }

        public String getPre_Water_Quality() {
            return Pre_Water_Quality;
        }

        public void setPre_Water_Quality(String Pre_Water_Quality) {
            this.Pre_Water_Quality = Pre_Water_Quality;
        }

        public String getSection_ID() {
            return Section_ID;
        }

        public void setSection_ID(String Section_ID) {
            this.Section_ID = Section_ID;
        }

        public String getSection_Name() {
            return Section_Name;
        }

        public void setSection_Name(String Section_Name) {
            this.Section_Name = Section_Name;
        }

        public String getSection_Type() {
            return Section_Type;
        }

        public void setSection_Type(String Section_Type) {
            this.Section_Type = Section_Type;
        }

        public String getTarget_Water_Quality_Num() {
            return Target_Water_Quality_Num;
        }

        public void setTarget_Water_Quality_Num(String Target_Water_Quality_Num) {
            this.Target_Water_Quality_Num = Target_Water_Quality_Num;
        }

        public String getWater_Quality_Num() {
            return Water_Quality_Num;
        }

        public void setWater_Quality_Num(String Water_Quality_Num) {
            this.Water_Quality_Num = Water_Quality_Num;
        }

        public String getPre_Water_Quality_Num() {
            return Pre_Water_Quality_Num;
        }

        public void setPre_Water_Quality_Num(String Pre_Water_Quality_Num) {
            this.Pre_Water_Quality_Num = Pre_Water_Quality_Num;
        }
    }

    /**
     * x and y are doubles that read 0.0 when unset, so an unset point and a point at the origin
     * look the same; how to read them depends on spatialReference.
     */
    public static class GeometryMessageBean implements Serializable {

        private double x;
        private double y;
        private SpatialReferenceMessageBean spatialReference;

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        public SpatialReferenceMessageBean getSpatialReference() {
            return spatialReference;
        }

        public void setSpatialReference(SpatialReferenceMessageBean spatialReference) {
            this.spatialReference = spatialReference;
        }

        /**
         * Nested inside the geometry bean and Serializable for the same reason as its parents,
         * since serializing a geometry also serializes this referenced object.
         */
        public static class SpatialReferenceMessageBean implements Serializable {

            /**
             * wkid and latestWkid are independent ints that read 0 when unset; nothing here
             * compares them or picks between them.
             */
            private int wkid;
            private int latestWkid;

            public int getWkid() {
                return wkid;
            }

            public void setWkid(int wkid) {
                this.wkid = wkid;
            }

            public int getLatestWkid() {
                return latestWkid;
            }

            public void setLatestWkid(int latestWkid) {
                this.latestWkid = latestWkid;
            }
        }
    }
}
