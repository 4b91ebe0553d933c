/*
 * Gives the inherited lifecycle, loading, network-error, empty-state and dp-update hooks empty
 * default bodies. An implementer then only needs to write the remaining abstract methods. The dp
 * hook defaulted here is the overload that takes a device id; any other overload stays as its
 * supertype declares it.
 */
package com.ps.lib_lds_sweeper.t6.view;

import java.util.Map;

public interface T6MapMsgUtilView extends T6BaseView{
    @Override
    default void initData() {

    }

    @Override
    default void onDpUpdate(String devId, Map<String, Object> dpStr) {

    }

    @Override
    default void initView() {

    }

    @Override
    default void initListener() {

    }

    @Override
    default void showInitLoadView() {

    }

    @Override
    default void hideLoadingView() {

    }

    @Override
    default void showLoadingView() {

    }

    @Override
    default void showTransLoadingView() {

    }

    @Override
    default void hideTransLoadingView() {

    }

    @Override
    default void showNetWorkErrView() {

    }

    @Override
    default void hideNetWorkErrView() {

    }

    @Override
    default void showNoDataView() {

    }

    @Override
    default void hideNoDataView() {

    }

    @Override
    default void showNoDataView(int bizType) {

    }

    @Override
    default void hideInitLoadView() {

    }
}
