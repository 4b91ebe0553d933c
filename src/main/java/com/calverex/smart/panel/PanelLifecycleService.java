package com.calverex.smart.panel;

import com.calverex.smart.panelapi.AbsPanelLifecycleService;
import com.calverex.smart.panelapi.PanelLifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The panels' lifecycle listeners (RNStatePipeline adds one at the start-up); each panel's fragment
 * tells them when it is created, shown, hidden and closed.
 */
public class PanelLifecycleService extends AbsPanelLifecycleService {

    private final List<PanelLifecycleListener> mListeners = new CopyOnWriteArrayList<>();

    @Override
    public void addPanelLifecycleListener(PanelLifecycleListener listener) {
        mListeners.add(listener);
    }

    @Override
    public List<PanelLifecycleListener> getPanelLifecycleListeners() {
        return mListeners;
    }
}
