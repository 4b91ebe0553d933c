package com.calverex.smart.ipc.panel.api.playback.service;

import com.calverex.smart.api.service.MicroService;

/** The SD card playback service as the service table names it. */
public abstract class AbsPlayBackPanelMicroService extends MicroService implements IPlayBackPanelMicroService {
}
