/*
 * Maps the lock's integer codes for an offline temporary password's status (1, 2, 3) to constants
 * and back. to() scans values() in declaration order and returns null for any unmatched code, such
 * as 0 or 4.
 */
package com.calverex.smart.optimus.lock.api.enums;

/**
 * offline password status
 */
public enum OfflineTempPasswordStatus {

    TO_BE_USED(1),

    USED(2),

    EXPIRED(3);

    private int status;

    OfflineTempPasswordStatus(int status) {
        this.status = status;
    }

    public static OfflineTempPasswordStatus to(int status) {
        for (OfflineTempPasswordStatus item: OfflineTempPasswordStatus.values()) {
            if (item.getStatus() == status) {
                return item;
            }
        }
        return null;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
