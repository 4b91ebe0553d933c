/*
 * Immutable event naming one device id; RNDevicePanelPresenter acts on it only when the id matches
 * its own device.
 */
package com.calverex.smart.panel.base.event;

public class RNPanelLoadSuccessEvent {

    private final String devId;

    public RNPanelLoadSuccessEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

}
