/*
 * Lets a view implement BaseLdsView without writing its setup, loading, empty-data, network-error
 * and transparent-loading methods. Each gets a default that does nothing, so an implementer
 * overrides only the ones it needs.
 */
package com.ps.lib_lds_sweeper.base.view;

public interface GuideLoadView extends BaseLdsView {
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
    default void showNoDataView() {

    }

    /**
     * Same no-op for the overload that takes a message resource id.
     */
    @Override
    default void showNoDataView(int msgResId) {

    }

    @Override
    default void hideNoDataView() {

    }

    @Override
    default void showNetWorkErrView() {

    }

    @Override
    default void hideNetWorkErrView() {

    }

    @Override
    default void showTransLoadingView() {

    }

    @Override
    default void hideTransLoadingView() {

    }
}
