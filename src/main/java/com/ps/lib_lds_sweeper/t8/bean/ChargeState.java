/*
 * Enumerates charge states: NULL, charging, fully charged, recharging and a recharge pause.
 */
package com.ps.lib_lds_sweeper.t8.bean;

/**
 * 充电状态
 */
public enum ChargeState {

    NULL,
    /**
     * 充电
     */
    CHARGING,
    /**
     * 充满
     */
    FULLY_CHARGED,
    /**
     * 重新充电
     */
    RECHARGING,
    /**
     * 重新充电暂停
     */
    RECHARGE_PAUSE,



}
