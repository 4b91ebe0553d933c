package com.ps.lib.hand.cleaner.f20.view;

import com.ps.app.main.lib.uiview.TuyaDeviceView;

/**
 * The F20 settings screen, which follows the device like its main screen.
 */
public interface F20SettingView extends TuyaDeviceView {
}
