package com.ps.app.render.lib.t6.bean;

/**
 * @Desc 地图编辑区域控制点类型
 */
public enum AreaCtrlPointTypeBean {
    TYPE_NULL,//无效区域
    TYPE_MOVE,//区域中心控制点类型-平移
    TYPE_VIRTUAL_WALL_MOVE,//虚拟墙移动
    TYPE_ADD,//增加点
    TYPE_DELETE,//区域右边缩放控制点-只能删除(无参)
    TYPE_ONLY_DELETE,//多边形区域顶点删除控制点
    TYPE_MINUS,//删除点
    TYPE_STRETCH,//拉伸点：上下左右四个点
    TYPE_ROTATE,//旋转角度
}
