/*
 * Enumerates the robot's charging states, with NULL as an extra value beside the four charging and
 * recharge states.
 */
package com.ps.lib_lds_sweeper.t6.bean;

public enum ChargeState {
    NULL,
    /**
     * 正在充电
     */
    CHARGING,
    /**
     * 充满电
     */
    FULLY_CHARGED,
    /**
     * 回充中
     */
    RECHARGING,
    /**
     * 回充暂停
     */
    RECHARGE_PAUSE
}
