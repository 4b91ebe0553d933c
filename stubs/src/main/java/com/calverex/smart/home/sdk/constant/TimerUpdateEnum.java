// Stand-in for the platform's timer status change (com.calverex.smart.home.sdk.constant.TimerUpdateEnum).
package com.calverex.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN, CLOSE, DELETE
}
