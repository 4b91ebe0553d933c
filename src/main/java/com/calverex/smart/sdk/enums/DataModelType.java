/*
 * Enumerates two data model kinds, each carrying a fixed integer code that getType returns.
 */
package com.calverex.smart.sdk.enums;

public enum DataModelType {

    /**
     * DP
     */
    THING_DP(1),

    /**
     * 物模型
     */
    THING_MODEL(2);

    private int type;

    DataModelType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
