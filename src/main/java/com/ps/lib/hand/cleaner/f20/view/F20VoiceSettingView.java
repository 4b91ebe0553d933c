package com.ps.lib.hand.cleaner.f20.view;

import com.ps.app.main.lib.uiview.TuyaDeviceView;

/**
 * The F20 voice and consumables screens, which follow the device's reports.
 */
public interface F20VoiceSettingView extends TuyaDeviceView {
}
