package com.ps.app.render.lib.t6.bean;

/**
 * @Desc 地图编辑区域状态
 */
public enum MapShowMode {
    /**
     * Display and edit states of the map.
     */
    ONLY_SHOW,//仅展示
    SELECT_AREA,//选中正常区域
    CUSTOMIZE_AREA,//自定义区域
    SELECT_CUSTOMIZE_AREA,//选中自定义区域
    APOINT,//A点导航
    SPLIT,//分割
    MERGE,//合并
    EDIT_AUTO_AREA,//编辑自清扫区域
    EDIT_MODEL_AREA,//编辑自清扫模式
    EDIT_MODEL_AUTO_AREA,//编辑自清扫区域模式
}
