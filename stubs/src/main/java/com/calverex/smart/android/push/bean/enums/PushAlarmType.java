// Stand-in for the platform's alarm push kinds (com.calverex.smart.android.push.bean.enums.PushAlarmType), by bizType.
package com.calverex.smart.android.push.bean.enums;

public enum PushAlarmType {
    TYPE_SECURITY_MSG("securityMsg"),
    TYPE_OTHER("");

    private final String bizType;

    PushAlarmType(String bizType) {
        this.bizType = bizType;
    }

    public static PushAlarmType to(String bizType) {
        return TYPE_SECURITY_MSG.bizType.equals(bizType) ? TYPE_SECURITY_MSG : TYPE_OTHER;
    }
}
