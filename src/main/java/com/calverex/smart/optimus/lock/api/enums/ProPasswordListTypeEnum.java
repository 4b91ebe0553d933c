/*
 * Ties each kind of password list to a type string that equals its constant name. to() compares
 * getType() with the argument using equals, so matching is case-sensitive and a null or unknown
 * string returns null.
 */
package com.calverex.smart.optimus.lock.api.enums;

/**
 * the type of the Bluetooth password list
 */
public enum ProPasswordListTypeEnum {

    LOCK_BLUE_PASSWORD("LOCK_BLUE_PASSWORD"),
    LOCK_OFFLINE_TEMP_PWD("LOCK_OFFLINE_TEMP_PWD"),
    LOCK_TEMP_PWD("LOCK_TEMP_PWD");

    private String mType;

    ProPasswordListTypeEnum(String type){
        mType = type;
    }

    public static ProPasswordListTypeEnum to(String pType){
        for (ProPasswordListTypeEnum item: ProPasswordListTypeEnum.values()){
            if (item.getType().equals(pType)){
                return item;
            }
        }
        return null;
    }

    public void setType(String type){
        this.mType = type;
    }

    public String getType(){
        return this.mType;
    }

}
