/*
 * An abstract platform service on which PanelLifecycleListener objects are added and from which
 * the current list of them is read.
 */
package com.calverex.smart.panelapi;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * Holds the listeners of the panels' lifecycle.
 */
public abstract class AbsPanelLifecycleService extends MicroService {
    public abstract void addPanelLifecycleListener(PanelLifecycleListener listener);

    public abstract List<PanelLifecycleListener> getPanelLifecycleListeners();
}
