package com.ps.app.lib_smart_lock.base.view;

import com.ps.app.main.lib.uiview.TuyaDeviceView;

/**
 * View contract for smart lock screens; adds finish so presenters can close the screen.
 */
public interface BaseSmartLockView extends TuyaDeviceView {

    void finish();

}
