// Stand-in for the camera SDK's statistics hook (com.calverex.smart.android.camera.sdk.api.ICameraStatEvent).
package com.calverex.smart.android.camera.sdk.api;

import java.util.Map;

public interface ICameraStatEvent {
    void sendIPCExtraDataLog(Map<String, Object> params);

    void sendCameraLog(String eventCode, Map<String, Object> params);

    void sendIPCSDKVisionLog(String version);

    void setEnabled(boolean enabled);
}
