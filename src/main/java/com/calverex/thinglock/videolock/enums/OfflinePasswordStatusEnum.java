/*
 * Maps the numeric offline password status values 1, 2 and 3 to enum constants. The static to()
 * method converts a raw int back to a constant.
 */
package com.calverex.thinglock.videolock.enums;

/**
 * 1: 待使用;
 * 2: 已使用;
 * 3: 已过期;
 */
public enum OfflinePasswordStatusEnum {
    TO_BE_USED(1),
    USED(2),
    EXPIRED(3);

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int status;

    OfflinePasswordStatusEnum(int status) {
        this.status = status;
    }

    /**
     * Linear search over values() comparing the int field; any number outside 1–3, for example
     * to(0) or to(4), falls through and returns null, so callers must check the result.
     */
    public static OfflinePasswordStatusEnum to(int status) {
        for (OfflinePasswordStatusEnum value : OfflinePasswordStatusEnum.values()) {
            if (value.status == status) {
                return value;
            }
        }
        return null;
    }
}
