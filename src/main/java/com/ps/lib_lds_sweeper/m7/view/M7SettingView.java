/*
 * Callbacks for a device settings screen covering renaming, removing a share, resetting and
 * removing the device.
 */
package com.ps.lib_lds_sweeper.m7.view;

import com.ps.app.main.lib.uiview.TuyaDeviceView;

public interface M7SettingView extends TuyaDeviceView {

    void alterNameSucceed(String value);

    void alterNameFailure(String error);

    void removeTuyaDeviceFailure();

    void removeShareSucceed();

    void removeShareFailure(String error);

    void resetDeviceFailure();

    void removeDeviceSucceed();
}
