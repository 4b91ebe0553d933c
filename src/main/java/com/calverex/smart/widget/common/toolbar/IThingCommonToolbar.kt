package com.calverex.smart.widget.common.toolbar

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

/**
 * toolbar的接口
 *
 */
interface IThingCommonToolbar {

    /**
     * 设置标题
     */
    fun setTitle(title: String): ThingCommonToolbar

    /**
     * 设置标题
     */
    fun setTitle(title: Int): ThingCommonToolbar

    /**
     * 隐藏标题栏底部线
     *
     */
    fun hideTitleBarLine(): ThingCommonToolbar

    /**
     * 设置背景颜色
     *
     * @param color 背景颜色
     */
    fun setToolbarBackgroundColor(color: Int): ThingCommonToolbar

    /**
     * 添加返回按钮
     *
     * @param listener 点击事件
     */
    fun addBackAction(listener: View.OnClickListener): ThingCommonToolbar

    /**
     * 删除左侧所有item
     *
     */
    fun removeAllLeftActions(): ThingCommonToolbar

    /**
     * 添加左侧action
     *
     * @param action 左侧action
     */
    fun addLeftAction(action: ToolbarBean): ThingCommonToolbar

    /**
     * 删除右侧所有item
     *
     */
    fun removeAllRightActions(): ThingCommonToolbar

    /**
     * 添加右侧action
     *
     * @param action 右侧action
     */
    fun addRightAction(action: ToolbarBean): ThingCommonToolbar

    /**
     * 获取左侧某个action
     *
     * @param index 排序位置
     */
    fun getLeftAction(index: Int): View?

    /**
     * 获取右侧某个action
     *
     * @param index 排序位置
     */
    fun getRightAction(index: Int): View?

    /**
     * 获取toolbar实例
     *
     */
    fun getToolbar(): Toolbar?
}
