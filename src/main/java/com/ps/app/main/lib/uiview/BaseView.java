/*
 * Combines the loading, no-data, trans and network-error view contracts with three initialization
 * steps.
 */
package com.ps.app.main.lib.uiview;

public interface BaseView extends ILoadView, INoDataView, ITransView, INetErrView {

    /**
     * 初始化view
     */
    void initView();

    /**
     * 初始化监听器
     */
    void initListener();

    /**
     * 初始化数据
     */
    void initData();
}
