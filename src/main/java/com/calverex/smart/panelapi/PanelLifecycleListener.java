package com.calverex.smart.panelapi;

/**
 * Told when a device or group panel is created, shown, hidden and closed.
 */
public interface PanelLifecycleListener {
    void onCreate(String devId, long groupId);

    void onResume(String devId, long groupId);

    void onPause(String devId, long groupId);

    void onDestroy(String devId, long groupId);
}
