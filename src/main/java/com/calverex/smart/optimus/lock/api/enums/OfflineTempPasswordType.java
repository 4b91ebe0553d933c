/*
 * Maps integer codes for an offline temporary password's kind to constants; the codes are not
 * contiguous (0, 1, 9). to() does a linear scan of values(), so to(9) yields CLEAR_ALL while to(2)
 * returns null, which callers must check.
 */
package com.calverex.smart.optimus.lock.api.enums;

/**
 * offline type
 */
public enum OfflineTempPasswordType {

    /**
     * available one or more times
     */
    MULTIPLE(0),

    /**
     * available once
     */
    SINGLE(1),

    /**
     * clear all offline password
     */
    CLEAR_ALL(9);

    private int type;

    OfflineTempPasswordType(int type) {
        this.type = type;
    }

    public static OfflineTempPasswordType to(int type) {
        for (OfflineTempPasswordType item : OfflineTempPasswordType.values()) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
