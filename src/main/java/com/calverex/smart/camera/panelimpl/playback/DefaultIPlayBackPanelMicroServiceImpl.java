package com.calverex.smart.camera.panelimpl.playback;

import com.calverex.smart.ipc.panel.api.base.mircoservice.ServiceResult;
import com.calverex.smart.ipc.panel.api.playback.service.AbsPlayBackPanelMicroService;

/**
 * The playback service used when no other is registered: a camera's SD card playback runs over its P2P stream,
 * which no camera device here serves (the camera SDK's core makes no P2P camera), so there is no playback model
 * and the presenter keeps to its no-model path.
 */
public class DefaultIPlayBackPanelMicroServiceImpl extends AbsPlayBackPanelMicroService {
    @Override
    public ServiceResult<Object> getModel(String devId) {
        return new ServiceResult<>(null);
    }
}
