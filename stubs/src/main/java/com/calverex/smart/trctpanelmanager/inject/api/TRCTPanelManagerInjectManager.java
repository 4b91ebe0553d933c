// Stand-in for the platform's panel-manager extension registry
// (com.calverex.smart.trctpanelmanager.inject.api.TRCTPanelManagerInjectManager): none is registered.
package com.calverex.smart.trctpanelmanager.inject.api;

public class TRCTPanelManagerInjectManager {
    private static final TRCTPanelManagerInjectManager INSTANCE = new TRCTPanelManagerInjectManager();

    public static TRCTPanelManagerInjectManager getInstance() {
        return INSTANCE;
    }

    public ITRCTPanelManagerInject managerInject() {
        return null;
    }
}
