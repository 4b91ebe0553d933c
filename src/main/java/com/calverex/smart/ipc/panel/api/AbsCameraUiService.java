package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

import java.lang.ref.WeakReference;

/**
 * The camera UI service: hands its events to the callbacks added, each held weakly.
 */
public abstract class AbsCameraUiService extends MicroService {
    public abstract void addWeakCallback(WeakReference<IPCEventCallback> callback);
}
