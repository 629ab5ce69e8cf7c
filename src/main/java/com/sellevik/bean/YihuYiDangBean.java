/*
 * Holds one response as plain mutable objects: a success flag plus a MessageBean that gathers a
 * river record, a river master record, a main document, two photo strings, an area name string,
 * and lists of water-quality sections and sewage outfalls. Data moves only through setters and
 * getters, and no method computes, validates or copies anything, so whatever a caller puts in is
 * exactly what comes back out. Nested beans and lists are held by reference and shared with
 * whoever supplied them. There is no required call order, and any field never set keeps Java's
 * default: null for references, false for booleans, 0 or 0.0 for numbers.
 */
package com.sellevik.bean;

import java.util.List;

/**
 * Top-level wrapper whose two fields are independent. A freshly built instance reports success as
 * false and message as null, so callers must not assume a message exists just because they hold
 * the wrapper.
 */
public class YihuYiDangBean {

    /**
     * Primitive boolean, so it can never be null; an unset flag reads as false and cannot be told
     * apart from an explicit false.
     */
    private boolean success;
    /**
     * Stays null until setMessage is called; every nested bean is reached through this one
     * reference.
     */
    private MessageBean message;

    /**
     * Uses the is prefix that Java bean style gives boolean getters, which is why there is no
     * getSuccess.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored reference itself; when it is null, a chained call such as
     * getMessage().getRiverInfo() throws NullPointerException, so chained readers need a null
     * check first.
     */
    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Declared static, so an instance can be created without an enclosing YihuYiDangBean, unlike
     * WaterQuality and SewageOutfall below, which are inner classes of this one.
     */
    public static class MessageBean {

        /**
         * The three nested beans start as null and are filled independently; setting one never
         * touches the others.
         */
        private RiverInfoBean riverInfo;
        private RiverMasterBean riverMaster;
        private MainDocumentBean mainDocument;
        /**
         * Both photo fields are plain strings stored as given, with no check on format, emptiness
         * or null.
         */
        private String riverPhoto;
        private String riverMasterPhoto;
        /**
         * The field name starts with a capital and uses underscores, and its accessor names are
         * built from it unchanged, so renaming the field also means renaming getAdmin_Div_FullName
         * and setAdmin_Div_FullName.
         */
        private String Admin_Div_FullName;
        /**
         * Either list may be null when never set, which differs from an empty list; code that
         * iterates must handle both.
         */
        private List<WaterQuality> waterQuality;
        private List<SewageOutfall> sewageOutfall;

        public RiverInfoBean getRiverInfo() {
            return riverInfo;
        }

        public void setRiverInfo(RiverInfoBean riverInfo) {
            this.riverInfo = riverInfo;
        }

        public RiverMasterBean getRiverMaster() {
            return riverMaster;
        }

        public void setRiverMaster(RiverMasterBean riverMaster) {
            this.riverMaster = riverMaster;
        }

        public MainDocumentBean getMainDocument() {
            return mainDocument;
        }

        public void setMainDocument(MainDocumentBean mainDocument) {
            this.mainDocument = mainDocument;
        }

        public String getRiverPhoto() {
            return riverPhoto;
        }

        public void setRiverPhoto(String riverPhoto) {
            this.riverPhoto = riverPhoto;
        }

        public String getRiverMasterPhoto() {
            return riverMasterPhoto;
        }

        public void setRiverMasterPhoto(String riverMasterPhoto) {
            this.riverMasterPhoto = riverMasterPhoto;
        }
        public String getAdmin_Div_FullName() {
            return Admin_Div_FullName;
        }

