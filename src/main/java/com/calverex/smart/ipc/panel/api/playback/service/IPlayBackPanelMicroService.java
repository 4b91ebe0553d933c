package com.calverex.smart.ipc.panel.api.playback.service;

import com.calverex.smart.ipc.panel.api.base.mircoservice.ServiceResult;

/** The SD card playback service: the playback model of a camera. */
public interface IPlayBackPanelMicroService {
    ServiceResult<Object> getModel(String devId);
}
