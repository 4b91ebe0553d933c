package com.calverex.smart.panel.base.presenter;

import com.calverex.smart.panel.base.event.GeneralEventModel;
import com.calverex.stencil.event.type.ScanEventModel;

import java.util.Map;

/**
 * What a panel's presenter tells the panel's JS: data points, device changes, states and results.
 */
public interface IRNPanelEvent {
    void publishDps(String json);

    void publishDpsWithTime(String json, Map<String, Long> dpsTime, int dpsSource);

    void deviceChanged();

    void notifyDevOnline(boolean isOnline);

    void notifyDevLocalOnline(boolean isOnline);

    void networkChanged(boolean isOnline);

    void alarmTimerUpdate();

    void scanResult(ScanEventModel event);

    void notifyBluetoothChanged(boolean isOnline);

    void generalEvent(GeneralEventModel eventModel);
}