        public void setAdmin_Div_FullName(String Admin_Div_FullName) {
            this.Admin_Div_FullName = Admin_Div_FullName;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding or removing elements
         * through the result changes this bean's contents.
         */
        public List<WaterQuality> getWaterQuality() {
            return waterQuality;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list are
         * seen through getWaterQuality as well.
         */
        public void setWaterQuality(List<WaterQuality> waterQuality) {
            this.waterQuality = waterQuality;
        }

        public List<SewageOutfall> getSewageOutfall() {
            return sewageOutfall;
        }

        public void setSewageOutfall(List<SewageOutfall> sewageOutfall) {
            this.sewageOutfall = sewageOutfall;
        }

        /**
         * A non-static inner class: each instance holds a hidden reference to an enclosing
         * MessageBean, so code outside this class has to create one through an existing instance,
         * as in message.new WaterQuality(). Every field is a String, so values such as a target, a
         * frequency or a measured quality are kept as text with no parsing or range check.
         */
        public class WaterQuality{
            private  String Section_Name;
            /**
             * Nothing in this class ties this value to the Doc_ID held by MainDocumentBean;
             * whether they match is up to whatever fills both beans.
             */
            private  String Doc_ID;
            private  String Section_Position;
            private  String Monitor_No;
            private  String Monitor_Type;
            private  String Water_Quality_Target;
            private  String Monitor_Frequency;
            private  String Water_Quality;
            private  String Section_ID;
            private  String Control_Level;

            public String getDoc_ID() {
                return Doc_ID;
            }

            /**
             * The parameter starts with a lowercase letter while the field starts with a capital,
             * so the bare assignment reaches the field without needing this.
             */
            public void setDoc_ID(String doc_ID) {
                Doc_ID = doc_ID;
            }

            public String getSection_Name() {
                return Section_Name;
            }

            public void setSection_Name(String section_Name) {
                Section_Name = section_Name;
            }

            public String getMonitor_No() {
                return Monitor_No;
            }

            public void setMonitor_No(String monitor_No) {
                Monitor_No = monitor_No;
            }

            public String getSection_Position() {
                return Section_Position;
            }

            public void setSection_Position(String section_Position) {
                Section_Position = section_Position;
            }

            /**
             * Returned as stored text; no unit or interval is interpreted here.
             */
            public String getMonitor_Frequency() {
                return Monitor_Frequency;
            }

            public void setMonitor_Frequency(String monitor_Frequency) {
                Monitor_Frequency = monitor_Frequency;
            }

            public String getControl_Level() {
                return Control_Level;
            }

            public void setControl_Level(String control_Level) {
                Control_Level = control_Level;
            }

            public String getMonitor_Type() {
                return Monitor_Type;
            }

            public void setMonitor_Type(String monitor_Type) {
                Monitor_Type = monitor_Type;
            }

            public String getWater_Quality_Target() {
                return Water_Quality_Target;
            }

            public void setWater_Quality_Target(String water_Quality_Target) {
                Water_Quality_Target = water_Quality_Target;
            }

            /**
             * Kept separate from Water_Quality_Target; the bean never compares the two values.
             */
            public String getWater_Quality() {
                return Water_Quality;
            }

            public void setWater_Quality(String water_Quality) {
                Water_Quality = water_Quality;
            }

            public String getSection_ID() {
                return Section_ID;
            }

            public void setSection_ID(String section_ID) {
                Section_ID = section_ID;
            }
        }

        /**
         * Also a non-static inner class, so each instance is tied to an enclosing MessageBean and
         * must be created through one. It only stores six strings and has no link to WaterQuality
         * beyond sitting in the same parent.
         */
        public class SewageOutfall{
            private  String Sewage_Outfall_ID;
            private  String Sewage_Outfall_Name;
            private  String Sewage_Outfall_No;
            /**
             * A single String rather than a list, so whatever the source provides for this field
             * is held as one value.
             */
            private  String Pollutant_Types;
            private  String Sewage_Outfall_Position;
            private  String Manage_Unit;

            public String getSewage_Outfall_ID() {
                return Sewage_Outfall_ID;
            }

            public void setSewage_Outfall_ID(String sewage_Outfall_ID) {
                Sewage_Outfall_ID = sewage_Outfall_ID;
            }

            public String getSewage_Outfall_Name() {
                return Sewage_Outfall_Name;
            }

            public void setSewage_Outfall_Name(String sewage_Outfall_Name) {
                Sewage_Outfall_Name = sewage_Outfall_Name;
            }

            public String getSewage_Outfall_No() {
                return Sewage_Outfall_No;
            }

            public void setSewage_Outfall_No(String sewage_Outfall_No) {
                Sewage_Outfall_No = sewage_Outfall_No;
            }

            /**
             * Returns the raw text; splitting it into separate items, if ever needed, is left to
             * the caller.
             */
            public String getPollutant_Types() {
                return Pollutant_Types;
            }

            public void setPollutant_Types(String pollutant_Types) {
                Pollutant_Types = pollutant_Types;
            }

            public String getSewage_Outfall_Position() {
                return Sewage_Outfall_Position;
            }

            public void setSewage_Outfall_Position(String sewage_Outfall_Position) {
                Sewage_Outfall_Position = sewage_Outfall_Position;
            }

            public String getManage_Unit() {
                return Manage_Unit;
            }

            public void setManage_Unit(String manage_Unit) {
                Manage_Unit = manage_Unit;
            }
        }
        /**
         * Static nested class that can be built on its own. Fields mix String, primitive and
         * Object types: primitives fall back to 0, 0.0 or false when unset, while the many Object
         * fields accept any value, including null, a number, a string or a nested structure, and
         * callers must check the runtime type before using them.
         */
        public static class RiverInfoBean {
            /// 河道ID
            private String River_ID;
            /// 河道名称
            private String River_Name;
            /// 河道编码
            private Object River_Code;
            /// 河道积水面积
            private double Surface_Area;
            /// 河道描述
            private Object Description;
            /// 父河流
            private Object Parent_River_Code;
            /// 区域编码
            private String Admin_Div_Code;
            /// 所属流域
            private String Basin_ID;
            /// 所属流域名称
            private String Basin_Name;
            /// 河道别名
            private Object River_Alias;
            /// 河流长度
            private Object Length;
            /// 起始点
            private Object Start_Point;
            /// 终点
            private Object End_Point;
            /// 河道等级
            private String River_Type;
            /// 乡镇
            private String Town_Name;
            /// 父河道/水库名称
            private Object Parent_River_Name;
            /// 区域名称
            private String Admin_Div_Name;

            /// 河道等级名称
            private String River_Type_Name;
            /// 河道等级排序
            private int River_Type_Order;
            ///负责人姓名
            private String River_Person_Name;
            /// 负责人职务
            private String River_Person_Position;
            /// 负责人手机
            private String River_Person_Mobile;

            /// 排序
            private int Order_ID;

            /// 是否是河流
            private boolean Is_River;
            /**
             * An int next to Order_ID and River_Type_Order; all three are stored separately and
             * default to 0, so an unset value looks the same as a real 0.
             */
            private int River_Order;
            /// 是否启用
            private boolean Is_Enable;
            /// 联系单位
            private Object Contact_Unit;
            /// 电话
            private Object Contact_Number;
            /// 是否需要评测
            private Object Is_Need_Assessment;
            /**
             * Type code and its name are stored as two independent strings; the bean does not keep
             * them consistent, and the same holds for River_Type and River_Type_Name.
             */
            private String Assessment_Type;
            private String Assessment_Type_Name;
            private String Adv_Parent_String;
            private String Water_Area_Type;
            private String Upload_Key;
            /**
             * From here on most fields are typed Object, so their getters return Object and a
             * caller has to cast, which throws ClassCastException if the runtime value is a
             * different type.
             */
            private Object Patrol_Notice;
            private Object Average_Width;
            private Object Bank_Side;
            private Object Through_Area;
            private Object Average_Water_Depth;
            private Object Storage_Capacity;
            private Object Located_River_Name;
            /**
             * A primitive boolean, unlike the Object-typed flags Is_Need_Assessment and
             * Is_Need_Patrol, so this one can never be null and reads false when unset.
             */
            private boolean Is_Cross_Ad;
            private Object Register_Code;
            private Object Reservoir_Scale;
            private Object Reservoir_Function;
            private Object Rain_Collection_Area;
            private Object Is_Need_Patrol;

            public String getRiver_ID() {
                return River_ID;
            }

            public void setRiver_ID(String river_ID) {
                River_ID = river_ID;
            }

            public String getRiver_Name() {
                return River_Name;
            }

            public void setRiver_Name(String river_Name) {
                River_Name = river_Name;
            }

            /**
             * Returns whatever object was stored; for example, a value stored as a Double makes a
             * cast to String throw at the caller, not here.
             */
            public Object getRiver_Code() {
                return River_Code;
            }

            public void setRiver_Code(Object river_Code) {
                River_Code = river_Code;
            }

            public Object getLength() {
                return Length;
            }

            public void setLength(Object length) {
                Length = length;
            }

            /**
             * Returns 0.0 when never set, so a real area of zero and a missing value look the
             * same.
             */
            public double getSurface_Area() {
                return Surface_Area;
            }

            public void setSurface_Area(double surface_Area) {
                Surface_Area = surface_Area;
            }

            public Object getDescription() {
                return Description;
            }

            public void setDescription(Object description) {
                Description = description;
            }

            public Object getParent_River_Code() {
                return Parent_River_Code;
            }

            public void setParent_River_Code(Object parent_River_Code) {
                Parent_River_Code = parent_River_Code;
            }

            public String getAdmin_Div_Code() {
                return Admin_Div_Code;
            }

            public void setAdmin_Div_Code(String admin_Div_Code) {
                Admin_Div_Code = admin_Div_Code;
            }

            public String getBasin_ID() {
                return Basin_ID;
            }

            public void setBasin_ID(String basin_ID) {
                Basin_ID = basin_ID;
            }

            public Object getRiver_Alias() {
                return River_Alias;
            }

            public void setRiver_Alias(Object river_Alias) {
                River_Alias = river_Alias;
            }

            public Object getStart_Point() {
                return Start_Point;
            }

            public void setStart_Point(Object start_Point) {
                Start_Point = start_Point;
            }

            public Object getEnd_Point() {
                return End_Point;
            }

            public void setEnd_Point(Object end_Point) {
                End_Point = end_Point;
            }

            public String getRiver_Type() {
                return River_Type;
            }

            public void setRiver_Type(String river_Type) {
                River_Type = river_Type;
            }

            public String getTown_Name() {
                return Town_Name;
            }

            public void setTown_Name(String town_Name) {
                Town_Name = town_Name;
            }

            /**
             * The bean-style is prefix is added in front of the field name as it stands, giving
             * the doubled isIs_Enable; the setter keeps the plain set prefix.
             */
            public boolean isIs_Enable() {
                return Is_Enable;
            }

            public void setIs_Enable(boolean is_Enable) {
                Is_Enable = is_Enable;
            }

            public Object getContact_Unit() {
                return Contact_Unit;
            }

            public void setContact_Unit(Object contact_Unit) {
                Contact_Unit = contact_Unit;
            }

            public Object getContact_Number() {
                return Contact_Number;
            }

            public void setContact_Number(Object contact_Number) {
                Contact_Number = contact_Number;
            }

            /**
             * Because the field is Object rather than boolean, this getter uses the get prefix and
             * may return null, a Boolean or any other value.
             */
            public Object getIs_Need_Assessment() {
                return Is_Need_Assessment;
            }

            public void setIs_Need_Assessment(Object is_Need_Assessment) {
                Is_Need_Assessment = is_Need_Assessment;
            }

            public String getRiver_Type_Name() {
                return River_Type_Name;
            }

            public void setRiver_Type_Name(String river_Type_Name) {
                River_Type_Name = river_Type_Name;
            }

            /**
             * Primitive int that defaults to 0 when unset; the bean applies no ordering of its
             * own.
             */
            public int getRiver_Type_Order() {
                return River_Type_Order;
            }

            public void setRiver_Type_Order(int river_Type_Order) {
                River_Type_Order = river_Type_Order;
            }

            public String getBasin_Name() {
                return Basin_Name;
            }

            public void setBasin_Name(String basin_Name) {
                Basin_Name = basin_Name;
            }

            public Object getParent_River_Name() {
                return Parent_River_Name;
            }

            public void setParent_River_Name(Object parent_River_Name) {
                Parent_River_Name = parent_River_Name;
            }

            public String getAdmin_Div_Name() {
                return Admin_Div_Name;
            }

            public void setAdmin_Div_Name(String admin_Div_Name) {
                Admin_Div_Name = admin_Div_Name;
            }

            public String getRiver_Person_Name() {
                return River_Person_Name;
            }

            public void setRiver_Person_Name(String river_Person_Name) {
                River_Person_Name = river_Person_Name;
            }

            public String getRiver_Person_Position() {
                return River_Person_Position;
            }

            public void setRiver_Person_Position(String river_Person_Position) {
                River_Person_Position = river_Person_Position;
            }

            public String getRiver_Person_Mobile() {
                return River_Person_Mobile;
            }

            public void setRiver_Person_Mobile(String river_Person_Mobile) {
                River_Person_Mobile = river_Person_Mobile;
            }

            public int getOrder_ID() {
                return Order_ID;
            }

            public void setOrder_ID(int order_ID) {
                Order_ID = order_ID;
            }

            /**
             * Returns the value set through setRiver_Order, which is kept separate from
             * getOrder_ID and getRiver_Type_Order.
             */
            public int getRiver_Order() {
                return River_Order;
            }

            public void setRiver_Order(int river_Order) {
                River_Order = river_Order;
            }

            public String getAssessment_Type() {
                return Assessment_Type;
            }

            public void setAssessment_Type(String assessment_Type) {
                Assessment_Type = assessment_Type;
            }

            public boolean isIs_River() {
                return Is_River;
            }

            public void setIs_River(boolean is_River) {
                Is_River = is_River;
            }

            public String getAssessment_Type_Name() {
                return Assessment_Type_Name;
            }

            public void setAssessment_Type_Name(String assessment_Type_Name) {
                Assessment_Type_Name = assessment_Type_Name;
            }

            public String getAdv_Parent_String() {
                return Adv_Parent_String;
            }

            public void setAdv_Parent_String(String adv_Parent_String) {
                Adv_Parent_String = adv_Parent_String;
            }

            public String getWater_Area_Type() {
                return Water_Area_Type;
            }

            public void setWater_Area_Type(String water_Area_Type) {
                Water_Area_Type = water_Area_Type;
            }

            public String getUpload_Key() {
                return Upload_Key;
            }

            public void setUpload_Key(String upload_Key) {
                Upload_Key = upload_Key;
            }

            public Object getPatrol_Notice() {
                return Patrol_Notice;
            }

            public void setPatrol_Notice(Object patrol_Notice) {
                Patrol_Notice = patrol_Notice;
            }

            public Object getAverage_Width() {
                return Average_Width;
            }

            public void setAverage_Width(Object average_Width) {
                Average_Width = average_Width;
            }

            public Object getBank_Side() {
                return Bank_Side;
            }

            public void setBank_Side(Object bank_Side) {
                Bank_Side = bank_Side;
            }

            public Object getThrough_Area() {
                return Through_Area;
            }

            public void setThrough_Area(Object through_Area) {
                Through_Area = through_Area;
            }

            public Object getAverage_Water_Depth() {
                return Average_Water_Depth;
            }

            public void setAverage_Water_Depth(Object average_Water_Depth) {
                Average_Water_Depth = average_Water_Depth;
            }

            public Object getStorage_Capacity() {
                return Storage_Capacity;
            }

            public void setStorage_Capacity(Object storage_Capacity) {
                Storage_Capacity = storage_Capacity;
            }

            /**
             * Same doubled is prefix as isIs_Enable, applied to a primitive field that reads false
             * when unset.
             */
            public boolean isIs_Cross_Ad() {
                return Is_Cross_Ad;
            }

            public void setIs_Cross_Ad(boolean is_Cross_Ad) {
                Is_Cross_Ad = is_Cross_Ad;
            }

            public Object getRegister_Code() {
                return Register_Code;
            }

            public void setRegister_Code(Object register_Code) {
                Register_Code = register_Code;
            }

            public Object getLocated_River_Name() {
                return Located_River_Name;
            }

            public void setLocated_River_Name(Object located_River_Name) {
                Located_River_Name = located_River_Name;
            }

            public Object getReservoir_Scale() {
                return Reservoir_Scale;
            }

            public void setReservoir_Scale(Object reservoir_Scale) {
                Reservoir_Scale = reservoir_Scale;
            }

            public Object getReservoir_Function() {
                return Reservoir_Function;
            }

            public void setReservoir_Function(Object reservoir_Function) {
                Reservoir_Function = reservoir_Function;
            }

            public Object getRain_Collection_Area() {
                return Rain_Collection_Area;
            }

            public void setRain_Collection_Area(Object rain_Collection_Area) {
                Rain_Collection_Area = rain_Collection_Area;
            }

            /**
             * Returns Object, so a caller testing it as a flag must first check for null and for a
             * Boolean instance.
             */
            public Object getIs_Need_Patrol() {
                return Is_Need_Patrol;
            }

            public void setIs_Need_Patrol(Object is_Need_Patrol) {
                Is_Need_Patrol = is_Need_Patrol;
            }
        }

        /**
         * Static nested record for the person in charge of the river. Several field names repeat
         * ones in RiverInfoBean, such as River_ID, Admin_Div_Code, Water_Area_Type and
         * Adv_Parent_String, but the two beans hold their own copies and nothing here keeps them
         * equal.
         */
        public static class RiverMasterBean {
            private String Adv_Parent_String;
            private String Admin_Div_Code;
            private String Admin_Div_Name;
            /**
             * A String here, while the same-named field in RiverInfoBean is Object, so the two
             * cannot be assigned to each other without a conversion.
             */
            private String Contact_Number;
            private String Name;
            private String Postion;
            private String River_ID;
            private String River_Master_Level;
            private String River_Master_Level_Name;
            /**
             * Primitive int defaulting to 0; the paired River_Master_Level and
             * River_Master_Level_Name strings are not checked against it.
             */
            private int River_Master_Level_Order;
            private String River_Name;
            private String River_Type;
            private String River_Type_Name;
            private String Water_Area_Type;
            private String Person_ID;
            private Object Organization_ID;
            private Object Contact_Unit_ID;
            private String Organization_Name;
            /**
             * These two fields start with a lowercase prefix, unlike the rest, and their accessors
             * are named getLx_ and setLx_ from that spelling.
             */
            private String lx_Contact_Unit;
            private String lx_Contact_Number;
            /**
             * The three contact person fields are Object, so they may be null or any type, unlike
             * the String Contact_Number above.
             */
            private Object Contact_Person_ID;
            private Object Contact_Person_Name;
            private Object Contact_Person_Phone;

            public String getPerson_ID() {
                return Person_ID;
            }

            public void setPerson_ID(String person_ID) {
                Person_ID = person_ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            /**
             * Returns the field under its own spelling; the accessor names follow the field name
             * exactly.
             */
            public String getPostion() {
                return Postion;
            }

            public void setPostion(String postion) {
                Postion = postion;
            }

            public String getContact_Number() {
                return Contact_Number;
            }

            public void setContact_Number(String contact_Number) {
                Contact_Number = contact_Number;
            }

            public String getOrganization_Name() {
                return Organization_Name;
            }

            public void setOrganization_Name(String organization_Name) {
                Organization_Name = organization_Name;
            }

            public String getRiver_ID() {
                return River_ID;
            }

            public void setRiver_ID(String river_ID) {
                River_ID = river_ID;
            }

            public String getRiver_Name() {
                return River_Name;
            }

            public void setRiver_Name(String river_Name) {
                River_Name = river_Name;
            }

            public String getWater_Area_Type() {
                return Water_Area_Type;
            }

            public void setWater_Area_Type(String water_Area_Type) {
                Water_Area_Type = water_Area_Type;
            }

            public String getAdmin_Div_Code() {
                return Admin_Div_Code;
            }

            public void setAdmin_Div_Code(String admin_Div_Code) {
                Admin_Div_Code = admin_Div_Code;
            }

            public String getAdmin_Div_Name() {
                return Admin_Div_Name;
            }

            public void setAdmin_Div_Name(String admin_Div_Name) {
                Admin_Div_Name = admin_Div_Name;
            }

            public String getRiver_Type() {
                return River_Type;
            }

            public void setRiver_Type(String river_Type) {
                River_Type = river_Type;
            }

            public String getRiver_Type_Name() {
                return River_Type_Name;
            }

            public void setRiver_Type_Name(String river_Type_Name) {
                River_Type_Name = river_Type_Name;
            }

            public Object getOrganization_ID() {
                return Organization_ID;
            }

            public void setOrganization_ID(Object organization_ID) {
                Organization_ID = organization_ID;
            }

            public Object getContact_Unit_ID() {
                return Contact_Unit_ID;
            }

            public void setContact_Unit_ID(Object contact_Unit_ID) {
                Contact_Unit_ID = contact_Unit_ID;
            }

            public String getLx_Contact_Unit() {
                return lx_Contact_Unit;
            }

            /**
             * The parameter has exactly the field's name, so this. is required; a bare assignment
             * would only set the parameter to itself.
             */
            public void setLx_Contact_Unit(String lx_Contact_Unit) {
                this.lx_Contact_Unit = lx_Contact_Unit;
            }

            public String getLx_Contact_Number() {
                return lx_Contact_Number;
            }

            public void setLx_Contact_Number(String lx_Contact_Number) {
                this.lx_Contact_Number = lx_Contact_Number;
            }

            public Object getContact_Person_ID() {
                return Contact_Person_ID;
            }

            public void setContact_Person_ID(Object contact_Person_ID) {
                Contact_Person_ID = contact_Person_ID;
            }

            public Object getContact_Person_Name() {
                return Contact_Person_Name;
            }

            public void setContact_Person_Name(Object contact_Person_Name) {
                Contact_Person_Name = contact_Person_Name;
            }

            public Object getContact_Person_Phone() {
                return Contact_Person_Phone;
            }

            public void setContact_Person_Phone(Object contact_Person_Phone) {
                Contact_Person_Phone = contact_Person_Phone;
            }

            public String getRiver_Master_Level() {
                return River_Master_Level;
            }

            public void setRiver_Master_Level(String river_Master_Level) {
                River_Master_Level = river_Master_Level;
            }

            public String getRiver_Master_Level_Name() {
                return River_Master_Level_Name;
            }

            public void setRiver_Master_Level_Name(String river_Master_Level_Name) {
                River_Master_Level_Name = river_Master_Level_Name;
            }

            public int getRiver_Master_Level_Order() {
                return River_Master_Level_Order;
            }

            public void setRiver_Master_Level_Order(int river_Master_Level_Order) {
                River_Master_Level_Order = river_Master_Level_Order;
            }

            public String getAdv_Parent_String() {
                return Adv_Parent_String;
            }

            public void setAdv_Parent_String(String adv_Parent_String) {
                Adv_Parent_String = adv_Parent_String;
            }
        }

        /**
         * Static nested record for the main document tied to a river and its master by ID strings.
         * The IDs are plain text, and nothing here checks them against RiverInfoBean or
         * RiverMasterBean.
         */
        public static class MainDocumentBean {

            private String Doc_ID;
            private String River_ID;
            private String River_Master_ID;
            /**
             * The police fields are Object, so a missing value arrives as null and a present one
             * needs a type check before use.
             */
            private Object Police_Name;
            private Object Police_Phone_Number;
            private String Problem;
            private String Governance_Measures;
            private String Renovating_Target;
            private String Doc_User;
            /**
             * Kept as a String, so no date parsing or validation happens here, and comparing two
             * values compares text.
             */
            private String Create_Time;
            /**
             * Both picture fields are stored as plain text with no check on format or emptiness.
             */
            private String Picture_Position;
            private String Brand_Picture_Position;

            public String getDoc_ID() {
                return Doc_ID;
            }

            /**
             * Parameters in this class reuse the field names exactly, so each setter needs this.;
             * without it the field would stay null while the parameter was assigned to itself.
             */
            public void setDoc_ID(String Doc_ID) {
                this.Doc_ID = Doc_ID;
            }

            public String getRiver_ID() {
                return River_ID;
            }

            public void setRiver_ID(String River_ID) {
                this.River_ID = River_ID;
            }

            public String getRiver_Master_ID() {
                return River_Master_ID;
            }

            public void setRiver_Master_ID(String River_Master_ID) {
                this.River_Master_ID = River_Master_ID;
            }

            public Object getPolice_Name() {
                return Police_Name;
            }

            public void setPolice_Name(Object Police_Name) {
                this.Police_Name = Police_Name;
            }

            public Object getPolice_Phone_Number() {
                return Police_Phone_Number;
            }

            public void setPolice_Phone_Number(Object Police_Phone_Number) {
                this.Police_Phone_Number = Police_Phone_Number;
            }

            public String getProblem() {
                return Problem;
            }

            public void setProblem(String Problem) {
                this.Problem = Problem;
            }

            public String getGovernance_Measures() {
                return Governance_Measures;
            }

            public void setGovernance_Measures(String Governance_Measures) {
                this.Governance_Measures = Governance_Measures;
            }

            public String getRenovating_Target() {
                return Renovating_Target;
            }

            public void setRenovating_Target(String Renovating_Target) {
                this.Renovating_Target = Renovating_Target;
            }

            public String getDoc_User() {
                return Doc_User;
            }

            public void setDoc_User(String Doc_User) {
                this.Doc_User = Doc_User;
            }

            public String getCreate_Time() {
                return Create_Time;
            }

            public void setCreate_Time(String Create_Time) {
                this.Create_Time = Create_Time;
            }

            /**
             * Returns the stored text unchanged, or null if it was never set.
             */
            public String getPicture_Position() {
                return Picture_Position;
            }

            public void setPicture_Position(String Picture_Position) {
                this.Picture_Position = Picture_Position;
            }

            public String getBrand_Picture_Position() {
                return Brand_Picture_Position;
            }

            /**
             * Follows the same this. rule as the other setters in this class, because the
             * parameter shadows the field of the same name.
             */
            public void setBrand_Picture_Position(String Brand_Picture_Position) {
                this.Brand_Picture_Position = Brand_Picture_Position;
            }
        }
    }
}
