/*
 * Supplies empty default bodies for the base view's init, loading, empty-state, network-error and
 * dp-update callbacks. An implementer therefore does not have to write any of them.
 */
package com.ps.lib_lds_sweeper.t8.view;

import java.util.Map;

public interface T8MapMsgUtilView extends T8BaseView {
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
    default void showTransLoadingView() {

    }

    @Override
    default void hideTransLoadingView() {

    }

    @Override
    default void showInitLoadView() {

    }

    @Override
    default void hideInitLoadView() {

    }

    @Override
    default void showNoDataView() {

    }

    @Override
    default void showNoDataView(int errCode) {

    }

    @Override
    default void showNetWorkErrView() {

    }

    @Override
    default void hideNoDataView() {

    }

    @Override
    default void hideNetWorkErrView() {

    }

    /**
     * Does nothing by default, so dp changes are dropped unless an implementer overrides this
     * method.
     */
    @Override
    default void onDpUpdate(String devId, Map<String, Object> dpMap) {

    }
}
