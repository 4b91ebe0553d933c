/*
 * View contract for the error-touch feature. It gives every RgSweeperDeviceView callback it
 * overrides an empty default body, so an implementer such as ErrorTouchUtil compiles without
 * writing any of them. As a result, map data, loading, network-error and init calls all do
 * nothing.
 */
package com.caldator.rg.sweeper.base.view;

import com.ps.app.main.lib.bean.SweeperData;
import com.ps.app.main.lib.uiview.RgSweeperDeviceView;

/**
 * 错误点
 */
public interface ErrorTouchView extends RgSweeperDeviceView {


    @Override
    default void obtainCurrentSweeperMapDataFail(String code, String msg){}
    @Override
    default void registerTransferFail(String code, String msg){}
    @Override
    default void obtainCurrentSweeperMapDataSuccess(SweeperData data, byte[] bytes){}

    @Override
    default void realTimeSweeperMapData(String type, byte[] bytes){}

    @Override
    default void realTimeSweeperMapDataObtainFail(String code, String msg){}

    @Override
    default void showNoDataView(){}

    @Override
    default void showNetWorkErrView(){}

    @Override
    default void hideNetWorkErrView(){}

    @Override
    default void showTransLoadingView(){}

    @Override
    default void hideTransLoadingView(){}

    @Override
    default void showNoDataView(int resId){}

    @Override
    default void hideNoDataView(){}

    @Override
    default void initData(){}

    @Override
    default void initListener(){}

    @Override
    default void initView(){}

    @Override
    default void hideInitLoadView(){}

    @Override
    default void showInitLoadView(){}
}
