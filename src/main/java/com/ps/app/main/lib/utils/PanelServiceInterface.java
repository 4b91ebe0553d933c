/*
 * Operations that RnPanelManager forwards to, each receiving the same arguments the manager was
 * given.
 */
package com.ps.app.main.lib.utils;

import com.ps.app.main.lib.bean.SkipLibraryBean;

public interface PanelServiceInterface {
    boolean open(SkipLibraryBean bean);
    void initFamily(SkipLibraryBean bean);
    void closePanel();
    void deviceOnLine(String deviceId);
    void isCancer();
}
