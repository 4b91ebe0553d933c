package com.ps.lib_lds_sweeper.base.bean;

/**
 * Suction levels, from off up to the strongest.
 */
public enum WindGear {
    GEAR_CLOSE, //关闭
    GEAR_1, //静音
    GEAR_2, //标准
    GEAR_3, //强力
    GEAR_4//全力
}
