/*
 * Maps the offline password work mode numbers 0, 1 and 9 to enum constants. The to() method
 * converts a raw int back to a constant.
 */
package com.calverex.thinglock.videolock.enums;

/**
 * 工作模式：0:多次模式 1:单次模式 9:一键清除
 */
public enum OfflineTypeEnum {
    MULTIPLE(0), SINGLE(1), CLEAR_ALL(9);

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int type;

    OfflineTypeEnum(int type) {
        this.type = type;
    }

    /**
     * The codes are not contiguous, so a lookup such as to(2) matches nothing and returns null
     * rather than a neighbouring mode.
     */
    public static OfflineTypeEnum to(int type) {
        for (OfflineTypeEnum value : OfflineTypeEnum.values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }
}
