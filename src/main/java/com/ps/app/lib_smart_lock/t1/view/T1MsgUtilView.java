package com.ps.app.lib_smart_lock.t1.view;

import com.ps.app.lib_smart_lock.base.view.BaseSmartLockView;

/**
 * View side of the T1 message hub, which is its own view: it has no screen, so the screen calls do
 * nothing.
 */
public interface T1MsgUtilView extends BaseSmartLockView {
    @Override
    default void finish() {
    }

    @Override
    default void initView() {
    }

    @Override
    default void initListener() {
    }

    @Override
    default void initData() {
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

    @Override
    default void showNetWorkErrView() {
    }

    @Override
    default void hideNetWorkErrView() {
    }
}
