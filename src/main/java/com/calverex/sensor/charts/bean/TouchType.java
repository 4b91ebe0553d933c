package com.calverex.sensor.charts.bean;

/**
 * Description:SS图表点击触发 类型
 * <p>
 */
public enum TouchType {
    /**
     * These are the three kinds of chart touch: snapping to a point, a tap, and a drag in
     * progress.
     */
    point_move,//移动到点
    click,//点击
    move,//移动中
}
