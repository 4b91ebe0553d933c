/*
 * Success and failure callbacks for the timer settings screen.
 */
package com.ps.lib_lds_sweeper.m7.view;

import com.ps.app.main.lib.uiview.TuyaDeviceView;

public interface M7TimerSettingView extends TuyaDeviceView {

    // clock
    void mSucceed();
    void mFailure();

}
