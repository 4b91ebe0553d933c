/*
 * Gives empty default bodies to the DP-update, init, loading, network-error, no-data and
 * transfer-loading hooks it overrides, so an implementer writes only the callbacks it needs. Each
 * default does nothing, so showLoadingView, for example, shows no indicator unless an implementer
 * overrides it.
 */
package com.ps.lib_lds_sweeper.t7.view;

import java.util.Map;

public interface T7MapMsgUtilView extends T7BaseView {

    @Override
    default void onDpUpdate(String devId, Map<String, Object> dpStr) {

    }

    @Override
    default void initView() {

    }

    @Override
    default void initData() {

    }

    @Override
    default void initListener() {

    }

    @Override
    default void showLoadingView() {
    }

    @Override
    default void hideLoadingView() {
    }

    @Override
    default void showInitLoadView() {

    }

    @Override
    default void hideInitLoadView() {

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
    default void showNoDataView(int resId) {

    }

    @Override
    default void hideNoDataView() {

    }

    @Override
    default void showTransLoadingView() {

    }

    @Override
    default void hideTransLoadingView() {

    }
}
