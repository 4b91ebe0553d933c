/*
 * Contract through which drawing code reads map state from its host: the map bean, robot position
 * and rotation, charge state, show mode, editable and fixed area lists, selections and scale
 * settings. It extends MapDataChangeListener, so an implementer also gets those event callbacks
 * with their empty defaults. Besides getters it exposes actions such as setMapShowMode,
 * cleanSplitData, cleanAreaSelected, cleanAutoAreaSelected, deleteArea and viewFlush for
 * redrawing. getPathWidth is the one method declared here with a body, and it is derived from
 * getMapBean.
 */
package com.ps.app.render.lib.t6.interfaces;

import android.content.Context;
import android.graphics.PointF;

import com.ps.app.render.lib.t6.bean.AreaBean;
import com.ps.app.render.lib.t6.bean.MapAutoAreaBean;
import com.ps.app.render.lib.t6.bean.MapShowMode;
import com.ps.app.render.lib.t6.bean.PathBean;
import com.ps.app.render.lib.t6.bean.T6MapBean;

import java.util.List;

public interface MapDataInterface extends MapDataChangeListener {
    /**
     * 获取地图历史路径
     */
    PathBean getPathData();

    /**
     * 获取机器人位置
     */
    PointF getRobotPos();

    /**
     * 获取是否充电状态
     */
    boolean isCharge();

    /**
     * 刷新视图
     */
    void viewFlush();

    /**
     * 全地图数据
     */
    T6MapBean getMapBean();

    /**
     * 地图显示模式
     */
    MapShowMode getMapShowMode();

    /**
     * 地图显示模式设置
     */
    void setMapShowMode(final MapShowMode mapShowMode);

    /**
     * 机器人当前角度
     */
    int getRobotRotate();

    /**
     * 计算移动缩放后的点
     */
    Float[] countMoveScalePoint(final float x, final float y);


    /**
     * 是否开启地图自动旋转
     */
    boolean isRotationMap();

    /**
     * 地图自动旋转角度
     */
    int getMapRotationValue();

    /**
     * 获取手动区域编辑模式
     */
    int getAreaModeConfig();

    /**
     * 自动区域编辑模式
     */
    int getAutoAreaModeConfig();

    /**
     * 显示手动区域名称
     */
    boolean isShowAreaName();

    /**
     * 获取可编辑手绘区域数据
     */
    List<AreaBean> getAreaDrawEditableList();
    /**
     * 获取不可编辑手绘区域数据
     */
    List<AreaBean> getAreaDrawNotEditableList();


    /**
     * 获取手绘编辑控制点大小
     * @return 手绘控制点大小
     */
    float getAreaCtrlPointRadius();

    /**
     * 获取新增的区域大小
     * @return 新增的区域大小
     */
    float getAreaDefaultWidth();

    /**
     * 清除所有分割数据
     */
    void cleanSplitData();

    /**
     * 获取选中的区域
     */
    List<AreaBean> getSelectedArea();

    /**
     * 获取选中的自动分区
     */
    List<MapAutoAreaBean> getSelectedAutoArea();

    /**
     * 清除选中状态
     */
    void cleanAreaSelected();
    /**
     * 清除选中的自动分区
     */
    void cleanAutoAreaSelected();
    /**
     * 删除编辑完成的手绘区域
     */
    void deleteArea(final AreaBean areaBean);
    List<AreaBean> getStagingArea();

    List<AreaBean> getAllArea();

    boolean isScale();

    boolean isAnalyzeRobotAngle();

    boolean isShowAutoAreaName();

    Context getContext();

    float getScale();

    boolean isDrawChargeArea();

    /**
     * Path stroke width is half the map bean's screen-to-map ratio, so a ratio of 8 gives 4.
     * Before a map bean exists it returns 0 instead of throwing.
     */
    default float getPathWidth() {
        T6MapBean mapBean = getMapBean();
        if (mapBean != null) {
            return mapBean.getScreenOrMapRatio() / 2f;
        }
        return 0;
    }
}
