/*
 * Holds one problem type entry, namely an item code and name, an ordering number, a type code, an
 * alias and a type name, exposed through one getter and setter pair per field. It extends DBFlow's
 * BaseModel, yet its fields carry no column annotations.
 */
package com.zendetor.riverchief.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ProblemType extends BaseModel {

    private String Item_Code;
    private String Item_Name;
    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    private int Order_ID;
    private String Type_Code;
    private String Alias;
    private String Item_Type_Name;

    public String getItem_Code() {
        return Item_Code;
    }

    public void setItem_Code(String item_Code) {
        Item_Code = item_Code;
    }

    public String getItem_Name() {
        return Item_Name;
    }

    public void setItem_Name(String item_Name) {
        Item_Name = item_Name;
    }

    public int getOrder_ID() {
        return Order_ID;
    }

    public void setOrder_ID(int order_ID) {
        Order_ID = order_ID;
    }

    public String getType_Code() {
        return Type_Code;
    }

    public void setType_Code(String type_Code) {
        Type_Code = type_Code;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public String getItem_Type_Name() {
        return Item_Type_Name;
    }

    public void setItem_Type_Name(String item_Type_Name) {
        Item_Type_Name = item_Type_Name;
    }
}
