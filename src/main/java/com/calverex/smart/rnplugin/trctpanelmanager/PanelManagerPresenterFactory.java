package com.calverex.smart.rnplugin.trctpanelmanager;

import android.app.Activity;

import com.calverex.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.calverex.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.presenter.v2.RNMeshDevicePanelPresenter;
import com.calverex.smart.panel.base.presenter.v2.group.RNMeshGroupPanelPresenter;
import com.calverex.smart.rnplugin.trctpanelmanager.config.PanelConfig;

/**
 * The presenter that the panel manager talks to the device or group through, by panel type:
 * 1 mesh device, 2 mesh group, 3 group, 4 device, 5 universal panel (its device, if any).
 */
public class PanelManagerPresenterFactory {

    public static RNPanelPresenter getPanelPresenter(PanelConfig config, Activity activity) {
        switch (config.getPanelType()) {
            case 1:
                return new RNMeshDevicePanelPresenter(activity, config.getDeviceID());
            case 2:
                return new RNMeshGroupPanelPresenter(activity, config.getGroupID(), config.getDeviceID());
            case 3:
                return new RNGroupPanelPresenter(activity, config.getGroupID(), config.getDeviceID());
            default:
                return new RNDevicePanelPresenter(activity, config.getDeviceID(), config.isVDevice());
        }
    }
}
