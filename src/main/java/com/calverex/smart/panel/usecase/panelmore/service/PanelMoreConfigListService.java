package com.calverex.smart.panel.usecase.panelmore.service;

import com.calverex.smart.api.service.MicroService;

/** Names the asset file of the settings menu's configuration, in place of configList.json. */
public abstract class PanelMoreConfigListService extends MicroService {
    public abstract String getConfigListJson();
}
