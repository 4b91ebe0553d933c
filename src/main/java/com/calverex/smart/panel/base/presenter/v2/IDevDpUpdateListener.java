package com.calverex.smart.panel.base.presenter.v2;

import com.calverex.smart.sdk.api.IDevListener;

/**
 * A device listener that only takes data points (a virtual device has no state to follow).
 */
public interface IDevDpUpdateListener extends IDevListener {
    @Override
    default void onRemoved(String devId) {
    }

    @Override
    default void onStatusChanged(String devId, boolean online) {
    }

    @Override
    default void onNetworkStatusChanged(String devId, boolean status) {
    }

    @Override
    default void onDevInfoUpdate(String devId) {
    }
}
