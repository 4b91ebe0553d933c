/*
 * Map message view contract that gives every method it overrides from BaseLdsView an empty default
 * body. An implementer therefore overrides only the callbacks it needs. Lifecycle, loading, no
 * data and network error calls, and data point updates, do nothing unless overridden.
 */
package com.ps.lib_lds_sweeper.a900.view;

import com.ps.lib_lds_sweeper.base.view.BaseLdsView;

import java.util.Map;

public interface A900MapMsgUtilView extends BaseLdsView {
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
    default void showInitLoadView() {

    }

    @Override
    default void hideInitLoadView() {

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
    default void showNoDataView() {

    }

    @Override
    default void showNoDataView(int stringRes) {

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

    /**
     * Data point updates are ignored by default, so an implementer must override this to react to
     * them.
     */
    @Override
    default void onDpUpdate(String id, Map<String, Object> map) {

    }
}
