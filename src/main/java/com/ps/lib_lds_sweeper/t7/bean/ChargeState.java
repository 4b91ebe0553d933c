/*
 * Enumerates charging states; NULL is a separate constant that carries no charging meaning of its
 * own.
 */
package com.ps.lib_lds_sweeper.t7.bean;

/**
 * 充电状态
 */
public enum ChargeState {

    NULL(),
    /**
     * 正在充电
     */
    CHARGING(),
    /**
     * 充满电
     */
    FULLY_CHARGED(),
    /**
     * 继续充电
     */
    RECHARGING(),
    /**
     * 暂停充电
     */
    RECHARGE_PAUSE(),

}
