package com.ps.app.render.lib.a900.view;

import android.content.Context;

import com.ps.app.render.lib.a900.bean.ViewArae;
import com.ps.app.render.lib.bean.AutoAreaBean;
import com.ps.app.render.lib.bean.MapDataParseBean;

import java.util.List;

/**
 * 与{@link A900MapRenderView}交互的接口
 */
public interface MapDataInterface extends MapDataChangeListener {
    /**
     * 获取操作状态
     * @return
     */
    public A900MapRenderView.TypeOperate getOperate();
    /**
     * 刷新地图
     */
    public void viewFlush();

    /**
     * 将屏幕坐标转换为地图上的坐标
     * @param x
     * @param y
     * @return
     */
    public Float[] countMoveScalePoint(float x, float y);

    /**
     * 获取地图解析bean
     * @return
     */
    public MapDataParseBean getMapDataParseBean();

    /**
     * 获取上下文
     * @return
     */
    public Context getContext();


    /**
     * 获取规划区域
     * @return
     */
    public List<ViewArae> getAraeList();
    /**
     * 设置选中的分区
     * @param viewArae 分区bean
     */
    public void setSelectedArea(ViewArae viewArae);
    /**
     * 获取当前选中的分区
     * @return
     */
    public ViewArae getSelectedArea();

    /**
     * 得到地图和屏幕尺寸的比例
     * @return
     */
    public int getScreenOrMapRatio();

    /**
     * 得到真实高度
     * @return
     */
    public int getRealityHeight();

    /**
     * 获取缩放比例
     * @return
     */
    public float getScale();

    /**
     * 添加按钮的半径
     * @return
     */
    public int getAddButtonRadius();

    /**
     * 显示自动区域的bean
     * @return
     */
    public List<AutoAreaBean> getAutoAreaModel();

    /**
     * 被选中的所有自动区域的id
     * @return
     */
    public List<Integer> getAutoAreaId();

    /**
     * 获得触摸点
     * @return
     */
    public List<Float[]> getTouchPoints();
}
