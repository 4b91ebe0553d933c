package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The camera's background push service: stopped when a doorbell call page opens.
 */
public abstract class AbsCameraPushService extends MicroService {

    public abstract void stopThingCameraService();
}
