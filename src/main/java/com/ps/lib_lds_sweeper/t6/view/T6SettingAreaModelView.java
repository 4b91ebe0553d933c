package com.ps.lib_lds_sweeper.t6.view;

/**
 * @Description: 设置区域清洁模式
 */
public interface T6SettingAreaModelView extends T6BaseView{
}
