package com.ps.app.render.lib.t6.bean;

/**
 * @Desc 地图编辑区展示类型
 */
public enum AreaShowTypeBean {
    ONLY_SHOW,//仅展示
    SELECT,//选中
    EDIT//编辑中
}
