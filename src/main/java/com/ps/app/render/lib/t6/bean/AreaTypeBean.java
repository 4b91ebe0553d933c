package com.ps.app.render.lib.t6.bean;

/**
 * Kinds of virtual walls, no-go zones and cleaning areas, in rectangle and polygon forms.
 */
public enum AreaTypeBean {
    TYPE_VIRTUAL_WALL,//虚拟墙
    TYPE_VIRTUAL_WALL_SWEEPER,//禁区--扫地
    TYPE_VIRTUAL_WALL_MOP,//禁拖区
    TYPE_RESTRICTED_AREA_ALL,//扫+拖禁区(禁区/禁拖区)
    TYPE_RESTRICTED_POLYGON_AREA_ALL,//多边形扫+拖禁区(禁区/禁拖区)
    TYPE_RESTRICTED_AREA_SWEEPER,//禁区--扫地
    TYPE_RESTRICTED_POLYGON_AREA_SWEEPER,//多边形禁区--扫地
    TYPE_RESTRICTED_AREA_MOP,//禁拖区
    TYPE_RESTRICTED_POLYGON_AREA_MOP,//禁扫区
    TYPE_AREA_NORMAL,//清扫区域
    TYPE_AREA_DEPTH,//深度清扫区
    TYPE_POLYGON_AREA_NORMAL,//多边形清扫区
    TYPE_POLYGON_AREA_DEPTH,//多边形深度清扫区
    TYPE_POSE_AREA,//线性地图点清扫区
    TYPE_STAGING_AREA,//集草区
}
