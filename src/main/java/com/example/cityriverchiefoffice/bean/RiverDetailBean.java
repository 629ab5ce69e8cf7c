/*
 * Holds a detail record as a success flag plus one nested payload, and the payload in turn holds
 * flat scalar values and lists of three nested record types: people, files and coordinate points.
 * Each type is a mutable holder with no constructor logic, so every field starts at the Java
 * default until its setter runs: false for boolean, 0 or 0.0 for numbers, and null for strings,
 * Objects and lists. Data reaches the outer holder through setMessage and leaves through
 * getMessage, and the lists are reached through the payload's getters. None of the setters
 * validates or converts its argument. None of the getters copies its value.
 */
package com.example.cityriverchiefoffice.bean;

import java.util.List;

/**
 * Outer holder whose two fields are independent, so a true success flag does not by itself
 * guarantee that message was ever set.
 */
public class RiverDetailBean {

    /**
     * A new instance reads false here until setSuccess runs, so a missing flag and an explicit
     * false look the same.
     */
    private boolean success;

    /**
     * Null until setMessage is called, so callers must check getMessage for null before they read
     * any payload field.
     */
    private MessageBean message;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Stores the flag exactly as given; nothing else in the holder changes with it.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored reference itself, so setters called on the result change this holder's
     * payload.
     */
    public MessageBean getMessage() {
        return message;
    }

    /**
     * Keeps the caller's instance rather than a copy, so later changes made through the caller's
     * reference show up here too, and passing null clears the payload.
     */
    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Static nested type, so an instance holds no link to an enclosing RiverDetailBean and can be
     * built on its own.
     */
    public static class MessageBean {
        private String Admin_Div_Code;
        private String Admin_Div_Full_Name;
        private String River_ID;
        private String River_Name;
        /**
         * Declared as Object, so it accepts a value of any type; readers must check with
         * instanceof or cast before using it as a string or number.
         */
        private Object River_Code;
        /**
         * Primitive double defaulting to 0.0, so an unset length and a real length of zero cannot
         * be told apart.
         */
        private double Length;
        /**
         * Like Length, reads 0.0 until set, with no separate marker for absence.
         */
        private double Surface_Area;
        /**
         * Object-typed like several fields below, which leaves their runtime type to whatever the
         * setter receives.
         */
        private Object Description;
        private Object Parent_River_Code;
        private String Basin_ID;
        private String River_Alias;
        private String Start_Point;
        private String End_Point;
        private String River_Type;
        private Object Town_Name;
        /**
         * Primitive boolean, so it reads false until setIs_Enable(true) is called.
         */
        private boolean Is_Enable;
        private Object Contact_Unit;
        private String Contact_Number;
        /**
         * Unlike Is_Enable this is an Object, so it can hold null, a Boolean or any other value;
         * treat it through instanceof rather than unboxing it directly.
         */
        private Object Is_Need_Assessment;
        private String River_Type_Name;
        /**
         * Primitive int defaulting to 0; a reader cannot tell order 0 from an order that was never
         * set.
         */
        private int River_Type_Order;
        private String Basin_Name;
        private Object Parent_River_Name;
        private String Admin_Div_Name;
        private String River_Person_Name;
        private String River_Person_Position;
        private String River_Person_Mobile;
        private Object Order_ID;
        /**
         * Held as double although it is named like an order field, so a value set as 3 reads back
         * as 3.0.
         */
        private double River_Order;
        private String Assessment_Type;
        /**
         * Primitive boolean like Is_Enable, with the same false default.
         */
        private boolean Is_River;
        private String Assessment_Type_Name;
        private String Adv_Parent_String;
        private String Water_Area_Type;
        private Object Upload_Key;
        private Object Patrol_Notice;
        private Object Average_Width;
        private Object Bank_Side;
        private Object Through_Area;
        private Object Average_Water_Depth;
        private Object Storage_Capacity;
        private Object Is_Cross_Ad;
        private Object Register_Code;
        private Object Located_River_Name;
        private Object Organization_ID;
        private Object Organization_Name;
        private Object Reservoir_Scale;
        private Object Reservoir_Function;
        private Object Rain_Collection_Area;
        private Object Is_Need_Patrol;

        /**
         * Null until setListRiverPerson runs; an empty list and a missing list are distinct
         * states, and code that iterates must handle both.
         */
        private List<ListRiverPersonBean> ListRiverPerson;

