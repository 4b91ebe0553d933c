// Stand-in for the platform's panel-tab service API (com.calverex.smart.rntab.api.AbsPanelTabService): the panels
// kept as tabs, whose files a cache clear leaves; the app has no panel tabs, so the table names no implementation.
package com.calverex.smart.rntab.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

public abstract class AbsPanelTabService extends MicroService {
    public abstract List<String> getPanelPids();

    public abstract List<String> getPanelUiids();
}
