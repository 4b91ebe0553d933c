// Stand-in for the old-name SDK timer status change (com.tuya.smart.home.sdk.constant.TimerUpdateEnum);
// newName() is the same change under the new name.
package com.tuya.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN, CLOSE, DELETE;

    public com.calverex.smart.home.sdk.constant.TimerUpdateEnum newName() {
        return com.calverex.smart.home.sdk.constant.TimerUpdateEnum.valueOf(name());
    }
}
