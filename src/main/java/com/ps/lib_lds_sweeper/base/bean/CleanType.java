package com.ps.lib_lds_sweeper.base.bean;

/**
 * Kinds of cleaning job the sweeper runs.
 */
public enum CleanType {
    GLOBAL, //全局清扫
    MOP, //预约拖地
    SMARTAREA, //计划清扫
    AREA, //区域清扫、区域拖地
    POINT, //指点清扫
    CURRPOINT //原地清扫、点拖
}
