package com.calverex.smart.ipc.panel.api;

/**
 * Told of the camera UI's events (the app going to the background, ...).
 */
public interface IPCEventCallback<T> {
    void onResult(T t);
}