        /**
         * Same null-by-default rule as ListRiverPerson, holding ListFileBean entries.
         */
        private List<ListFileBean> ListFile;
        /**
         * Wildcard element type, so elements read through this list come back as Object, and
         * nothing except null can be added through a List<?> reference.
         */
        private List<?> ListLakeInOutRiver;

        /**
         * Holds ListRiverPositionPtsBean entries; null until set, like the other lists.
         */
        private List<ListRiverPositionPtsBean> ListRiverPositionPts;

        public Object getOrganization_ID() {
            return Organization_ID;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, so the plain
         * assignment reaches the field without needing this.
         */
        public void setOrganization_ID(Object organization_ID) {
            Organization_ID = organization_ID;
        }

        public Object getOrganization_Name() {
            return Organization_Name;
        }

        /**
         * Same case-difference pattern as setOrganization_ID; if the parameter were renamed to
         * match the field exactly, the assignment would write the parameter to itself and the
         * field would stay unchanged.
         */
        public void setOrganization_Name(Object organization_Name) {
            Organization_Name = organization_Name;
        }

        public String getAdmin_Div_Code() {
            return Admin_Div_Code;
        }

        /**
         * Here the parameter has exactly the field's name and shadows it, so this. is required;
         * without it the assignment would change only the parameter and the field would keep its
         * old value.
         */
        public void setAdmin_Div_Code(String Admin_Div_Code) {
            this.Admin_Div_Code = Admin_Div_Code;
        }

        public String getAdmin_Div_Full_Name() {
            return Admin_Div_Full_Name;
        }

        public void setAdmin_Div_Full_Name(String Admin_Div_Full_Name) {
            this.Admin_Div_Full_Name = Admin_Div_Full_Name;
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

        public Object getRiver_Code() {
            return River_Code;
        }

        public void setRiver_Code(Object River_Code) {
            this.River_Code = River_Code;
        }

        public double getLength() {
            return Length;
        }

        /**
         * Accepts any double, including negative, NaN or infinity, with no range check.
         */
        public void setLength(double Length) {
            this.Length = Length;
        }

        public double getSurface_Area() {
            return Surface_Area;
        }

        public void setSurface_Area(double Surface_Area) {
            this.Surface_Area = Surface_Area;
        }

        public Object getDescription() {
            return Description;
        }

        public void setDescription(Object Description) {
            this.Description = Description;
        }

        public Object getParent_River_Code() {
            return Parent_River_Code;
        }

        public void setParent_River_Code(Object Parent_River_Code) {
            this.Parent_River_Code = Parent_River_Code;
        }

        public String getBasin_ID() {
            return Basin_ID;
        }

        public void setBasin_ID(String Basin_ID) {
            this.Basin_ID = Basin_ID;
        }

        public String getRiver_Alias() {
            return River_Alias;
        }

        public void setRiver_Alias(String River_Alias) {
            this.River_Alias = River_Alias;
        }

        public String getStart_Point() {
            return Start_Point;
        }

        public void setStart_Point(String Start_Point) {
            this.Start_Point = Start_Point;
        }

        public String getEnd_Point() {
            return End_Point;
        }

        public void setEnd_Point(String End_Point) {
            this.End_Point = End_Point;
        }

        public String getRiver_Type() {
            return River_Type;
        }

        public void setRiver_Type(String River_Type) {
            this.River_Type = River_Type;
        }

        public Object getTown_Name() {
            return Town_Name;
        }

        public void setTown_Name(Object Town_Name) {
            this.Town_Name = Town_Name;
        }

        /**
         * The boolean getter adds the "is" prefix to a field that already starts with Is_, which
         * gives the name isIs_Enable.
         */
        public boolean isIs_Enable() {
            return Is_Enable;
        }

        /**
         * Paired with isIs_Enable; both names are built from the field name Is_Enable.
         */
        public void setIs_Enable(boolean Is_Enable) {
            this.Is_Enable = Is_Enable;
        }

        public Object getContact_Unit() {
            return Contact_Unit;
        }

        public void setContact_Unit(Object Contact_Unit) {
            this.Contact_Unit = Contact_Unit;
        }

        public String getContact_Number() {
            return Contact_Number;
        }

        public void setContact_Number(String Contact_Number) {
            this.Contact_Number = Contact_Number;
        }

        public Object getIs_Need_Assessment() {
            return Is_Need_Assessment;
        }

        public void setIs_Need_Assessment(Object Is_Need_Assessment) {
            this.Is_Need_Assessment = Is_Need_Assessment;
        }

        public String getRiver_Type_Name() {
            return River_Type_Name;
        }

        public void setRiver_Type_Name(String River_Type_Name) {
            this.River_Type_Name = River_Type_Name;
        }

        /**
         * Returns the primitive, so the result is never null; an unset field yields 0.
         */
        public int getRiver_Type_Order() {
            return River_Type_Order;
        }

        public void setRiver_Type_Order(int River_Type_Order) {
            this.River_Type_Order = River_Type_Order;
        }

        public String getBasin_Name() {
            return Basin_Name;
        }

        public void setBasin_Name(String Basin_Name) {
            this.Basin_Name = Basin_Name;
        }

        public Object getParent_River_Name() {
            return Parent_River_Name;
        }

        public void setParent_River_Name(Object Parent_River_Name) {
            this.Parent_River_Name = Parent_River_Name;
        }

        public String getAdmin_Div_Name() {
            return Admin_Div_Name;
        }

        public void setAdmin_Div_Name(String Admin_Div_Name) {
            this.Admin_Div_Name = Admin_Div_Name;
        }

        public String getRiver_Person_Name() {
            return River_Person_Name;
        }

        public void setRiver_Person_Name(String River_Person_Name) {
            this.River_Person_Name = River_Person_Name;
        }

        public String getRiver_Person_Position() {
            return River_Person_Position;
        }

        public void setRiver_Person_Position(String River_Person_Position) {
            this.River_Person_Position = River_Person_Position;
        }

        public String getRiver_Person_Mobile() {
            return River_Person_Mobile;
        }

        public void setRiver_Person_Mobile(String River_Person_Mobile) {
            this.River_Person_Mobile = River_Person_Mobile;
        }

        public Object getOrder_ID() {
            return Order_ID;
        }

        public void setOrder_ID(Object Order_ID) {
            this.Order_ID = Order_ID;
        }

        /**
         * Returns the double as stored, with no rounding to a whole number.
         */
        public double getRiver_Order() {
            return River_Order;
        }

        public void setRiver_Order(double River_Order) {
            this.River_Order = River_Order;
        }

        public String getAssessment_Type() {
            return Assessment_Type;
        }

        public void setAssessment_Type(String Assessment_Type) {
            this.Assessment_Type = Assessment_Type;
        }

        /**
         * Same doubled prefix as isIs_Enable, built from the field Is_River.
         */
        public boolean isIs_River() {
            return Is_River;
        }

        public void setIs_River(boolean Is_River) {
            this.Is_River = Is_River;
        }

        public String getAssessment_Type_Name() {
            return Assessment_Type_Name;
        }

        public void setAssessment_Type_Name(String Assessment_Type_Name) {
            this.Assessment_Type_Name = Assessment_Type_Name;
        }

        public String getAdv_Parent_String() {
            return Adv_Parent_String;
        }

        public void setAdv_Parent_String(String Adv_Parent_String) {
            this.Adv_Parent_String = Adv_Parent_String;
        }

        public String getWater_Area_Type() {
            return Water_Area_Type;
        }

        public void setWater_Area_Type(String Water_Area_Type) {
            this.Water_Area_Type = Water_Area_Type;
        }

        public Object getUpload_Key() {
            return Upload_Key;
        }

        public void setUpload_Key(Object Upload_Key) {
            this.Upload_Key = Upload_Key;
        }

        public Object getPatrol_Notice() {
            return Patrol_Notice;
        }

        public void setPatrol_Notice(Object Patrol_Notice) {
            this.Patrol_Notice = Patrol_Notice;
        }

        public Object getAverage_Width() {
            return Average_Width;
        }

        public void setAverage_Width(Object Average_Width) {
            this.Average_Width = Average_Width;
        }

        public Object getBank_Side() {
            return Bank_Side;
        }

        public void setBank_Side(Object Bank_Side) {
            this.Bank_Side = Bank_Side;
        }

        public Object getThrough_Area() {
            return Through_Area;
        }

        public void setThrough_Area(Object Through_Area) {
            this.Through_Area = Through_Area;
        }

        public Object getAverage_Water_Depth() {
            return Average_Water_Depth;
        }

        public void setAverage_Water_Depth(Object Average_Water_Depth) {
            this.Average_Water_Depth = Average_Water_Depth;
        }

        public Object getStorage_Capacity() {
            return Storage_Capacity;
        }

        public void setStorage_Capacity(Object Storage_Capacity) {
            this.Storage_Capacity = Storage_Capacity;
        }

        public Object getIs_Cross_Ad() {
            return Is_Cross_Ad;
        }

        public void setIs_Cross_Ad(Object Is_Cross_Ad) {
            this.Is_Cross_Ad = Is_Cross_Ad;
        }

        public Object getRegister_Code() {
            return Register_Code;
        }

        public void setRegister_Code(Object Register_Code) {
            this.Register_Code = Register_Code;
        }

        public Object getLocated_River_Name() {
            return Located_River_Name;
        }

        public void setLocated_River_Name(Object Located_River_Name) {
            this.Located_River_Name = Located_River_Name;
        }

        public Object getReservoir_Scale() {
            return Reservoir_Scale;
        }

        public void setReservoir_Scale(Object Reservoir_Scale) {
            this.Reservoir_Scale = Reservoir_Scale;
        }

        public Object getReservoir_Function() {
            return Reservoir_Function;
        }

        public void setReservoir_Function(Object Reservoir_Function) {
            this.Reservoir_Function = Reservoir_Function;
        }

        public Object getRain_Collection_Area() {
            return Rain_Collection_Area;
        }

        public void setRain_Collection_Area(Object Rain_Collection_Area) {
            this.Rain_Collection_Area = Rain_Collection_Area;
        }

        public Object getIs_Need_Patrol() {
            return Is_Need_Patrol;
        }

        public void setIs_Need_Patrol(Object Is_Need_Patrol) {
            this.Is_Need_Patrol = Is_Need_Patrol;
        }

        /**
         * Returns the live list, so adding or removing entries through the result changes this
         * payload, and the result is null if the list was never set.
         */
        public List<ListRiverPersonBean> getListRiverPerson() {
            return ListRiverPerson;
        }

        /**
         * Stores the caller's list object itself; later changes to that list through the caller's
         * reference are visible through getListRiverPerson.
         */
        public void setListRiverPerson(List<ListRiverPersonBean> ListRiverPerson) {
            this.ListRiverPerson = ListRiverPerson;
        }

        public List<ListFileBean> getListFile() {
            return ListFile;
        }

        public void setListFile(List<ListFileBean> ListFile) {
            this.ListFile = ListFile;
        }

        /**
         * The return type keeps the wildcard, so callers get a List<?> and must cast each element
         * to use it.
         */
        public List<?> getListLakeInOutRiver() {
            return ListLakeInOutRiver;
        }

        /**
         * Accepts a list of any element type, because List<?> matches every parameterized List.
         */
        public void setListLakeInOutRiver(List<?> ListLakeInOutRiver) {
            this.ListLakeInOutRiver = ListLakeInOutRiver;
        }

        public List<ListRiverPositionPtsBean> getListRiverPositionPts() {
            return ListRiverPositionPts;
        }

        /**
         * Stores the given list reference as is; null clears it.
         */
        public void setListRiverPositionPts(List<ListRiverPositionPtsBean> ListRiverPositionPts) {
            this.ListRiverPositionPts = ListRiverPositionPts;
        }

        /**
         * Static nested record for one person entry in ListRiverPerson, holding only strings,
         * Objects and one int, all set independently.
         */
        public static class ListRiverPersonBean {
            /**
             * True_Name and Name are separate fields with no link in this class; setting one
             * leaves the other unchanged.
             */
            private String True_Name;
            private String Mobile;
            private Object PersonPic;
            private String Person_ID;
            private String Name;
            /**
             * Field name kept as spelled, so its accessors are getPostion and setPostion.
             */
            private String Postion;
            private String Contact_Number;
            private String Organization_Name;
            private String River_ID;
            private String River_Name;
            private String Water_Area_Type;
            private String Admin_Div_Code;
            private String Admin_Div_Name;
            private String River_Type;
            private String River_Type_Name;
            private Object Organization_ID;
            private String Contact_Unit_ID;
            /**
             * The name starts with a lowercase prefix, so the accessors capitalize it as
             * getLx_Contact_Unit and setLx_Contact_Unit.
             */
            private String lx_Contact_Unit;
            private String lx_Contact_Number;
            private Object Contact_Person_ID;
            private Object Contact_Person_Name;
            private Object Contact_Person_Phone;
            private String River_Master_Level;
            private String River_Master_Level_Name;
            /**
             * Primitive int defaulting to 0, the only numeric field in this record.
             */
            private int River_Master_Level_Order;
            private String Adv_Parent_String;

            /**
             * Every accessor in this record returns or assigns its field directly, with no
             * fallback between related fields such as Mobile and Contact_Number.
             */
            public String getTrue_Name() {
                return True_Name;
            }

            public void setTrue_Name(String True_Name) {
                this.True_Name = True_Name;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public Object getPersonPic() {
                return PersonPic;
            }

            public void setPersonPic(Object PersonPic) {
                this.PersonPic = PersonPic;
            }

            public String getPerson_ID() {
                return Person_ID;
            }

            public void setPerson_ID(String Person_ID) {
                this.Person_ID = Person_ID;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            /**
             * Reads the field spelled Postion; a rename here must also change setPostion and any
             * code that calls them.
             */
            public String getPostion() {
                return Postion;
            }

            public void setPostion(String Postion) {
                this.Postion = Postion;
            }

            public String getContact_Number() {
                return Contact_Number;
            }

            public void setContact_Number(String Contact_Number) {
                this.Contact_Number = Contact_Number;
            }

            public String getOrganization_Name() {
                return Organization_Name;
            }

            public void setOrganization_Name(String Organization_Name) {
                this.Organization_Name = Organization_Name;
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

            public String getWater_Area_Type() {
                return Water_Area_Type;
            }

            public void setWater_Area_Type(String Water_Area_Type) {
                this.Water_Area_Type = Water_Area_Type;
            }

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

            public String getRiver_Type() {
                return River_Type;
            }

            public void setRiver_Type(String River_Type) {
                this.River_Type = River_Type;
            }

            public String getRiver_Type_Name() {
                return River_Type_Name;
            }

            public void setRiver_Type_Name(String River_Type_Name) {
                this.River_Type_Name = River_Type_Name;
            }

            public Object getOrganization_ID() {
                return Organization_ID;
            }

            public void setOrganization_ID(Object Organization_ID) {
                this.Organization_ID = Organization_ID;
            }

            public String getContact_Unit_ID() {
                return Contact_Unit_ID;
            }

            public void setContact_Unit_ID(String Contact_Unit_ID) {
                this.Contact_Unit_ID = Contact_Unit_ID;
            }

            /**
             * Accessor for lx_Contact_Unit; the field keeps its lowercase first letter while the
             * method name capitalizes it.
             */
            public String getLx_Contact_Unit() {
                return lx_Contact_Unit;
            }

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

            public void setContact_Person_ID(Object Contact_Person_ID) {
                this.Contact_Person_ID = Contact_Person_ID;
            }

            public Object getContact_Person_Name() {
                return Contact_Person_Name;
            }

            public void setContact_Person_Name(Object Contact_Person_Name) {
                this.Contact_Person_Name = Contact_Person_Name;
            }

            public Object getContact_Person_Phone() {
                return Contact_Person_Phone;
            }

            public void setContact_Person_Phone(Object Contact_Person_Phone) {
                this.Contact_Person_Phone = Contact_Person_Phone;
            }

            public String getRiver_Master_Level() {
                return River_Master_Level;
            }

            public void setRiver_Master_Level(String River_Master_Level) {
                this.River_Master_Level = River_Master_Level;
            }

            public String getRiver_Master_Level_Name() {
                return River_Master_Level_Name;
            }

            public void setRiver_Master_Level_Name(String River_Master_Level_Name) {
                this.River_Master_Level_Name = River_Master_Level_Name;
            }

            /**
             * Never null because it returns a primitive; unset entries report 0.
             */
            public int getRiver_Master_Level_Order() {
                return River_Master_Level_Order;
            }

            public void setRiver_Master_Level_Order(int River_Master_Level_Order) {
                this.River_Master_Level_Order = River_Master_Level_Order;
            }

            public String getAdv_Parent_String() {
                return Adv_Parent_String;
            }

            public void setAdv_Parent_String(String Adv_Parent_String) {
                this.Adv_Parent_String = Adv_Parent_String;
            }
        }

        /**
         * Static nested record for one file entry in ListFile, holding only strings and two
         * Objects, with no parsing of any of them.
         */
        public static class ListFileBean {
            private String File_ID;
            private String Relevant_Object_ID;
            private String Relevant_Object_Table;
            private String File_Category;
            private String Title;
            /**
             * Relative_URL and Absolute_URL are stored separately; nothing here derives one from
             * the other, so either may be null while the other is set.
             */
            private String Relative_URL;
            private String File_Type;
            /**
             * Kept as a String exactly as set; no date parsing or format check happens in this
             * class.
             */
            private String Create_Time;
            /**
             * Object-typed, so it may hold any value or null, unlike the String fields around it.
             */
            private Object Create_Person;
            private Object Remark;
            private String Absolute_URL;

            public String getFile_ID() {
                return File_ID;
            }

            public void setFile_ID(String File_ID) {
                this.File_ID = File_ID;
            }

            public String getRelevant_Object_ID() {
                return Relevant_Object_ID;
            }

            public void setRelevant_Object_ID(String Relevant_Object_ID) {
                this.Relevant_Object_ID = Relevant_Object_ID;
            }

            public String getRelevant_Object_Table() {
                return Relevant_Object_Table;
            }

            public void setRelevant_Object_Table(String Relevant_Object_Table) {
                this.Relevant_Object_Table = Relevant_Object_Table;
            }

            public String getFile_Category() {
                return File_Category;
            }

            public void setFile_Category(String File_Category) {
                this.File_Category = File_Category;
            }

            public String getTitle() {
                return Title;
            }

            public void setTitle(String Title) {
                this.Title = Title;
            }

            /**
             * Returns the relative form as stored; it is not joined with any base address here.
             */
            public String getRelative_URL() {
                return Relative_URL;
            }

            public void setRelative_URL(String Relative_URL) {
                this.Relative_URL = Relative_URL;
            }

            public String getFile_Type() {
                return File_Type;
            }

            public void setFile_Type(String File_Type) {
                this.File_Type = File_Type;
            }

            public String getCreate_Time() {
                return Create_Time;
            }

            /**
             * Accepts any string, including an empty one, without checking its format.
             */
            public void setCreate_Time(String Create_Time) {
                this.Create_Time = Create_Time;
            }

            public Object getCreate_Person() {
                return Create_Person;
            }

            public void setCreate_Person(Object Create_Person) {
                this.Create_Person = Create_Person;
            }

            public Object getRemark() {
                return Remark;
            }

            public void setRemark(Object Remark) {
                this.Remark = Remark;
            }

            /**
             * Returns the absolute form as stored, independent of getRelative_URL.
             */
            public String getAbsolute_URL() {
                return Absolute_URL;
            }

            public void setAbsolute_URL(String Absolute_URL) {
                this.Absolute_URL = Absolute_URL;
            }
        }

        /**
         * Static nested record for one coordinate point in ListRiverPositionPts, pairing two ids
         * with a longitude, a latitude and an enabled flag.
         */
        public static class ListRiverPositionPtsBean {
            private String Board_ID;
            private String River_ID;
            /**
             * Primitive double defaulting to 0.0, so a point whose coordinates were never set
             * reads as longitude 0.0 and latitude 0.0 rather than as missing.
             */
            private double Longitude;
            /**
             * Same 0.0 default as Longitude; the setters do no range check, so values outside
             * normal coordinate bounds are stored unchanged.
             */
            private double Latitude;
            /**
             * Per-point flag, separate from the payload's own Is_Enable; it reads false until set.
             */
            private boolean Is_Enable;

            public String getBoard_ID() {
                return Board_ID;
            }

            public void setBoard_ID(String Board_ID) {
                this.Board_ID = Board_ID;
            }

            public String getRiver_ID() {
                return River_ID;
            }

            public void setRiver_ID(String River_ID) {
                this.River_ID = River_ID;
            }

            public double getLongitude() {
                return Longitude;
            }

            /**
             * Stores the given double with no range or unit conversion.
             */
            public void setLongitude(double Longitude) {
                this.Longitude = Longitude;
            }

            public double getLatitude() {
                return Latitude;
            }

            /**
             * Stores the given double unchanged; swapping the arguments of setLongitude and
             * setLatitude would not be detected here.
             */
            public void setLatitude(double Latitude) {
                this.Latitude = Latitude;
            }

            /**
             * Uses the same doubled "is" prefix as the payload's flag getter, giving isIs_Enable.
             */
            public boolean isIs_Enable() {
                return Is_Enable;
            }

            /**
             * Sets only this point's flag; the payload's Is_Enable and other points are
             * unaffected.
             */
            public void setIs_Enable(boolean Is_Enable) {
                this.Is_Enable = Is_Enable;
            }
        }
    }
}
