package com.ps.lib_lds_sweeper.base.view;

import com.ps.app.main.lib.uiview.TuyaDeviceView;

/**
 * The view side shared by the laser sweeper screens: a device screen.
 */
public interface BaseLdsView extends TuyaDeviceView {
}
