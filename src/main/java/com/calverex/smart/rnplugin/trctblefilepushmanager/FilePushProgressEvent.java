package com.calverex.smart.rnplugin.trctblefilepushmanager;

/**
 * Gets the progress of a file being pushed to a BLE device, from the SDK's event bus.
 */
public interface FilePushProgressEvent {
    void onEvent(FilePushProgressModel eventModel);
}
