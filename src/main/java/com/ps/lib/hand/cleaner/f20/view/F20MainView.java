package com.ps.lib.hand.cleaner.f20.view;

import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.lib.hand.cleaner.f20.bean.TranKingBean;

/**
 * The F20 main screen: the device's reports, its cleaning rank, and the settings entry of its
 * title bars.
 */
public interface F20MainView extends TuyaDeviceView {

    void setTranKing(TranKingBean bean);

    void openDeviceSetting();
}
